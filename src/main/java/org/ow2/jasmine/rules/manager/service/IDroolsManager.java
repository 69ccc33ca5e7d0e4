package org.ow2.jasmine.rules.manager.service;

import java.util.List;

import org.ow2.jasmine.rules.api.DroolsWorkingMemoryState;
import org.ow2.jasmine.rules.manager.model.IRulePackage;

/**
 * Manages the rule packages of one rule engine instance.
 */
public interface IDroolsManager {

	/**
	 * @return the state of the managed working memory
	 */
	DroolsWorkingMemoryState getState();

	/**
	 * @return the names of the working memories of the pool
	 */
	List<String> getWorkingMemoriesNames();

	/**
	 * @return the names of the packages deployed in the rule base, or null without a rule base
	 */
	List<String> getDeployedPackagesNames();

	/**
	 * Deploys, redeploys or undeploys the package as its state requests, then saves it.
	 * @param rulePackage the package to commit
	 * @return what succeeded and what failed
	 */
	RulePackageSaveReport commitRulePackageChanges(IRulePackage rulePackage) throws Exception;

	/**
	 * Deletes the package, undeploying it first when it is active.
	 * @param rulePackage the package to delete
	 */
	void deleteRulePackage(IRulePackage rulePackage) throws Exception;

	/**
	 * @param rulePackage the package to compile
	 * @return the compilation errors, empty when the package compiles
	 */
	List<RulePackageCompilationError> checkCompilation(IRulePackage rulePackage) throws Exception;

	/**
	 * @param systemName the system name of the package
	 * @return the package of this instance with that system name
	 */
	IRulePackage getRulePackage(String systemName) throws Exception;

	/**
	 * @return the packages of this instance
	 */
	IRulePackage[] getRulePackages() throws Exception;

	/**
	 * @param rulePackage the package to save
	 */
	void saveRulePackage(IRulePackage rulePackage) throws Exception;

	/**
	 * @param systemName the system name to check
	 * @return true if no package of this instance has that system name
	 */
	Boolean checkNameAvailability(String systemName) throws Exception;

	/**
	 * @param rulePackage the package to export
	 * @return the package as XML
	 */
	String exportRulePackageToXML(IRulePackage rulePackage) throws Exception;

	/**
	 * @param serializedRulePackage a package as XML
	 * @return the package read from the XML
	 */
	IRulePackage importRulePackageFromXML(String serializedRulePackage) throws Exception;
}
