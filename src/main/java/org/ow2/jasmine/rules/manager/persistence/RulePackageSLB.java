/*
 * Stores, deletes, lists and counts rule packages through JPA in a stateless bean, reachable
 * remotely under the JNDI name the launcher looks up. Queries target the abstract base class, so
 * textual and visual packages come back together. The listing query gets a filter only for each
 * argument that is not null.
 */
package org.ow2.jasmine.rules.manager.persistence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.ow2.jasmine.rules.manager.model.AbstractRulePackage;
import org.ow2.jasmine.rules.manager.model.IRulePackage;

/**
 * Session bean persisting the rule packages.
 */
@Stateless(mappedName = "db-ejb/rule")
@Remote(RulePackageSLBRemote.class)
public class RulePackageSLB implements RulePackageSLBRemote {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * merge inserts a new package or updates the stored one with the same id. The given object is
	 * not made managed, so a generated id is not set on it.
	 */
	public void saveRulePackage(IRulePackage rulePackage) throws Exception {
		entityManager.merge(rulePackage);
	}

	public void deleteRulePackage(IRulePackage rulePackage) throws Exception {
		// remove needs a managed entity, so a detached package is first merged, and the managed
		// copy that merge returns is the one removed.
		entityManager.remove(entityManager.merge(rulePackage));
	}

	public IRulePackage[] getRulePackages(Integer marker, String systemName, String displayName, String ruleEngineInstanceName,
			String filter4, String state, String filter6, Integer maxResults) throws Exception {
		// "1 = 1" lets every filter be appended with AND without tracking which one comes first.
		StringBuilder jpql = new StringBuilder("SELECT p FROM AbstractRulePackage p WHERE 1 = 1");
		Map<String, String> filters = new HashMap<String, String>();
		filters.put("systemName", systemName);
		filters.put("displayName", displayName);
		filters.put("ruleEngineInstanceName", ruleEngineInstanceName);
		filters.put("state", state);
		// A null argument means no filter on that field. The remaining keys serve as both field
		// names and parameter names. For example, giving only state "ACTIVATED" yields "... WHERE
		// 1 = 1 AND p.state = :state ORDER BY p.id".
		filters.values().removeIf(value -> value == null);
		for (String field : filters.keySet()) {
			jpql.append(" AND p.").append(field).append(" = :").append(field);
		}
		TypedQuery<AbstractRulePackage> query = entityManager.createQuery(jpql.append(" ORDER BY p.id").toString(), AbstractRulePackage.class);
		filters.forEach(query::setParameter);
		// marker is the zero-based index of the first result; together with maxResults it pages
		// through the id order.
		if (marker != null) {
			query.setFirstResult(marker);
		}
		if (maxResults != null) {
			query.setMaxResults(maxResults);
		}
		return query.getResultList().toArray(new IRulePackage[0]);
	}

	public int countRulePackages() {
		return entityManager.createQuery("SELECT COUNT(p) FROM AbstractRulePackage p", Long.class).getSingleResult().intValue();
	}

	public int countRulePackages(String ruleEngineInstanceName) {
		return entityManager.createQuery("SELECT COUNT(p) FROM AbstractRulePackage p WHERE p.ruleEngineInstanceName = :instance", Long.class)
				.setParameter("instance", ruleEngineInstanceName).getSingleResult().intValue();
	}

	public List<String> getRuleEngineInstancesToManage() {
		return entityManager.createQuery("SELECT DISTINCT p.ruleEngineInstanceName FROM AbstractRulePackage p", String.class).getResultList();
	}

	/**
	 * True when no package of the given instance already uses the system name; the same name in
	 * another instance does not count.
	 */
	public Boolean checkNameAvailability(String systemName, String instancename) throws Exception {
		return entityManager.createQuery("SELECT COUNT(p) FROM AbstractRulePackage p WHERE p.systemName = :systemName"
				+ " AND p.ruleEngineInstanceName = :instance", Long.class)
				.setParameter("systemName", systemName).setParameter("instance", instancename).getSingleResult() == 0;
	}
}
