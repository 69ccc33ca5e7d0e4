package org.ow2.jasmine.rules.manager.service;

import java.io.Serializable;

/**
 * An error found while compiling a rule package.
 */
public class RulePackageCompilationError implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * Holds only the message text, so it serializes without engine classes.
	 */
	public RulePackageCompilationError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
