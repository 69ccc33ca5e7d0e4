/*
 * Binds one named Drools working memory, taken from an OSGi-provided pool, to the rule packages
 * stored for that memory behind a remote persistence bean. The constructor resolves the pool, then
 * the memory, then the persistence object. It seeds example packages when none are stored for this
 * instance, and reactivates those stored as activated. Activating a package registers an
 * IPackageAdder service, and the registration is kept in activatedRulePackages under the package's
 * system name. Deactivating unregisters it, so only packages activated by this manager object can
 * be deactivated. The persistence methods look up the remote object on first use, and XML import
 * and export share one JAXB context.
 */
package org.ow2.jasmine.rules.manager.service;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.drools.KnowledgeBase;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderError;
import org.drools.builder.ResourceType;
import org.drools.definition.KnowledgePackage;
import org.drools.io.ResourceFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.ow2.jasmine.rules.api.DroolsWorkingMemoryState;
import org.ow2.jasmine.rules.api.IDroolsWorkingMemory;
import org.ow2.jasmine.rules.api.IDroolsWorkingMemoryPool;
import org.ow2.jasmine.rules.manager.model.AbstractRulePackage;
import org.ow2.jasmine.rules.manager.model.IRulePackage;
import org.ow2.jasmine.rules.manager.model.textual.TextualRulePackage;
import org.ow2.jasmine.rules.manager.model.visual.LHSCodeSnippet;
import org.ow2.jasmine.rules.manager.model.visual.RHSCodeSnippet;
import org.ow2.jasmine.rules.manager.model.visual.Rule;
import org.ow2.jasmine.rules.manager.model.visual.VisualRulePackage;
import org.ow2.jasmine.rules.manager.persistence.RulePackageSLBRemote;
import org.ow2.jasmine.rules.manager.util.jndilocator.ServiceLocator;
import org.ow2.jasmine.rules.osgi.api.IPackageAdder;
import org.ow2.jasmine.rules.osgi.impl.DrlPackageAdder;
import org.ow2.util.log.Log;
import org.ow2.util.log.LogFactory;

/**
 * This is the class to use in order to interact with the rule engine.
 * A Drools Manager is dedicated to one working memory provided by the IDroolsWorkingMemoryPool of this
 * OSGi bundle.
 */
public class DroolsManager implements IDroolsManager {
	
	/**
	 * The logger 
	 */
	private static Log logger = LogFactory.getLog(DroolsManager.class);
	
	/**
	 * The OSGi context bundle to retrieve OSGi services.
	 */
	private BundleContext bundleContext;
	
	/**
	 * The object allowing to retrieve the Drools working memory pool Service provided by the OSGi runtime.
	 */
	private ServiceReference workingMemoryPoolReference;
	
	/**
	 * The Drools working memory Pool Service provided by the OSGi runtime.
	 */
	private IDroolsWorkingMemoryPool droolsWorkingMemoryPool;
	
	/**
	 * The name of the working memory of the rule engine associated with this Drools Manager.
	 */
	private String managedWorkingMemoryName;
	
	/**
	 * The Drools working memory provided by the OSGi runtime.
	 */
	private IDroolsWorkingMemory workingMemory;
	
	/**
	 * The rule packages currently activated and still active, indexed by their system name.
	 * This registry allows to deactivate a rule package whithout having to query the database each time
	 * the rule engine needs to commit a change.
	 */
	private Map<String, ServiceRegistration> activatedRulePackages = new HashMap<String, ServiceRegistration>();
	
	/**
	 * The EJB that takes care of the persistence of the rules.
	 * The remote object is used to send the rule packages to persist to the database.
	 */
	private RulePackageSLBRemote persistenceRemoteObject = null;
	
	/**
	 * The JAXBContext used to marshall and unmarshall the rule packages.
	 */
	private JAXBContext jaxbContext = JAXBContext.newInstance(TextualRulePackage.class,VisualRulePackage.class,Rule.class,LHSCodeSnippet.class,RHSCodeSnippet.class);
	
	/**
	 * A Manager for the rule engine instance named managedWorkingMemoryName
	 * @param managedWorkingMemoryName the name of the rule engine instance
	 * @param bundleContext the OSGi context for the OSGi bundle
	 * @exception Exception if something went wrong
	 */
	public DroolsManager(String managedWorkingMemoryName,BundleContext bundleContext) throws Exception {
		logger.info("Creating a manager for the rule engine instance \"" + managedWorkingMemoryName + "\"");		
		this.managedWorkingMemoryName=managedWorkingMemoryName;
		this.bundleContext=bundleContext;
		// The order of these calls matters: the working memory is fetched from the pool, and the
		// count and query calls use persistenceRemoteObject. Moving a call earlier than the one
		// that fills its field would dereference null. Any failure is wrapped with the instance
		// name in the catch below.
		try {
			retrieveWorkingMemoryPool();
			retrieveManagedWorkingMemory();
			// If it is the first time this rule engine instance runs, insert sample packages
			retrievePersistenceRemoteObject();
			// Seeding happens only when the count for this instance is exactly zero. The examples
			// are saved as DEACTIVATED, so the reactivation query below does not pick them up on
			// that first start.
			if (persistenceRemoteObject.countRulePackages(managedWorkingMemoryName) == 0) {
				logger.info("Rule engine \"" + managedWorkingMemoryName + "\" manager : No rule package stored, inserting the example rules");
				insertExamplePackages();
			}
			logger.info(persistenceRemoteObject.countRulePackages(managedWorkingMemoryName) + " rule packages stored for \"" + managedWorkingMemoryName + "\"");
			// This manager should have activated the packages it was managing before the last shutdown of the application
			IRulePackage[] packagesToActivate=persistenceRemoteObject.getRulePackages(null,null,null,managedWorkingMemoryName,null,AbstractRulePackage.ACTIVATED,null,null);
			if (packagesToActivate!=null) {
				for (IRulePackage pack : packagesToActivate) {
					logger.info("Rule engine \"" + managedWorkingMemoryName + "\" manager : Reactivating the rule package \"" + pack.getDisplayName() + "\"");
					activateRulePackage(pack);
				}
			}			
		} catch (Exception e) {
			// The original exception is kept as the cause. Packages activated before a failing one
			// are not unregistered by this catch.
			throw new Exception("Could not build a manager for \"" + managedWorkingMemoryName + "\"",e);
		}
		logger.info("Manager created for the rule engine instance \"" + managedWorkingMemoryName + "\"");
	}
	
	/**
	 * Starting and stopping only delegate to the managed working memory; the activatedRulePackages
	 * registry is left as it is.
	 */
	public void start() throws Exception{
		workingMemory.start();
	}
	
	public void stop() throws Exception{
		workingMemory.stop();
	}
	
	@Override
	public DroolsWorkingMemoryState getState(){
		return workingMemory.getState();
	}
	
	/**
	 * Names come from the whole pool, not only the memory this manager owns.
	 */
	@Override
	public List<String> getWorkingMemoriesNames() {
		return droolsWorkingMemoryPool.getWorkingMemoriesNames();
	}

	@Override
	public List<String> getDeployedPackagesNames() {
		// Null, rather than an empty list, is returned when the memory has no knowledge base, so
		// callers can tell "no base" apart from "base without packages".
		KnowledgeBase ruleBase = workingMemory.getKnowledgeBase();
		if (ruleBase==null) {
			return null;
		}
		ArrayList<String> res = new ArrayList<String>();
		Collection<KnowledgePackage> packages = ruleBase.getKnowledgePackages();
		// Names are the Drools package names declared in the DRL. For the first example package
		// this is "org.ow2.jasmine.rules.packages.PrintEvents", which equals its systemName.
		for (KnowledgePackage p : packages) {
			res.add(p.getName());
		}
		return res;
	}
	
	@Override
	public RulePackageSaveReport commitRulePackageChanges(IRulePackage rulePackage) throws Exception{
		RulePackageSaveReport report=new RulePackageSaveReport();
		// The state string chooses one of three engine actions, and any other state, such as
		// DEACTIVATED, skips the engine. Whatever happens in the engine step, the save at the end
		// still runs. Every outcome is recorded in the report instead of being thrown.
		if (rulePackage.getState().equals(AbstractRulePackage.ACTIVATED)) {
			// Un-activating then re-activating
			boolean deactivated=false;
			try{
				// A registration is keyed by the system name it was activated under. After a
				// rename, previousSystemName holds that old key, while activation uses the new
				// systemName. For example, renaming "a" to "b" unregisters "a" and registers "b".
				if (rulePackage.getPreviousSystemName()!=null){
					deactivateRulePackage(rulePackage.getPreviousSystemName());
				} else {
					deactivateRulePackage(rulePackage.getSystemName());
				}
				// This flag is set only once the old registration is gone. The catch uses it to
				// say which version the engine now runs.
				deactivated=true;
				activateRulePackage(rulePackage);
				rulePackage.setState(AbstractRulePackage.ACTIVATED);
				report.addSuccess("UPDATED");
			} catch (Exception e){
				// Once the old version is removed, a failed activation leaves the package deactivated.
				if (deactivated) {
					rulePackage.setState(AbstractRulePackage.DEACTIVATED);
				}
				report.addFailure("The rule package was not updated.",
						(deactivated ? "The rule engine no longer runs the rule package. \n" : "The rule engine is still running the old version of the rule package. \n") + e.getMessage(),
						Arrays.toString(e.getStackTrace()));
			}
		} else if (rulePackage.getState().equals(AbstractRulePackage.ACTIVATION_REQUESTED)) {
			// Activating
			try{
				// If activation fails, the state is left at ACTIVATION_REQUESTED and is saved that
				// way below.
				activateRulePackage(rulePackage);
				rulePackage.setState(AbstractRulePackage.ACTIVATED);
				report.addSuccess("OPERATION_ACTIVATE");
			} catch (Exception e){
				report.addFailure("The rule package was not activated.",
						"The rule package could not be deployed.\n" + e.getMessage(),
						Arrays.toString(e.getStackTrace()));
			}
		} else if (rulePackage.getState().equals(AbstractRulePackage.DEACTIVATION_REQUESTED)) {
			// Deactivating
			try{
				// The same old-name-or-current-name key rule as in the update branch applies here.
				if (rulePackage.getPreviousSystemName()!=null){
					deactivateRulePackage(rulePackage.getPreviousSystemName());
				} else {
					deactivateRulePackage(rulePackage.getSystemName());
				}
				rulePackage.setState(AbstractRulePackage.DEACTIVATED);
				report.addSuccess("OPERATION_DEACTIVATE");
			} catch (Exception e){
				// The state is left at DEACTIVATION_REQUESTED on failure. A system name missing
				// from the registry ends up here through the exception thrown by
				// deactivateRulePackage.
				report.addFailure("The rule package was not deactivated.",
						"The rule engine is still running the rule package.\n" + e.getMessage(),
						Arrays.toString(e.getStackTrace()));
				e.printStackTrace();
			}
		}
		try {
			// Saving comes after the engine step so that the stored state reflects the state set
			// above, including a DEACTIVATED state written after a failed update.
			saveRulePackage(rulePackage);
			report.addSuccess("OPERATION_SAVE");
		} catch (Exception e){
			e.printStackTrace();
			report.addFailure("The rule package was not saved",
					e.getMessage(),
					Arrays.toString(e.getStackTrace()));
		}
		return report;
	}
	
	@Override
	public void deleteRulePackage(IRulePackage rulePackage) throws Exception {
		// The remote object is looked up on first use; later calls reuse the field.
		if(persistenceRemoteObject==null){
			retrievePersistenceRemoteObject();
		}
		
		// Only ACTIVATED packages are unregistered first. If that deactivation throws, the method
		// exits before the database delete, so the stored package remains.
		if (rulePackage.getState().equals(AbstractRulePackage.ACTIVATED)) {
			if (rulePackage.getPreviousSystemName()!=null){
				deactivateRulePackage(rulePackage.getPreviousSystemName());
			} else {
				deactivateRulePackage(rulePackage.getSystemName());
			}
		}
		
		persistenceRemoteObject.deleteRulePackage(rulePackage);
	}
	
	@Override
	public List<RulePackageCompilationError> checkCompilation(IRulePackage rulePackage) throws Exception{
		
		//XXX creating rulebuilder can be part of the initialisation.
		if (workingMemory==null){
			retrieveManagedWorkingMemory();
		}
		
		// A fresh builder compiles the DRL on its own. Nothing is added to the running knowledge
		// base, so a check never changes what the engine runs. Calling
		// retrieveManagedWorkingMemory above requires droolsWorkingMemoryPool to be set already.
		KnowledgeBuilder builder = workingMemory.newKnowledgeBuilder();
    	Reader drlFileReader = new StringReader(rulePackage.getDrlSource());
    	try {
    		// Compilation problems are read from builder.getErrors() below rather than from this
    		// exception.
    		builder.add(ResourceFactory.newReaderResource(drlFileReader), ResourceType.DRL);
    	} catch (Exception e) {}
		drlFileReader.close();

		List<RulePackageCompilationError> res = new ArrayList<RulePackageCompilationError>();
    	// Each builder error becomes one RulePackageCompilationError holding its message, and an
    	// empty list means the DRL compiled.
    	for (KnowledgeBuilderError error : builder.getErrors()){
    		res.add(new RulePackageCompilationError(error.getMessage()));
    	}
    	return res;
	}
	
	@Override
	public IRulePackage getRulePackage(String systemName) throws Exception {
		if(persistenceRemoteObject==null){
			retrievePersistenceRemoteObject();
		}
		// The query filters on the system name and this manager's instance and asks for at most
		// one result; the first element is returned.
		IRulePackage[] res = persistenceRemoteObject.getRulePackages(null,systemName, null,managedWorkingMemoryName,null, null,null, 1);
		return res[0];
	}
	
	@Override
	public IRulePackage[] getRulePackages() throws Exception {
		if(persistenceRemoteObject==null){
			retrievePersistenceRemoteObject();
		}
		// No marker is passed and maxResults is 1000, so at most 1000 of this instance's packages
		// come back, starting from the beginning.
		return persistenceRemoteObject.getRulePackages(null, null, null, managedWorkingMemoryName, null, null, null, 1000);
	}
	
	@Override
	public void saveRulePackage(IRulePackage rulePackage) throws Exception {
		if(persistenceRemoteObject==null){
			retrievePersistenceRemoteObject();
		}
		
		// Only the store is written; the engine registry is not touched. Storing an ACTIVATED
		// state therefore does not activate anything, because that is done by
		// commitRulePackageChanges.
		persistenceRemoteObject.saveRulePackage(rulePackage);
	}
	
	@Override
	public Boolean checkNameAvailability(String systemName) throws Exception{
		if(persistenceRemoteObject==null){
			retrievePersistenceRemoteObject();
		}

		// Availability is checked together with this manager's instance name.
		return persistenceRemoteObject.checkNameAvailability(systemName, managedWorkingMemoryName);
	}
	
	@Override
	public String exportRulePackageToXML(IRulePackage rulePackage) throws Exception {
		Marshaller marshaller = jaxbContext.createMarshaller();
		// Formatted output indents the XML for readability.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		StringWriter resWriter = new StringWriter();
		// The context was built with both package types and the visual Rule and snippet classes,
		// so a visual package is written together with its nested rules.
		if (rulePackage instanceof TextualRulePackage) {
			marshaller.marshal(rulePackage, resWriter);
		} else if (rulePackage instanceof VisualRulePackage) {
			marshaller.marshal(rulePackage, resWriter);
		}
		return resWriter.toString();
	}
	
	@Override
	public IRulePackage importRulePackageFromXML(String serializedRulePackage) throws Exception {
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		StringReader serializedRulePackageReader = new StringReader(serializedRulePackage);
		// DTDs and external entities are refused in the imported document
		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		// These properties are set on the factory before the stream reader is created, so they
		// apply to the reader that parses the input.
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(serializedRulePackageReader);
		// The cast succeeds only when the root element maps to one of the package classes in the
		// context.
		return (IRulePackage) unmarshaller.unmarshal(xmlReader);
	}
	
	/**
	 * Retrieves a reference towards the DroolsWorkingMemoryPool provided by the OSGi runtime.
	 * @throws Exception if something went wrong during the retrieving procedure.
	 */
	private void retrieveWorkingMemoryPool() throws Exception {
		try{
			// The two lookups are wrapped separately, so the message tells whether the reference
			// or the service itself could not be obtained.
			workingMemoryPoolReference=bundleContext.getServiceReference(IDroolsWorkingMemoryPool.class.getName());
		} catch (Exception e){
			throw new Exception("Could not retrieve the working memory pool service reference",e);
	    }
		try{
			droolsWorkingMemoryPool=(IDroolsWorkingMemoryPool) bundleContext.getService(workingMemoryPoolReference);
		} catch (Exception e){
			throw new Exception("Could not retrieve working memory pool from the service reference",e);
	    }
	}
	
	/**
	 * Retrieves the managed working memory as declared in the constructor.
	 * @throws Exception if something went wrong during the retrieving procedure.
	 */
	private void retrieveManagedWorkingMemory() throws Exception {
		try {
			// The pool is asked for the memory by the name given to the constructor. This requires
			// droolsWorkingMemoryPool to have been set by retrieveWorkingMemoryPool.
			workingMemory=droolsWorkingMemoryPool.getOrCreate(managedWorkingMemoryName);
		} catch (Exception e) {
			throw new Exception("Could not retrieve the working memory \"" + managedWorkingMemoryName + "\"",e);
		}
	}
	
	/**
	 * Retrieves the remote object to access to the rules database EJB. 
	 * @throws Exception if the lookup procedure failed.
	 */
	private void retrievePersistenceRemoteObject() throws Exception {
		try {
			// The bean is found through ServiceLocator under "db-ejb/rule" and cast to the remote
			// interface. Each failure is rethrown with a database-connection message.
			persistenceRemoteObject = (RulePackageSLBRemote) ServiceLocator.getInstance().getRemoteObject("db-ejb/rule");
		} catch (Exception e) {
			throw new Exception("Could not connect to the rules database",e);
		}
	}
	
	/**
	 * Registers an IPackageAdder service in order to add the package to the rule base.
	 * @param rulePackage the rule package to install.
	 * @throws Exception if something went wrong during the install procedure.
	 */
	private void activateRulePackage(IRulePackage rulePackage) throws Exception {
    	// An empty globals map is passed to the adder for each activation.
    	Map<String, Object> globals = new HashMap<String, Object>();
    	try {
    		// The adder gets the bundle, the instance name, the system name and the DRL source.
    		// The registration returned is what deactivateRulePackage later unregisters.
    		ServiceRegistration packageAdderRegistration = bundleContext.registerService(IPackageAdder.class.getName(),new DrlPackageAdder(bundleContext.getBundle(),globals,managedWorkingMemoryName,rulePackage.getSystemName(),rulePackage.getDrlSource()), null);
        	// The entry is stored under the current systemName. This is why renamed packages are
        	// later deactivated through previousSystemName.
        	activatedRulePackages.put(rulePackage.getSystemName(),packageAdderRegistration);
    	} catch (Exception e) {
    		throw new Exception("Could not activate the rule package",e);
    	}
	} 
	
	/**
	 * Unregisters the IPackageAdder service of the package in order to remove it from the rule base.
	 * @param rulePackageSystemName the system name of the rule package to remove.
	 * @throws Exception if something went wrong during the remove procedure.
	 */
	private void deactivateRulePackage(String rulePackageSystemName) throws Exception {
		// A system name not in the registry is reported as an exception, so callers record the
		// deactivation as failed.
		ServiceRegistration reg = activatedRulePackages.get(rulePackageSystemName);
		if (reg==null){
			throw new Exception("The package \"" + rulePackageSystemName + "\" was "
							+ " not found in the activated rule packages registry.");
		} else {
			try {
				// The registration is unregistered before the map entry is removed. If unregister
				// throws, the entry stays in the map and a later call can try again.
				reg.unregister();
				activatedRulePackages.remove(rulePackageSystemName);
			} catch (Exception e) {
				throw new Exception("Could not deactivate the rule package",e);
			}
		}
	}
	
	/**
	 * Inserts the example packages (for an instance just started for the first time).
	 */
	private void insertExamplePackages() throws Exception {
		// Four textual packages are built for this instance, each in DEACTIVATED state and with a
		// DRL package name equal to its systemName.
		List<IRulePackage> exampleRulePackages = new ArrayList<IRulePackage>();
		
		TextualRulePackage rp1 = new TextualRulePackage();
		rp1.displayName = "Print Events";
		rp1.ruleEngineInstanceName = managedWorkingMemoryName;
		rp1.systemName = "org.ow2.jasmine.rules.packages.PrintEvents";
		rp1.description = "This is an example rule package with only one rule that matches every JasmineEventEB inserted and prints it in the console.";
		rp1.state = TextualRulePackage.DEACTIVATED;
		// This DRL rule matches every JasmineEventEB, prints it between separator lines and
		// retracts it from the working memory.
		rp1.content = "/**\n"
+ "* JASMINe\n"
+ "* Copyright (C) 2009 Example Company\n"
+ "* Contact: contact@mail.example\n"
+ "*\n"
+ "* This library is free software; you can redistribute it and/or\n"
+ "* modify it under the terms of the GNU Lesser General Public\n"
+ "* License as published by the Free Software Foundation; either\n"
+ "* version 2.1 of the License, or any later version.\n"
+ "*\n"
+ "* This library is distributed in the hope that it will be useful,\n"
+ "* but WITHOUT ANY WARRANTY; without even the implied warranty of\n"
+ "* MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the GNU\n"
+ "* Lesser General Public License for more details.\n"
+ "*\n"
+ "* You should have received a copy of the GNU Lesser General Public\n"
+ "* License along with this library; if not, write to the Free Software\n"
+ "* Foundation, Inc., 59 Temple Place, Suite 330, Boston, MA  02111-1307\n"
+ "* USA\n"
+ "*/\n"
+ "package org.ow2.jasmine.rules.packages.PrintEvents\n"
+ "\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventEB;\n"
+ "\n"
+ "rule \"Print each event\"\n"
+ "    no-loop false\n"
+ "    when\n"
+ "        $event : JasmineEventEB()\n"
+ "    then\n"
+ "           System.out.println(\"=============================================\");\n"
+ "           System.out.println(\"PrintEvents matched this event:              \");\n"
+ "           System.out.println($event.toString());\n"
+ "           System.out.println(\"=============================================\");\n"
+ "           retract($event);\n"
+ "end";
		exampleRulePackages.add(rp1);
		
		TextualRulePackage rp2 = new TextualRulePackage();
		rp2.displayName = "Insert Jasmine Event In Notification Database";
		rp2.systemName = "org.ow2.jasmine.rules.packages.InsertJasmineEventInNotificationDatabase";
		rp2.ruleEngineInstanceName = managedWorkingMemoryName;
		rp2.description = "This is an example rule package with only one rule that matches every JasmineEventEB inserted and generates a notification inserted in the notifications database.";
		rp2.state = TextualRulePackage.DEACTIVATED;		
		// This DRL rule turns each matched event into a JasmineEventNotification whose message is
		// the probe, with domain, server and timestamp details. It dispatches the notification
		// with SAVE_IN_DATABASE and then retracts the event.
		rp2.content = "/**\n"
+ "* JASMINe\n"
+ "* Copyright (C) 2009 Example Company\n"
+ "* Contact: contact@mail.example\n"
+ "*\n"
+ "* This library is free software; you can redistribute it and/or\n"
+ "* modify it under the terms of the GNU Lesser General Public\n"
+ "* License as published by the Free Software Foundation; either\n"
+ "* version 2.1 of the License, or any later version.\n"
+ "*\n"
+ "* This library is distributed in the hope that it will be useful,\n"
+ "* but WITHOUT ANY WARRANTY; without even the implied warranty of\n"
+ "* MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the GNU\n"
+ "* Lesser General Public License for more details.\n"
+ "*\n"
+ "* You should have received a copy of the GNU Lesser General Public\n"
+ "* License along with this library; if not, write to the Free Software\n"
+ "* Foundation, Inc., 59 Temple Place, Suite 330, Boston, MA  02111-1307\n"
+ "* USA\n"
+ "*/\n"
+ "package org.ow2.jasmine.rules.packages.InsertJasmineEventInNotificationDatabase\n"
+ "\n"
+ "import java.io.Serializable;\n"
+ "import java.util.Date;\n"
+ "\n"
+ "import org.objectweb.jasmine.rules.dispatcher.NotificationDispatcher;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventEB;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventNotification;\n"
+ "\n"
+ "rule \"Insert in database each event\"\n"
+ "    no-loop false\n"
+ "    when\n"
+ "        $event : JasmineEventEB()\n"
+ "    then\n"
+ "        // Create a new notification\n"
+ "        // notification id is auto-generated\n"
+ "        JasmineEventNotification notification = new JasmineEventNotification();\n"
+ "        \n"
+ "        // Set the notification message\n"
+ "        notification.setMessage($event.getProbe());\n"
+ "        // Set the notification date\n"
+ "        notification.setDate(new Date());\n"
+ "        // Set the notification level\n"
+ "        notification.setLevel(\"Info\");\n"
+ "        // set the notification status\n"
+ "        notification.setStatus(false);\n"
+ "        // Set the rule\n"
+ "        // The rules are configured in notification-config.xml file\n"
+ "        notification.setRule(\"InsertJasmineEventInNotificationDatabase\");\n"
+ "        \n"
+ "        // Add some details to the notification\n"
+ "        notification.addDetail(\"domain\", $event.getDomain());\n"
+ "        notification.addDetail(\"server\", $event.getServer());\n"
+ "        notification.addDetail(\"timestamp\", $event.getTimestamp().toString());\n"
+ "        \n"
+ "        // Send the notification to the dispatcher\n"
+ "        NotificationDispatcher.dispatchEvent(NotificationDispatcher.EventAction.SAVE_IN_DATABASE, notification);\n"
+ "\t\t   \n"
+ "        retract($event);\n"
+ "end";
		exampleRulePackages.add(rp2);
		
		TextualRulePackage rp3 = new TextualRulePackage();
		rp3.displayName = "Send Jasmine Event As Notification Mail";
		rp3.systemName = "org.ow2.jasmine.rules.packages.SendJasmineEventAsNotificationMail";
		rp3.ruleEngineInstanceName = managedWorkingMemoryName;
		rp3.description = "This is an example rule package with only one rule that matches every JasmineEventEB inserted and generates a mail notification.";
		rp3.state = TextualRulePackage.DEACTIVATED;
		// This DRL rule builds the same kind of notification and dispatches it with SEND_MAIL,
		// passing two extra address arguments.
		rp3.content = "/**\n"
+ "* JASMINe\n"
+ "* Copyright (C) 2009 Example Company\n"
+ "* Contact: contact@mail.example\n"
+ "*\n"
+ "* This library is free software; you can redistribute it and/or\n"
+ "* modify it under the terms of the GNU Lesser General Public\n"
+ "* License as published by the Free Software Foundation; either\n"
+ "* version 2.1 of the License, or any later version.\n"
+ "*\n"
+ "* This library is distributed in the hope that it will be useful,\n"
+ "* but WITHOUT ANY WARRANTY; without even the implied warranty of\n"
+ "* MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the GNU\n"
+ "* Lesser General Public License for more details.\n"
+ "*\n"
+ "* You should have received a copy of the GNU Lesser General Public\n"
+ "* License along with this library; if not, write to the Free Software\n"
+ "* Foundation, Inc., 59 Temple Place, Suite 330, Boston, MA  02111-1307\n"
+ "* USA\n"
+ "*/\n"
+ "package org.ow2.jasmine.rules.packages.SendJasmineEventAsNotificationMail\n"
+ "\n"
+ "import java.io.Serializable;\n"
+ "import java.util.Date;\n"
+ "\n"
+ "import org.objectweb.jasmine.rules.dispatcher.NotificationDispatcher;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventEB;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventNotification;\n"
+ "\n"
+ "rule \"Send each event as a mail\"\n"
+ "    no-loop false\n"
+ "    when\n"
+ "        $event : JasmineEventEB()\n"
+ "    then\n"
+ "        // Create a new notification\n"
+ "        // notification id is auto-generated\n"
+ "        JasmineEventNotification notification = new JasmineEventNotification();\n"
+ "        \n"
+ "        // Set the notification message\n"
+ "        notification.setMessage($event.getProbe());\n"
+ "        // Set the notification date\n"
+ "        notification.setDate(new Date());\n"
+ "        // Set the notification level\n"
+ "        notification.setLevel(\"Info\");\n"
+ "        // Set the notification status\n"
+ "        notification.setStatus(false);\n"
+ "        // Set the rule\n"
+ "        // The rules are configured in notification-config.xml file\n"
+ "        notification.setRule(\"SendJasmineEventAsNotificationMail\");\n"
+ "        \n"
+ "        // Add some details to the notification\n"
+ "        notification.addDetail(\"domain\", $event.getDomain());\n"
+ "        notification.addDetail(\"server\", $event.getServer());\n"
+ "        notification.addDetail(\"timestamp\", $event.getTimestamp().toString());\n"
+ "        \n"
+ "        // Send the notification to the dispatcher\n"
+ "        NotificationDispatcher.dispatchEvent(NotificationDispatcher.EventAction.SEND_MAIL, notification,\"contact@mail.example\",\"to@address.com\");\n"
+ "\n"
+ "end";
		exampleRulePackages.add(rp3);
		
		TextualRulePackage rp4 = new TextualRulePackage();
		rp4.displayName = "Export Jasmine Event As JMX Notification";
		rp4.systemName = "org.ow2.jasmine.rules.packages.ExportJasmineEventAsJMXNotification";
		rp4.ruleEngineInstanceName = managedWorkingMemoryName;
		rp4.description = "Exports each matched JASMINe event as a JMX notification.";
		rp4.state = TextualRulePackage.DEACTIVATED;
		// This DRL rule builds the same kind of notification and dispatches it with JMX_EXPORT.
		rp4.content = "/**\n"
+ "* JASMINe\n"
+ "* Copyright (C) 2009 Example Company\n"
+ "* Contact: contact@mail.example\n"
+ "*\n"
+ "* This library is free software; you can redistribute it and/or\n"
+ "* modify it under the terms of the GNU Lesser General Public\n"
+ "* License as published by the Free Software Foundation; either\n"
+ "* version 2.1 of the License, or any later version.\n"
+ "*\n"
+ "* This library is distributed in the hope that it will be useful,\n"
+ "* but WITHOUT ANY WARRANTY; without even the implied warranty of\n"
+ "* MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the GNU\n"
+ "* Lesser General Public License for more details.\n"
+ "*\n"
+ "* You should have received a copy of the GNU Lesser General Public\n"
+ "* License along with this library; if not, write to the Free Software\n"
+ "* Foundation, Inc., 59 Temple Place, Suite 330, Boston, MA  02111-1307\n"
+ "* USA\n"
+ "*/\n"
+ "package org.ow2.jasmine.rules.packages.ExportJasmineEventAsJMXNotification\n"
+ "\n"
+ "import java.io.Serializable;\n"
+ "import java.util.Date;\n"
+ "\n"
+ "import org.objectweb.jasmine.rules.dispatcher.NotificationDispatcher;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventEB;\n"
+ "import org.ow2.jasmine.event.beans.JasmineEventNotification;\n"
+ "\n"
+ "rule \"export each event as a JMX notification\"\n"
+ "    no-loop false\n"
+ "    when\n"
+ "        $event : JasmineEventEB()\n"
+ "    then\n"
+ "        // Create a new notification\n"
+ "        // notification id is auto-generated\n"
+ "        JasmineEventNotification notification = new JasmineEventNotification();\n"
+ "        \n"
+ "        // Set the notification message\n"
+ "        notification.setMessage($event.getProbe());\n"
+ "        // Set the notification date\n"
+ "        notification.setDate(new Date());\n"
+ "        // Set the notification level\n"
+ "        notification.setLevel(\"Info\");\n"
+ "        // Set the notification status\n"
+ "        notification.setStatus(false);\n"
+ "        // Set the rule\n"
+ "        // The rules are configured in notification-config.xml file\n"
+ "        notification.setRule(\"ExportJasmineEventAsJMXNotification\");\n"
+ "        \n"
+ "        // Add some details to the notification\n"
+ "        notification.addDetail(\"domain\", $event.getDomain());\n"
+ "        notification.addDetail(\"server\", $event.getServer());\n"
+ "        notification.addDetail(\"timestamp\", $event.getTimestamp().toString());\n"
+ "        \n"
+ "        // Send the notification to the dispatcher\n"
+ "        NotificationDispatcher.dispatchEvent(NotificationDispatcher.EventAction.JMX_EXPORT, notification);\n"
+ "\n"
+ "end";
		exampleRulePackages.add(rp4);
		
		// The packages are saved one at a time through saveRulePackage. The first failing save
		// stops the loop and propagates to the constructor, which wraps it.
		for(IRulePackage rulePackage:exampleRulePackages){
			saveRulePackage(rulePackage);
		}
	}
}
