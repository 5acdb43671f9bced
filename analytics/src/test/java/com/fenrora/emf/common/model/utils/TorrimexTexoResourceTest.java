/*
 * Checks how the Texo-backed resource sorts its contents into insert, update and delete lists on
 * save, using a store that only records each persist call. Each test gives a resource a URI and
 * the recording store, adds an Application and saves. It then changes or removes the Application
 * and saves again, and compares the recorded lists of each save in call order.
 */
package com.fenrora.emf.common.model.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.texo.store.EObjectStore;
import org.junit.jupiter.api.Test;

class TorrimexTexoResourceTest {

	/** Records what the resource hands to its store. */
	static class RecordingStore extends EObjectStore {
		/**
		 * One entry per persist call, in call order, so index 0 is the first save; each entry
		 * holds three lists: inserts, updates, deletes.
		 */
		final List<List<List<EObject>>> persisted = new ArrayList<>();

		@Override
		public void persist(List<EObject> toInsert, List<EObject> toUpdate, List<EObject> toDelete) {
			// Each list is copied before it is kept, so later changes to the lists the caller
			// passed cannot alter what was recorded.
			persisted.add(List.of(new ArrayList<>(toInsert), new ArrayList<>(toUpdate), new ArrayList<>(toDelete)));
		}

		@Override
		protected EObject loadEObject(EClass eClass, String idString) {
			// Returning null, empty lists, zero or doing nothing is enough here, because the tests
			// only read what persist received.
			return null;
		}

		@Override
		public List<EObject> query(String qry, Map<String, Object> namedParameters, int firstResult, int maxResults) {
			return new ArrayList<>();
		}

		@Override
		public void refresh(EObject eObject) {
		}

		@Override
		public List<EObject> getReferingObjects(EObject eTarget, int maxResult, boolean includeContainerReferences) {
			return new ArrayList<>();
		}

		@Override
		public long count(String qry, Map<String, Object> namedParameters) {
			return 0;
		}
	}

	/** A new object is inserted on the first save; a later change to it is sent as an update. */
	@Test
	void saveSendsNewObjectsAsInsertsAndChangedOnesAsUpdates() throws Exception {
		TorrimexJsonTexoResource resource = new TorrimexJsonTexoResource();
		resource.setURI(URI.createURI("http://127.0.0.1:1/texo/jsonws/"));
		RecordingStore store = new RecordingStore();
		resource.setEObjectStore(store);
		Application app = LogsFactory.eINSTANCE.createApplication();
		resource.getContents().add(app);
		// First save of a never-persisted Application, so it is expected as an insert; the
		// username option is passed here, and the second save passes null options.
		resource.save(Map.of(TorrimexTexoResource.SAVE_OPTION_USERNAME, "alice"));

		app.setVersion("2");
		resource.save(null);

		// Expected trace: save 1 gives ([app], [], []); after setVersion("2"), save 2 gives ([],
		// [app], []).
		assertEquals(List.of(List.of(app), List.of(), List.of()), store.persisted.get(0));
		assertEquals(List.of(List.of(), List.of(app), List.of()), store.persisted.get(1));
	}

	/** An object removed after it was saved is sent as a delete on the next save. */
	@Test
	void saveSendsRemovedObjectsAsDeletes() throws Exception {
		TorrimexJsonTexoResource resource = new TorrimexJsonTexoResource();
		resource.setURI(URI.createURI("http://127.0.0.1:1/texo/jsonws/"));
		RecordingStore store = new RecordingStore();
		resource.setEObjectStore(store);
		Application app = LogsFactory.eINSTANCE.createApplication();
		resource.getContents().add(app);
		resource.save(null);

		resource.getContents().remove(app);
		resource.save(null);

		// Only the second save is checked: the removal after a saved insert yields ([], [],
		// [app]).
		assertEquals(List.of(List.of(), List.of(), List.of(app)), store.persisted.get(1));
	}
}
