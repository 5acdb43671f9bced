package com.torrimex.ui.resource;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/**
 * The documentation editor's input unregisters its package when it is disposed, also when no
 * package zip was registered for it (a session run from no deployed package).
 */
class DocumentationHandlerTest {

	@Test
	void unregisteringAPackageThatWasNeverRegisteredDoesNothing() {
		DocumentationHandler handler = new DocumentationHandler();
		assertDoesNotThrow(() -> handler.unregisterPackage("Sales"));
	}
}
