package org.ow2.jasmine.rules.manager.persistence;

import java.util.List;

import org.ow2.jasmine.rules.manager.model.IRulePackage;

/**
 * Remote interface of the session bean persisting the rule packages.
 */
public interface RulePackageSLBRemote {
	
	/**
	 * Saves the given package in the database.
	 * @param rulePackage the package to save.
	 * @throws Exception if a database operation failed while saving the package.
	 */
	void saveRulePackage(IRulePackage rulePackage) throws Exception;
	
	/**
	 * Deletes the given rule package from the database.
	 * 
	 * @param rulePackage the rule package 
	 */
	void deleteRulePackage(IRulePackage rulePackage) throws Exception;
	
	/**
	 * Retrieves packages from the database, possibly filtering them.
	 * A null filter is ignored.
	 * 
	 * @param marker the position from which the results are returned
	 * @param systemName the system name filter
	 * @param displayName the display name filter
	 * @param ruleEngineInstanceName the rule engine instance name filter
	 * @param filter4 an additional filter
	 * @param state the state filter
	 * @param filter6 an additional filter
	 * @param maxResults how many rule packages are wanted
	 * @return the packages matching the filters
	 */
	IRulePackage[] getRulePackages(Integer marker, String systemName, String displayName, String ruleEngineInstanceName,
			String filter4, String state, String filter6, Integer maxResults) throws Exception;
	
	/**
	 * @return the number of rule packages managed by the application.
	 */
	int countRulePackages();
	
	/**
	 * @param ruleEngineInstanceName the name of the rule engine instance for which the rule packages would be stored.
	 * @return the number of rule packages stored for this rule engine instance.
	 */
	int countRulePackages(String ruleEngineInstanceName);
	
	/**
	 * @return the list of rule engine instances names managed by the underlying database.
	 */
	List<String> getRuleEngineInstancesToManage();
	
	/**
	 * @param systemName the system name of the rule package
	 * @param instancename the name of the instance
	 * @return true if the system name is still available, false otherwise
	 */
	 Boolean checkNameAvailability(String systemName, String instancename)  throws Exception ;
}
