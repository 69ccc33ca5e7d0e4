package org.ow2.jasmine.rules.manager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.ow2.jasmine.rules.manager.persistence.RulePackageSLBRemote;
import org.ow2.jasmine.rules.manager.service.DroolsManager;
import org.ow2.jasmine.rules.manager.util.jndilocator.ServiceLocator;
import org.ow2.jasmine.rules.osgi.impl.Activator;

/**
 * Runs the OSGi framework with the rule engine, and a started manager for each rule engine instance
 * named on the command line, or else for each instance stored in the database.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		// The Activator starts with the system bundle, so the pool is registered before any
		// manager is created.
		config.put("felix.systembundle.activators", Collections.singletonList(new Activator()));
		config.put("org.osgi.framework.storage", "data/felix-cache");
		Felix framework = new Felix(config);
		framework.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				framework.stop();
				framework.waitForStop(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		// Command-line names override the database list of instances.
		List<String> instances = args.length > 0 ? Arrays.asList(args)
				: ((RulePackageSLBRemote) ServiceLocator.getInstance().getRemoteObject("db-ejb/rule")).getRuleEngineInstancesToManage();
		for (String instance : instances) {
			new DroolsManager(instance, framework.getBundleContext()).start();
		}
		// Keeps main alive until the framework stops, for example through the shutdown hook.
		framework.waitForStop(0);
	}
}
