package org.ow2.jasmine.event.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the monitoring event bean that the example rule packages match.
 */
public class JasmineEventEB implements Serializable {

	private static final long serialVersionUID = 1L;

	private String probe;

	private String domain;

	private String server;

	private Date timestamp;

	/**
	 * This stub has no setters, so every getter returns null; the real bean has setters.
	 */
	public String getProbe() {
		return probe;
	}

	public String getDomain() {
		return domain;
	}

	public String getServer() {
		return server;
	}

	public Date getTimestamp() {
		return timestamp;
	}
}
