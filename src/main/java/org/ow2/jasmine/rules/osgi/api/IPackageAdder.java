package org.ow2.jasmine.rules.osgi.api;

import java.util.Collection;

import org.drools.definition.KnowledgePackage;

/**
 * A service whose packages are added to a working memory while it is registered.
 */
public interface IPackageAdder {

	/**
	 * @return the name of the working memory the packages go to
	 */
	String getWorkingMemoryName();

	/**
	 * @return the compiled packages
	 */
	Collection<KnowledgePackage> getPackages();
}
