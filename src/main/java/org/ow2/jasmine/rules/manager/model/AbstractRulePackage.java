/*
 * Holds the stored fields shared by textual and visual rule packages, all kept in one table
 * because single-table inheritance is used, together with the four state strings a package moves
 * between. JPA generates the id. XML export leaves out the id and the previous system name.
 */
package org.ow2.jasmine.rules.manager.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The stored properties common to every kind of rule package.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractRulePackage implements IRulePackage, Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ACTIVATED = "ACTIVATED";

	public static final String DEACTIVATED = "DEACTIVATED";

	public static final String ACTIVATION_REQUESTED = "ACTIVATION_REQUESTED";

	public static final String DEACTIVATION_REQUESTED = "DEACTIVATION_REQUESTED";

	@Id
	@GeneratedValue
	@XmlTransient
	public Long id;

	public String systemName;

	/**
	 * The caller sets this before committing a rename. Being transient, it is not stored, so it is
	 * null again once the package is reloaded.
	 */
	@Transient
	@XmlTransient
	public String previousSystemName;

	public String displayName;

	public String description;

	public String ruleEngineInstanceName;

	public String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getPreviousSystemName() {
		return previousSystemName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
