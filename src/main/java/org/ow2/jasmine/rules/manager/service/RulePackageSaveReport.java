package org.ow2.jasmine.rules.manager.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What succeeded and what failed while committing a rule package.
 */
public class RulePackageSaveReport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Operation names in the order they ran, such as OPERATION_ACTIVATE then OPERATION_SAVE.
	 */
	private List<String> successes = new ArrayList<String>();

	private List<String[]> failures = new ArrayList<String[]>();

	/**
	 * @param operation the operation that succeeded
	 */
	public void addSuccess(String operation) {
		successes.add(operation);
	}

	/**
	 * @param message what failed
	 * @param details why it failed
	 * @param stackTrace where it failed
	 */
	public void addFailure(String message, String details, String stackTrace) {
		failures.add(new String[] {message, details, stackTrace});
	}

	public List<String> getSuccesses() {
		return successes;
	}

	/**
	 * @return each failure as its message, details and stack trace
	 */
	public List<String[]> getFailures() {
		// The live list, not a copy; callers can change the report through it.
		return failures;
	}
}
