package com.torrimex.ui.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.Role;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The workbench activities that Session.refreshActivities enables from the roles' actions: each
 * action names an activity of plugin.xml, and what a pattern binding covers shows only to roles
 * holding that action.
 */
class RoleActivitiesTest {

	private static final Set<String> activities = new HashSet<>();
	private static final Map<String, Set<String>> patterns = new HashMap<>();

	static {
		try {
			NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/resources/plugin.xml")).getDocumentElement().getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (e.getTagName().equals("activity")) {
					activities.add(e.getAttribute("id"));
				} else if (e.getTagName().equals("activityPatternBinding")) {
					patterns.computeIfAbsent(e.getAttribute("activityId"), k -> new HashSet<>()).add(e.getAttribute("pattern"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether a contribution (plugin id/local id) shows to a user holding these actions. */
	private static boolean shows(Set<Action> actions, String contribution) {
		for (Map.Entry<String, Set<String>> binding : patterns.entrySet()) {
			for (String pattern : binding.getValue()) {
				if (Pattern.matches(pattern, contribution)
						&& actions.stream().noneMatch(a -> a.getActivityId().equals(binding.getKey()))) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	void everyActionHasItsActivityAndEveryBindingAnActivity() {
		for (Action action : Action.VALUES) {
			assertTrue(activities.contains(action.getActivityId()), action.getLiteral());
		}
		assertEquals(Action.VALUES.size(), activities.size());
		assertTrue(activities.containsAll(patterns.keySet()));
	}

	@Test
	void rolesShowTheScreensTheirActionsCover() {
		String parameters = "com.zenriza.analytics/com.torrimex.app.execution.logs.presentation.LogsEditorID";
		String viewer = "com.zenriza.analytics/com.zenriza.ui.session.action.OpenAuthViewer";
		Set<Action> consult = new HashSet<>(SystemRole.ParameterConsult.getAllAction());
		assertTrue(shows(consult, parameters));
		assertFalse(shows(consult, viewer));
		// the navigator's New Runtime needs the runtime creation right
		String newRuntime = "com.zenriza.analytics/com.zenriza.ui.navigator.action.runtimes.newRuntime";
		assertFalse(shows(consult, newRuntime));
		// the admin role inherits the consult role's actions and adds the changes
		Set<Action> admin = new HashSet<>(SystemRole.ParameterAdmin.getAllAction());
		assertTrue(admin.containsAll(consult));
		assertTrue(shows(admin, newRuntime));
		assertFalse(shows(new HashSet<>(SystemRole.SessionConsult.getAllAction()), parameters));
		Set<Action> all = new HashSet<>();
		for (Role role : SystemRole.getRoles()) {
			all.addAll(role.getAllAction());
		}
		assertTrue(shows(all, parameters) && shows(all, viewer));
	}
}
