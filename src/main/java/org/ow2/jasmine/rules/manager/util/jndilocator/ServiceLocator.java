package org.ow2.jasmine.rules.manager.util.jndilocator;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks the remote objects up in JNDI.
 */
public final class ServiceLocator {

	private static ServiceLocator instance;

	private InitialContext context;

	private ServiceLocator() throws NamingException {
		context = new InitialContext();
	}

	/**
	 * @return the locator, created with its JNDI context on the first call
	 */
	public static synchronized ServiceLocator getInstance() throws NamingException {
		// If creating the context throws, instance stays null and the next call tries again.
		if (instance == null) {
			instance = new ServiceLocator();
		}
		return instance;
	}

	/**
	 * @param jndiName the name the object is bound to
	 * @return the object bound to that name
	 */
	public Object getRemoteObject(String jndiName) throws NamingException {
		// The result is not cached; each call asks JNDI again.
		return context.lookup(jndiName);
	}
}
