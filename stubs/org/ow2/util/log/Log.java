package org.ow2.util.log;

/**
 * Stand-in for the logging facade: a logger with the level its callers use.
 */
public interface Log {

	/**
	 * Logs a message at the info level.
	 * @param message the message to log
	 */
	void info(Object message);
}
