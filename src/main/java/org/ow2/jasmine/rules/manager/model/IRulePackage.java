package org.ow2.jasmine.rules.manager.model;

/**
 * A rule package of a rule engine instance.
 */
public interface IRulePackage {

	/**
	 * @return the state of the package, one of the AbstractRulePackage constants
	 */
	String getState();

	/**
	 * @param state the new state of the package
	 */
	void setState(String state);

	/**
	 * @return the name of the package in the rule engine
	 */
	String getSystemName();

	/**
	 * @return the system name the package had before it was renamed, or null
	 */
	String getPreviousSystemName();

	/**
	 * @return the name shown to users
	 */
	String getDisplayName();

	/**
	 * @return the DRL source of the package
	 */
	String getDrlSource();
}
