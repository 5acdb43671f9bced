package com.torrimex.ui.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torrimex.ui.tools.ImplementationLoader;

import org.junit.jupiter.api.Test;

/**
 * Session.getInstance goes through the provider that ImplementationLoader makes: the class named
 * like the type with "Impl" added, here SessionImpl.
 */
class SessionProviderTest {

	@Test
	void sessionProviderIsSessionImpl() {
		Object provider = ImplementationLoader.newInstance(Session.class);
		assertEquals(SessionImpl.class, provider.getClass());
	}

	@Test
	void aTypeWithoutImplementationFails() {
		assertThrows(RuntimeException.class, () -> ImplementationLoader.newInstance(ISingletonProvider.class));
	}
}
