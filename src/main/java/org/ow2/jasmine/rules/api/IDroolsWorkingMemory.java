package org.ow2.jasmine.rules.api;

import org.drools.KnowledgeBase;
import org.drools.builder.KnowledgeBuilder;

/**
 * A rule engine instance: a knowledge base and the session running on it.
 */
public interface IDroolsWorkingMemory {

	/**
	 * Starts a session on the knowledge base.
	 */
	void start() throws Exception;

	/**
	 * Ends the running session.
	 */
	void stop() throws Exception;

	/**
	 * STOPPED before the first start and after stop, STARTED in between, in DroolsWorkingMemory.
	 */
	DroolsWorkingMemoryState getState();

	/**
	 * @return the knowledge base holding the deployed packages
	 */
	KnowledgeBase getKnowledgeBase();

	/**
	 * @return a builder that compiles packages without deploying them
	 */
	KnowledgeBuilder newKnowledgeBuilder();
}
