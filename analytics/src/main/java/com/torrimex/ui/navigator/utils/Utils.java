/*
 * Loads repository, delivery project and navigator entities through JPA and wraps each one as an
 * IPotentialResource whose concrete IResource is only built when createResource is called.
 * getRepositoryProjects and getDeliveryProjects run a query on a manager the caller supplies,
 * leave it open, and return an empty list for a null manager. The two synchronize methods get
 * their own manager from Activator.getDefault(), query with it and close it in finally. Failures
 * there are logged, and whatever entries were collected before the failure are returned.
 */
package com.torrimex.ui.navigator.utils;

import com.zenriza.analytics.datasource.Activator;
import com.zenriza.ui.common.resource.IResource;
import com.torrimex.app.navigator.NavigatorFolder;
import com.torrimex.app.navigator.NavigatorResourceItem;
import com.torrimex.app.repository.jpa.repo.Builder;
import com.torrimex.app.repository.jpa.repo.DeliveryProject;
import com.torrimex.app.repository.repo.util.RestApiException;
import com.torrimex.ui.navigator.OwnDataBaseDir;
import com.torrimex.ui.navigator.OwnEERepository;
import com.torrimex.ui.navigator.OwnStreamCriteria;
import com.torrimex.ui.navigator.data.IPotentialResource;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Utils {
	private static final Logger logger = LogManager.getLogger(Utils.class);

	/**
	 * Selects the repo_Project entities whose nested project reference has resourceId equal to
	 * repositoryId. A null manager runs no query and returns the immutable
	 * Collections.emptyList().
	 */
	@SuppressWarnings("unchecked")
	public static List<Builder> getRepositoryProjects(EntityManager mgr, String repositoryId) {
		String queryStr;
		Query query;

		if (mgr != null) {
			queryStr = "SELECT project FROM repo_Project project WHERE project.project.resourceId = :repository_id";
			query = mgr.createQuery(queryStr);
			query.setParameter("repository_id", repositoryId);
			try {
				return query.getResultList();
			} catch (NoResultException exception) {
				// A NoResultException reaches callers as the shared
				// RestApiException.REPOSITORY_NOT_FOUND instance, not as the JPA exception.
				throw RestApiException.REPOSITORY_NOT_FOUND;
			}
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Returns every repo_Repository row with no filter, typed as DeliveryProject. As above, a null
	 * manager yields an empty immutable list.
	 */
	@SuppressWarnings({ "unchecked" })
	public static List<DeliveryProject> getDeliveryProjects(EntityManager mgr) {
		String queryStr;
		Query query;

		if (mgr != null) {
			queryStr = "SELECT repo FROM repo_Repository repo";
			query = mgr.createQuery(queryStr);
			return query.getResultList();
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Wraps each repository in an IPotentialResource. The OwnEERepository is built only when
	 * createResource is called. Any exception is swallowed and the entries collected so far are
	 * returned.
	 */
	public static Collection<IPotentialResource> synchronizeEERepositories(final IResource parent) {
		// Starts as null so the finally block can tell whether a manager was ever obtained. If
		// getEntityManager throws, nothing is closed and an empty collection is returned.
		EntityManager mgr = null;
		final Collection<IPotentialResource> resources = new ArrayList<IPotentialResource>();

		try {
			mgr = Activator.getDefault().getEntityManager();
			List<DeliveryProject> repositories = getDeliveryProjects(mgr);

			for (final DeliveryProject repository : repositories) {
				resources.add(new IPotentialResource() {

					@Override
					public String getName() {
						return repository.getResourceName();
					}

					@Override
					public IResource createResource() {
						// Each call builds a new OwnEERepository from the captured entity and
						// parent. Two calls give two separate objects.
						return new OwnEERepository(repository.getResourceName(), repository.getResourceId(), parent);
					}

					@Override
					public String getId() {
						return repository.getResourceId();
					}
				});
			}

			return resources;
		} catch (Exception e) {
			logger.warn("unexpected", e);
			return resources;
		} finally {
			// The manager is opened here, so it is closed here, on success and on failure.
			if (mgr != null) {
				mgr.close();
			}
		}
	}

	/**
	 * Collects the direct children of parent: first the navigator folders, then the navigator
	 * resource items, both matched on their parent's resourceId.
	 */
	@SuppressWarnings("unchecked")
	public static Collection<IPotentialResource> synchronizeDatabaseDir(final IResource parent) {
		final Collection<IPotentialResource> resources = new ArrayList<IPotentialResource>();
		EntityManager mgr = null;
		String queryStr;
		Query query;

		try {
			mgr = Activator.getDefault().getEntityManager();

			queryStr = "SELECT folder FROM navigator_NavigatorFolder folder where folder.parent.resourceId = :parentId";
			query = mgr.createQuery(queryStr);
			// A null parent fails here with a NullPointerException, which the catch below logs, so
			// the result is an empty collection.
			query.setParameter("parentId", parent.getResourceId());
			for (final NavigatorFolder item : (List<NavigatorFolder>) query.getResultList()) {
				resources.add(new IPotentialResource() {

					@Override
					public String getName() {
						return item.getResourceName();
					}

					@Override
					public IResource createResource() {
						// Unlike OwnEERepository, this constructor takes the parent before the id.
						return new OwnDataBaseDir(item.getResourceName(), parent, item.getResourceId());
					}

					@Override
					public String getId() {
						return item.getResourceId();
					}
				});
			}

			// A second query on the same manager. Items are appended after the folders, so folders
			// always precede stream criteria in the result.
			queryStr = "SELECT resource FROM navigator_NavigatorResourceItem resource where resource.parent.resourceId = :parentId";
			query = mgr.createQuery(queryStr);
			query.setParameter("parentId", parent.getResourceId());
			for (final NavigatorResourceItem resource : (List<NavigatorResourceItem>) query.getResultList()) {
				resources.add(new IPotentialResource() {

					@Override
					public String getName() {
						return resource.getResourceName();
					}

					@Override
					public IResource createResource() {
						return new OwnStreamCriteria(resource.getResourceName(), parent, resource.getResourceId());
					}

					@Override
					public String getId() {
						return resource.getResourceId();
					}
				});
			}
		} catch (Exception e) {
			// Not rethrown, so callers cannot tell a failed load from an empty or partial one.
			logger.warn("unexpected", e);
		} finally {
			if (mgr != null) {
				mgr.close();
			}
		}

		// Returned after finally has closed the manager. If the second query fails, for example,
		// the result holds only the folder entries.
		return resources;
	}
}
