/*
 * Checks the authorization model in memory and through an XMI file. Roles collect their actions
 * through inherited roles, action literals resolve by their string and carry mandatory actions,
 * and an Auth with roles, users and an id survives a save and a load. Each save test maps the XMI
 * factory to every extension and writes into the JUnit temporary directory, then reads the file in
 * a fresh ResourceSet.
 */
package com.torrimex.app.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuthorizationModelTest {

	@TempDir
	Path dir;

	/** Roles built as SystemRole builds them: all actions include the inherited roles' actions. */
	@Test
	void roleAllActionsIncludeInheritedRoles() {
		Role consult = AuthorizationFactory.eINSTANCE.createRole("ParameterConsult");
		consult.getAction().add(Action.PARAMETER_KEY_ACCESS);
		Role action = AuthorizationFactory.eINSTANCE.createRole("SessionAction");
		action.getAction().add(Action.SESSION_RESTART);
		Role admin = AuthorizationFactory.eINSTANCE.createRole("ParameterAdmin");
		admin.getAction().add(Action.PARAMETER_KEY_DELETE);
		admin.getInherit().add(consult);
		// admin inherits consult and consult inherits action; the next line makes action inherit
		// admin, so each role reaches the other two.
		consult.getInherit().add(action);
		// a cycle must not loop
		action.getInherit().add(admin);

		// Expected union: admin's own PARAMETER_KEY_DELETE, consult's PARAMETER_KEY_ACCESS and
		// action's SESSION_RESTART, each once; comparing sets ignores order.
		Set<Action> all = admin.getAllAction();
		assertEquals(Set.of(Action.PARAMETER_KEY_DELETE, Action.PARAMETER_KEY_ACCESS, Action.SESSION_RESTART), all);
		// Starting from consult reaches the same three actions around the cycle, so the result
		// does not depend on which role starts.
		assertEquals(Set.of(Action.PARAMETER_KEY_ACCESS, Action.SESSION_RESTART, Action.PARAMETER_KEY_DELETE), consult.getAllAction());
		// the new literals take part in the access rule: a key update needs the key access
		assertTrue(Action.PARAMETER_KEY_UPDATE.getMandatoryAction().contains(Action.PARAMETER_KEY_ACCESS));
		// Action.get resolves the literal from its string form "runtime.delivery.delete".
		assertEquals(Action.RUNTIME_DELIVERY_DELETE, Action.get("runtime.delivery.delete"));
	}

	/** An Auth with roles and users is saved and read back with its references. */
	@Test
	void authSavesAndLoads() throws Exception {
		AuthorizationFactory f = AuthorizationFactory.eINSTANCE;
		Auth auth = f.createAuth();
		Role consult = f.createRole("consult");
		consult.setId("r1");
		consult.getAction().add(Action.SESSION_ACCESS);
		Role admin = f.createRole("admin");
		admin.setId("r2");
		admin.getAction().add(Action.SESSION_DELETE);
		// admin inherits consult, so after the reload admin's all actions must also hold consult's
		// SESSION_ACCESS.
		admin.getInherit().add(consult);
		User user = f.createUser();
		user.setId("u1");
		user.setName("alice");
		user.getRoles().add(admin);
		auth.getRole().add(consult);
		auth.getRole().add(admin);
		auth.getUser().add(user);

		ResourceSet rs = new ResourceSetImpl();
		// The "*" key maps the XMI factory to every extension, so the .xmi file is written and
		// read as XMI.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		URI uri = URI.createFileURI(new File(dir.toFile(), "auth.xmi").getAbsolutePath());
		Resource r = rs.createResource(uri);
		r.getContents().add(auth);
		r.save(null);

		// A second, empty ResourceSet makes the assertions see only what was read from the file,
		// not the objects built above.
		ResourceSet rs2 = new ResourceSetImpl();
		rs2.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		Resource back = rs2.getResource(uri, true);
		Auth loaded = (Auth) back.getContents().get(0);
		User u = loaded.getUser().get(0);
		assertEquals("alice", u.getName());
		// The user's role reference must resolve to the loaded admin, and admin's inheritance to
		// the loaded consult, for getAllAction to return both actions.
		Role loadedAdmin = u.getRoles().get(0);
		assertEquals("admin", loadedAdmin.getName());
		assertEquals(Set.of(Action.SESSION_DELETE, Action.SESSION_ACCESS), loadedAdmin.getAllAction());
	}

	/** The id of an Auth is set reflectively, as loading does, and read back from the saved file. */
	@Test
	void authIdSavesAndLoads() throws Exception {
		Auth auth = AuthorizationFactory.eINSTANCE.createAuth();
		// eSet with the feature literal takes the reflective path, not the generated setter.
		auth.eSet(AuthorizationPackage.Literals.AUTH__ID, "a1");

		ResourceSet rs = new ResourceSetImpl();
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		URI uri = URI.createFileURI(new File(dir.toFile(), "auth-id.xmi").getAbsolutePath());
		Resource r = rs.createResource(uri);
		r.getContents().add(auth);
		r.save(null);

		ResourceSet rs2 = new ResourceSetImpl();
		rs2.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		Auth loaded = (Auth) rs2.getResource(uri, true).getContents().get(0);
		assertEquals("a1", loaded.getId());
	}
}
