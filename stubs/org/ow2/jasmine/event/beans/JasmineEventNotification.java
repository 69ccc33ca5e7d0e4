/*
 * Holds notification fields set by rules; details keep insertion order, and toString joins all
 * fields into one line.
 */
package org.ow2.jasmine.event.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the notification that the example rule packages build from an event.
 */
public class JasmineEventNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	private Date date;

	private String level;

	private boolean status;

	private String rule;

	private Map<String, String> details = new LinkedHashMap<String, String>();

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void addDetail(String name, String value) {
		details.put(name, value);
	}

	@Override
	public String toString() {
		return "[" + level + "] " + rule + " at " + date + " (handled: " + status + "): " + message + " " + details;
	}
}
