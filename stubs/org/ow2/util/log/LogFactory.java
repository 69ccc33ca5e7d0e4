package org.ow2.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the logging facade: hands the messages on to java.util.logging.
 */
public final class LogFactory {

	private LogFactory() {
	}

	/**
	 * @param clazz the class that logs
	 * @return a logger named after the class
	 */
	public static Log getLog(Class<?> clazz) {
		Logger logger = Logger.getLogger(clazz.getName());
		return message -> logger.logp(Level.INFO, clazz.getName(), null, String.valueOf(message));
	}
}
