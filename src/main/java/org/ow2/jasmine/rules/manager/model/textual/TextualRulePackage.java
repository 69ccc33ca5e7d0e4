package org.ow2.jasmine.rules.manager.model.textual;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.xml.bind.annotation.XmlRootElement;

import org.ow2.jasmine.rules.manager.model.AbstractRulePackage;

/**
 * A rule package written directly in DRL.
 */
@Entity
@XmlRootElement
public class TextualRulePackage extends AbstractRulePackage {

	private static final long serialVersionUID = 1L;

	/**
	 * The DRL source of the package.
	 */
	@Lob
	@Column(length = 1048576)
	public String content;

	/**
	 * Returns the content unchanged, so the package name in the DRL is whatever the text declares,
	 * not systemName.
	 */
	public String getDrlSource() {
		return content;
	}
}
