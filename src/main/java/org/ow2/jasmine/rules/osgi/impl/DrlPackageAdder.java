package org.ow2.jasmine.rules.osgi.impl;

import java.io.StringReader;
import java.util.Collection;
import java.util.Map;

import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.definition.KnowledgePackage;
import org.drools.io.ResourceFactory;
import org.osgi.framework.Bundle;
import org.ow2.jasmine.rules.osgi.api.IPackageAdder;

/**
 * Adds the packages compiled from a DRL source.
 */
public class DrlPackageAdder implements IPackageAdder {

	private String workingMemoryName;

	private Collection<KnowledgePackage> packages;

	/**
	 * Compiles the DRL source.
	 * @param bundle the bundle adding the packages
	 * @param globals the globals of the packages
	 * @param workingMemoryName the name of the working memory the packages go to
	 * @param packageName the name of the rule package
	 * @param drl the DRL source
	 * @throws IllegalArgumentException if the DRL does not compile
	 */
	public DrlPackageAdder(Bundle bundle, Map<String, Object> globals, String workingMemoryName, String packageName, String drl) {
		this.workingMemoryName = workingMemoryName;
		// A fresh builder per source, so errors of one package never mix with another's.
		KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		// The package line of the DRL decides the package name; packageName only appears in the
		// error message.
		builder.add(ResourceFactory.newReaderResource(new StringReader(drl)), ResourceType.DRL);
		// Throwing here means no adder exists, so nothing half-compiled can be registered.
		if (builder.hasErrors()) {
			throw new IllegalArgumentException("The rule package \"" + packageName + "\" does not compile: " + builder.getErrors());
		}
		packages = builder.getKnowledgePackages();
	}

	public String getWorkingMemoryName() {
		return workingMemoryName;
	}

	public Collection<KnowledgePackage> getPackages() {
		return packages;
	}
}
