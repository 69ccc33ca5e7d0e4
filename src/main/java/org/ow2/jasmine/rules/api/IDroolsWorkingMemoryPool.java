package org.ow2.jasmine.rules.api;

import java.util.List;

/**
 * The working memories of the rule engine, by name.
 */
public interface IDroolsWorkingMemoryPool {

	/**
	 * @return the names of the working memories
	 */
	List<String> getWorkingMemoriesNames();

	/**
	 * @param name the name of the working memory
	 * @return the working memory with that name, created if there was none
	 */
	IDroolsWorkingMemory getOrCreate(String name);
}
