/*
 * Builds a DRL source from an ordered list of rules. It writes a package line with the system
 * name, then a rule block for each rule, with its condition snippets under when and its action
 * snippets under then. Rules are saved and deleted together with the package, and a rule taken out
 * of the list is deleted as well.
 */
package org.ow2.jasmine.rules.manager.model.visual;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.ow2.jasmine.rules.manager.model.AbstractRulePackage;

/**
 * A rule package made of rules edited part by part, whose DRL source is generated.
 */
@Entity
@XmlRootElement
public class VisualRulePackage extends AbstractRulePackage {

	private static final long serialVersionUID = 1L;

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@OrderColumn
	@XmlElement(name = "rule")
	public List<Rule> rules = new ArrayList<Rule>();

	/**
	 * @return the package declaration followed by each rule
	 */
	public String getDrlSource() {
		// With systemName "a.B" and one rule "print" that has one condition and one action, the
		// result is "package a.B", a blank line, rule "print", when, the condition, then, the
		// action and end. Each snippet is indented eight spaces. Snippets are copied as they are,
		// so each must be valid DRL on a line of its own.
		StringBuilder drl = new StringBuilder("package " + systemName + "\n");
		for (Rule rule : rules) {
			drl.append("\nrule \"").append(rule.name).append("\"\n    when\n");
			for (LHSCodeSnippet snippet : rule.lhs) {
				drl.append("        ").append(snippet.code).append('\n');
			}
			drl.append("    then\n");
			for (RHSCodeSnippet snippet : rule.rhs) {
				drl.append("        ").append(snippet.code).append('\n');
			}
			drl.append("end\n");
		}
		return drl.toString();
	}
}
