/*
 * When the bundle starts, it creates one working memory pool and registers it as an OSGi service,
 * then tracks every IPackageAdder service. When an adder appears, its compiled packages are added
 * to the knowledge base of the working memory it names, which is created if needed. When the adder
 * goes away, packages with the same names are removed. Stopping the bundle closes the tracker.
 */
package org.ow2.jasmine.rules.osgi.impl;

import org.drools.KnowledgeBase;
import org.drools.definition.KnowledgePackage;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.ow2.jasmine.rules.api.IDroolsWorkingMemoryPool;
import org.ow2.jasmine.rules.osgi.api.IPackageAdder;

/**
 * Registers the working memory pool, and deploys the packages of each IPackageAdder service
 * while it is registered.
 */
public class Activator implements BundleActivator {

	private ServiceTracker<IPackageAdder, IPackageAdder> packageAdders;

	public void start(BundleContext context) {
		IDroolsWorkingMemoryPool pool = new DroolsWorkingMemoryPool();
		context.registerService(IDroolsWorkingMemoryPool.class.getName(), pool, null);
		packageAdders = new ServiceTracker<IPackageAdder, IPackageAdder>(context, IPackageAdder.class.getName(), null) {

			@Override
			public IPackageAdder addingService(ServiceReference<IPackageAdder> reference) {
				IPackageAdder adder = context.getService(reference);
				// The adder returned here is what the tracker later hands to removedService, which
				// reads the working memory name and the packages from it.
				pool.getOrCreate(adder.getWorkingMemoryName()).getKnowledgeBase().addKnowledgePackages(adder.getPackages());
				return adder;
			}

			@Override
			public void removedService(ServiceReference<IPackageAdder> reference, IPackageAdder adder) {
				KnowledgeBase knowledgeBase = pool.getOrCreate(adder.getWorkingMemoryName()).getKnowledgeBase();
				for (KnowledgePackage knowledgePackage : adder.getPackages()) {
					knowledgeBase.removeKnowledgePackage(knowledgePackage.getName());
				}
				// Balances the getService call made when the adder was added.
				context.ungetService(reference);
			}
		};
		packageAdders.open();
	}

	public void stop(BundleContext context) {
		// Closing the tracker calls removedService for each tracked adder, so their packages leave
		// the knowledge bases.
		packageAdders.close();
	}
}
