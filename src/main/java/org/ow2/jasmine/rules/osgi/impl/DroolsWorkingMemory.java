/*
 * Pairs a knowledge base with a stateful session. start opens the session and runs fireUntilHalt
 * on a new thread, so rules keep firing as facts arrive; stop halts and disposes it. The reported
 * state depends only on whether a session is held.
 */
package org.ow2.jasmine.rules.osgi.impl;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.runtime.StatefulKnowledgeSession;
import org.ow2.jasmine.rules.api.DroolsWorkingMemoryState;
import org.ow2.jasmine.rules.api.IDroolsWorkingMemory;

/**
 * A knowledge base and the session that fires its rules while started.
 */
public class DroolsWorkingMemory implements IDroolsWorkingMemory {

	private KnowledgeBase knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();

	private StatefulKnowledgeSession session;

	public synchronized void start() {
		session = knowledgeBase.newStatefulKnowledgeSession();
		new Thread(session::fireUntilHalt).start();
	}

	public synchronized void stop() {
		// halt ends the fireUntilHalt loop on the session thread before dispose releases the
		// session.
		session.halt();
		session.dispose();
		session = null;
	}

	public synchronized DroolsWorkingMemoryState getState() {
		return session == null ? DroolsWorkingMemoryState.STOPPED : DroolsWorkingMemoryState.STARTED;
	}

	public KnowledgeBase getKnowledgeBase() {
		return knowledgeBase;
	}

	/**
	 * The builder is separate from this knowledge base, so compiling with it deploys nothing until
	 * its packages are added.
	 */
	public KnowledgeBuilder newKnowledgeBuilder() {
		return KnowledgeBuilderFactory.newKnowledgeBuilder();
	}
}
