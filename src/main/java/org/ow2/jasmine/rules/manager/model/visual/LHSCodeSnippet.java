package org.ow2.jasmine.rules.manager.model.visual;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * A DRL condition of the left-hand side (when) of a rule.
 */
@Embeddable
public class LHSCodeSnippet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One condition per snippet, at most 4000 characters in the column.
	 */
	@Column(length = 4000)
	public String code;
}
