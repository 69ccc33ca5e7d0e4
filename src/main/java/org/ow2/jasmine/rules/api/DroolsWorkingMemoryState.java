package org.ow2.jasmine.rules.api;

/**
 * Whether a working memory runs a session.
 */
public enum DroolsWorkingMemoryState {
	/**
	 * DroolsWorkingMemory reports STOPPED whenever it holds no session.
	 */
	STARTED, STOPPED
}
