package org.ow2.jasmine.rules.manager.model.visual;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * A DRL action of the right-hand side (then) of a rule.
 */
@Embeddable
public class RHSCodeSnippet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One action per snippet, at most 4000 characters in the column.
	 */
	@Column(length = 4000)
	public String code;
}
