/*
 * Runs rule package management against an OSGi framework started with the rule engine activator
 * and its own temporary storage directory, shared by all tests of the class. Each test builds a
 * fresh instance name from the clock, and the counts it asserts start from that new instance. The
 * tests check the examples found on first use, compilation checks, commits that activate, rename
 * and deactivate packages, per-step failure reports, deletion, session start and stop, XML export
 * and import, and redeployment in a second framework.
 */
package org.ow2.jasmine.rules.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.jasmine.rules.api.DroolsWorkingMemoryState;
import org.ow2.jasmine.rules.manager.model.AbstractRulePackage;
import org.ow2.jasmine.rules.manager.model.IRulePackage;
import org.ow2.jasmine.rules.manager.model.textual.TextualRulePackage;
import org.ow2.jasmine.rules.manager.model.visual.LHSCodeSnippet;
import org.ow2.jasmine.rules.manager.model.visual.RHSCodeSnippet;
import org.ow2.jasmine.rules.manager.model.visual.Rule;
import org.ow2.jasmine.rules.manager.model.visual.VisualRulePackage;
import org.ow2.jasmine.rules.osgi.impl.Activator;

public class DroolsManagerTest {

	private static Felix framework;

	/**
	 * One framework serves every test; its bundle context, where the activator registered the
	 * working memory pool, is passed to each manager.
	 */
	@BeforeClass
	public static void startFramework() throws Exception {
		framework = newFramework();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
	}

	private static Felix newFramework() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("felix.systembundle.activators", Collections.singletonList(new Activator()));
		// A temporary storage directory keeps each framework's cache apart, which matters when
		// activePackagesAreDeployedAgainInANewFramework starts a second framework.
		config.put("org.osgi.framework.storage", Files.createTempDirectory("felix").toString());
		Felix felix = new Felix(config);
		felix.start();
		return felix;
	}

	/**
	 * JUnit creates a new object for each test method, so nanoTime gives each test a different
	 * instance name.
	 */
	private String instance = "test" + System.nanoTime();

	private DroolsManager newManager() throws Exception {
		return new DroolsManager(instance, framework.getBundleContext());
	}

	private TextualRulePackage textual(String systemName, String state) {
		TextualRulePackage rulePackage = new TextualRulePackage();
		rulePackage.systemName = systemName;
		rulePackage.displayName = systemName;
		rulePackage.ruleEngineInstanceName = instance;
		rulePackage.state = state;
		// The package line matches the system name, and the single rule prints every String fact.
		rulePackage.content = "package " + systemName + "\nrule \"print\"\n  when\n    $s : String()\n  then\n    System.out.println($s);\nend\n";
		return rulePackage;
	}

	@Test
	public void firstRunStoresTheExamplesDeactivated() throws Exception {
		DroolsManager manager = newManager();
		IRulePackage[] packages = manager.getRulePackages();
		// A new instance is expected to hold four example packages, none deployed, so later tests
		// count from four.
		assertEquals(4, packages.length);
		for (IRulePackage rulePackage : packages) {
			assertEquals(AbstractRulePackage.DEACTIVATED, rulePackage.getState());
		}
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());
	}

	@Test
	public void exampleRulePackagesCompile() throws Exception {
		DroolsManager manager = newManager();
		for (IRulePackage rulePackage : manager.getRulePackages()) {
			assertEquals(rulePackage.getSystemName(), 0, manager.checkCompilation(rulePackage).size());
		}
	}

	@Test
	public void savedPackageIsFoundAndItsNameTakenOnlyInItsInstance() throws Exception {
		DroolsManager manager = newManager();
		manager.saveRulePackage(textual("saved.Package", AbstractRulePackage.DEACTIVATED));
		// The four examples plus the saved package make five.
		assertEquals(5, manager.getRulePackages().length);
		assertTrue(manager.getRulePackage("saved.Package").getDrlSource().contains("package saved.Package"));
		assertFalse(manager.checkNameAvailability("saved.Package"));
		// Changing the field makes newManager build a manager for another instance, where the same
		// system name is expected to be free.
		instance += "other";
		assertTrue(newManager().checkNameAvailability("saved.Package"));
	}

	@Test
	public void checkCompilationReportsErrorsAndDeploysNothing() throws Exception {
		DroolsManager manager = newManager();
		TextualRulePackage rulePackage = textual("checked.Package", AbstractRulePackage.DEACTIVATED);
		assertEquals(0, manager.checkCompilation(rulePackage).size());
		// A consequence that calls an unknown type must fail to compile, and the check must still
		// deploy nothing.
		rulePackage.content = "package checked.Package\nrule \"broken\" when then NoSuchType.call(); end";
		assertFalse(manager.checkCompilation(rulePackage).isEmpty());
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());
	}

	@Test
	public void commitActivatesRenamesAndDeactivates() throws Exception {
		DroolsManager manager = newManager();
		RulePackageSaveReport report = manager.commitRulePackageChanges(textual("first.Name", AbstractRulePackage.ACTIVATION_REQUESTED));
		// Activation is reported before the save, and the package is deployed under its system
		// name.
		assertEquals(Arrays.asList("OPERATION_ACTIVATE", "OPERATION_SAVE"), report.getSuccesses());
		assertEquals(Arrays.asList("first.Name"), manager.getDeployedPackagesNames());

		TextualRulePackage renamed = (TextualRulePackage) manager.getRulePackage("first.Name");
		assertEquals(AbstractRulePackage.ACTIVATED, renamed.getState());
		// Setting the previous name marks first.Name as the deployed package that second.Name
		// replaces; the commit reports UPDATED, and only the new name stays deployed.
		renamed.previousSystemName = "first.Name";
		renamed.systemName = "second.Name";
		renamed.content = renamed.content.replace("first.Name", "second.Name");
		assertEquals(Arrays.asList("UPDATED", "OPERATION_SAVE"), manager.commitRulePackageChanges(renamed).getSuccesses());
		assertEquals(Arrays.asList("second.Name"), manager.getDeployedPackagesNames());

		IRulePackage stored = manager.getRulePackage("second.Name");
		stored.setState(AbstractRulePackage.DEACTIVATION_REQUESTED);
		assertTrue(manager.commitRulePackageChanges(stored).getFailures().isEmpty());
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());
		assertEquals(AbstractRulePackage.DEACTIVATED, manager.getRulePackage("second.Name").getState());
		// A rename keeps one stored package, so the count is still the four examples plus one.
		assertEquals(5, manager.getRulePackages().length);
	}

	@Test
	public void failedStepsAreReportedAndTheRequestedStateSaved() throws Exception {
		DroolsManager manager = newManager();
		TextualRulePackage broken = textual("broken.Package", AbstractRulePackage.ACTIVATION_REQUESTED);
		broken.content = "package broken.Package\nrule \"broken\" when then NoSuchType.call(); end";
		RulePackageSaveReport report = manager.commitRulePackageChanges(broken);
		// A package that does not compile is still saved with its requested state, and its failure
		// is the only one reported.
		assertEquals(1, report.getFailures().size());
		assertEquals(Arrays.asList("OPERATION_SAVE"), report.getSuccesses());
		assertEquals(AbstractRulePackage.ACTIVATION_REQUESTED, manager.getRulePackage("broken.Package").getState());
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());

		// Deactivating a package that was never deployed is reported as a failure, and the
		// requested state is saved as given.
		report = manager.commitRulePackageChanges(textual("idle.Package", AbstractRulePackage.DEACTIVATION_REQUESTED));
		assertEquals("The rule package was not deactivated.", report.getFailures().get(0)[0]);
		assertEquals(AbstractRulePackage.DEACTIVATION_REQUESTED, manager.getRulePackage("idle.Package").getState());

		manager.commitRulePackageChanges(textual("updated.Package", AbstractRulePackage.ACTIVATION_REQUESTED));
		TextualRulePackage updated = (TextualRulePackage) manager.getRulePackage("updated.Package");
		updated.content = broken.content;
		// An active package whose new source does not compile ends up deactivated and undeployed
		// instead of keeping its old rules.
		report = manager.commitRulePackageChanges(updated);
		assertEquals(1, report.getFailures().size());
		assertEquals(AbstractRulePackage.DEACTIVATED, manager.getRulePackage("updated.Package").getState());
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());
	}

	@Test
	public void deleteUndeploysAnActivePackage() throws Exception {
		DroolsManager manager = newManager();
		manager.commitRulePackageChanges(textual("deleted.Package", AbstractRulePackage.ACTIVATION_REQUESTED));
		manager.deleteRulePackage(manager.getRulePackage("deleted.Package"));
		assertEquals(Collections.emptyList(), manager.getDeployedPackagesNames());
		// Deleting frees the system name as well as undeploying the package.
		assertTrue(manager.checkNameAvailability("deleted.Package"));
	}

	@Test
	public void workingMemoryStartsAndStops() throws Exception {
		DroolsManager manager = newManager();
		// The pool holds a working memory for the instance as soon as the manager is created.
		assertTrue(manager.getWorkingMemoriesNames().contains(instance));
		manager.start();
		assertEquals(DroolsWorkingMemoryState.STARTED, manager.getState());
		manager.stop();
		assertEquals(DroolsWorkingMemoryState.STOPPED, manager.getState());
	}

	@Test
	public void packagesExportAndImportAndDtdsAreRefused() throws Exception {
		DroolsManager manager = newManager();
		TextualRulePackage textual = textual("exported.Textual", AbstractRulePackage.DEACTIVATED);
		assertEquals(textual.getDrlSource(), manager.importRulePackageFromXML(manager.exportRulePackageToXML(textual)).getDrlSource());

		VisualRulePackage visual = new VisualRulePackage();
		visual.systemName = "exported.Visual";
		visual.ruleEngineInstanceName = instance;
		Rule rule = new Rule();
		rule.name = "print";
		rule.lhs.add(new LHSCodeSnippet());
		rule.lhs.get(0).code = "$s : String()";
		rule.rhs.add(new RHSCodeSnippet());
		rule.rhs.get(0).code = "System.out.println($s);";
		visual.rules.add(rule);
		manager.saveRulePackage(visual);
		IRulePackage stored = manager.getRulePackage("exported.Visual");
		String xml = manager.exportRulePackageToXML(stored);
		// The id is XmlTransient in AbstractRulePackage, so it never appears in the XML.
		assertFalse(xml.contains("<id>"));
		IRulePackage imported = manager.importRulePackageFromXML(xml);
		assertEquals(visual.getDrlSource(), imported.getDrlSource());
		assertEquals(0, manager.checkCompilation(imported).size());

		try {
			// An inline DTD that declares an entity, used in place of the rule name, must make the
			// import throw.
			manager.importRulePackageFromXML(xml.replace("?>", "?><!DOCTYPE visualRulePackage [<!ENTITY x \"y\">]>").replace(">print<", ">&x;<"));
			fail("A DTD was accepted");
		} catch (Exception expected) {
		}
	}

	@Test
	public void activePackagesAreDeployedAgainInANewFramework() throws Exception {
		DroolsManager manager = newManager();
		manager.commitRulePackageChanges(textual("kept.Package", AbstractRulePackage.ACTIVATION_REQUESTED));
		// The second framework starts with a new activator and empty knowledge bases, so the
		// package can only be deployed there if the new manager deploys the stored active packages
		// itself.
		Felix restarted = newFramework();
		try {
			DroolsManager again = new DroolsManager(instance, restarted.getBundleContext());
			assertEquals(Arrays.asList("kept.Package"), again.getDeployedPackagesNames());
		} finally {
			// Stopping the second framework in finally leaves the shared one running even when the
			// assertion fails.
			restarted.stop();
		}
	}
}
