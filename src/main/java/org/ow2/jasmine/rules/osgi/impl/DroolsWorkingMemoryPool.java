/*
 * Keeps named working memories in insertion order. getOrCreate creates a memory the first time a
 * name is asked for and returns that same memory afterwards. Both methods are synchronized, so two
 * concurrent first calls with one name share one memory.
 */
package org.ow2.jasmine.rules.osgi.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ow2.jasmine.rules.api.IDroolsWorkingMemory;
import org.ow2.jasmine.rules.api.IDroolsWorkingMemoryPool;

/**
 * The working memories of the rule engine, created on first request.
 */
public class DroolsWorkingMemoryPool implements IDroolsWorkingMemoryPool {

	private Map<String, IDroolsWorkingMemory> workingMemories = new LinkedHashMap<String, IDroolsWorkingMemory>();

	public synchronized List<String> getWorkingMemoriesNames() {
		return new ArrayList<String>(workingMemories.keySet());
	}

	/**
	 * Since every lookup creates a memory when needed, even a lookup made only to remove packages
	 * adds the name to the list.
	 */
	public synchronized IDroolsWorkingMemory getOrCreate(String name) {
		return workingMemories.computeIfAbsent(name, key -> new DroolsWorkingMemory());
	}
}
