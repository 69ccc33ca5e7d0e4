/*
 * Holds one named rule of a visual package as two ordered lists of DRL snippets: the conditions
 * and the consequences. Both lists are loaded eagerly together with the rule. Their order columns
 * keep the snippets in the order they were added, which is the order the DRL lists them in.
 */
package org.ow2.jasmine.rules.manager.model.visual;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A rule of a visual rule package: its conditions and its consequences.
 */
@Entity
public class Rule implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@XmlTransient
	public Long id;

	public String name;

	@ElementCollection(fetch = FetchType.EAGER)
	@OrderColumn
	public List<LHSCodeSnippet> lhs = new ArrayList<LHSCodeSnippet>();

	@ElementCollection(fetch = FetchType.EAGER)
	@OrderColumn
	public List<RHSCodeSnippet> rhs = new ArrayList<RHSCodeSnippet>();
}
