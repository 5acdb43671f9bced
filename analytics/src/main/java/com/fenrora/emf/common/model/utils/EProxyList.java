/*
 * Lazily turns a plain list of persisted model objects into an EMF reference list. A caller first
 * hands over the backing list and its resource through setWrappedList. The list then stays
 * unconverted until nearly any read, write or basic-access method runs, since each of these first
 * calls resolveWrappedList. That step maps every backing object to an EObject through the
 * resource's object store, creates a proxy when none is loaded, and appends them all at once.
 * Proxies are later resolved against the same resource, and elements added through inverseAdd are
 * attached to a resource.
 */
package com.fenrora.emf.common.model.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.texo.model.ModelResolver;

public class EProxyList<E> extends EObjectResolvingEList<E> implements
		IProxyList {

	/**
	 * Backing objects still to be converted; while null, resolution is skipped and the list
	 * behaves as a plain EMF list.
	 */
	private List wrappedList = null;
	/**
	 * Set once a conversion finishes; afterwards resolveWrappedList returns at once and equals
	 * compares contents.
	 */
	private boolean wrappedListResolved = false;
	/**
	 * Supplies the object store used to map backing objects to URIs and EObjects, and is the
	 * fallback resource for proxy resolution and attaching.
	 */
	private TorrimexTexoResource resource;

	public EProxyList(Class<?> dataClass, InternalEObject owner, int featureID) {
		super((Class<E>) dataClass, owner, featureID);
	}

	/**
	 * Only stores the arguments; conversion waits until the first list operation.
	 */
	public void setWrappedList(List list, TorrimexTexoResource resource) {
		wrappedList = list;
		this.resource = resource;
	}

	/**
	 * Reentrancy guard: resolveWrappedList itself calls addAll, which calls back into
	 * resolveWrappedList, and this flag makes that nested call return instead of converting twice.
	 * The method is synchronized, but Java locks are reentrant, so the lock alone would not stop
	 * the nested call.
	 */
	boolean resolving = false;

	private synchronized void resolveWrappedList() {
		if (wrappedListResolved)
			return;
		if (wrappedList == null)
			return;
		if (resolving)
			return;
		// The owner's notifications are switched off so appending the converted elements sends no
		// change notifications. The finally block sets delivery to true again even if conversion
		// throws, and the resolved flag stays false, so a later call retries.
		owner.eSetDeliver(false);
		resolving = true;
		try {
			List l = new ArrayList();
			for (Object p : wrappedList) {
				URI proxyURI = resource.getEObjectStore().toUri(p);
				EObject emfObject = resource.getEObjectStore()
						.getEObject(proxyURI);
				// No loaded object exists for this URI, so an empty instance is built of the
				// EClass the resolver maps the backing object's Java class to, and it is marked as
				// a proxy for that URI. For example, three backing objects of which two are
				// already loaded give two real EObjects and one proxy, in the backing list's
				// order.
				if (emfObject == null) {
					ModelResolver.ModelDescriptor desc = ModelResolver.getInstance()
							.getModelDescriptor(p.getClass(), true);
					emfObject = desc
							.getEClassifier()
							.getEPackage()
							.getEFactoryInstance()
							.create((EClass) desc.getEClassifier());
					((InternalEObject) emfObject).eSetProxyURI(proxyURI);
				}
				l.add(emfObject);
			}
			// All elements go in with one addAll after the loop, so a failure inside the loop
			// leaves the list unchanged.
			addAll(l);
			wrappedListResolved = true;
		} finally {
			owner.eSetDeliver(true);
			resolving = false;
		}
	}

	/**
	 * Each override below follows the same pattern: convert the backing list first, then delegate,
	 * so the inherited code works on the converted elements.
	 */
	@Override
	public boolean add(E object) {
		resolveWrappedList();
		return super.add(object);
	}

	@Override
	public void add(int index, E object) {
		resolveWrappedList();
		super.add(index, object);
	}

	@Override
	public E remove(int index) {
		resolveWrappedList();
		return super.remove(index);
	}

	@Override
	public boolean remove(Object object) {
		resolveWrappedList();
		return super.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		resolveWrappedList();
		return super.removeAll(collection);
	}

	public int size() {
		resolveWrappedList();
		return super.size();
	}

	public Iterator<E> iterator() {
		resolveWrappedList();
		return super.iterator();
	}

	public E get(int index) {
		resolveWrappedList();
		return super.get(index);
	}

	public int indexOf(Object object) {
		resolveWrappedList();
		return super.indexOf(object);
	}

	public int lastIndexOf(Object object) {
		resolveWrappedList();
		return super.lastIndexOf(object);
	}

	public ListIterator<E> listIterator() {
		resolveWrappedList();
		return super.listIterator();
	}

	public ListIterator<E> listIterator(int index) {
		resolveWrappedList();
		return super.listIterator(index);
	}

	public E basicGet(int index) {
		resolveWrappedList();
		return super.basicGet(index);
	}

	public Iterator<E> basicIterator() {
		resolveWrappedList();
		return super.basicIterator();
	}

	public ListIterator<E> basicListIterator() {
		resolveWrappedList();
		return super.basicListIterator();
	}

	public List<E> basicList() {
		resolveWrappedList();
		return super.basicList();
	}

	public Object[] basicToArray() {
		resolveWrappedList();
		return super.basicToArray();
	}

	public <T> T[] basicToArray(T[] array) {
		resolveWrappedList();
		return super.basicToArray(array);
	}

	public NotificationChain basicSet(int index, E object,
			NotificationChain notifications) {
		resolveWrappedList();
		return super.basicSet(index, object, notifications);
	}

	public NotificationChain basicAdd(E object, NotificationChain notifications) {
		resolveWrappedList();
		return super.basicAdd(object, notifications);
	}

	public boolean basicContains(Object object) {
		resolveWrappedList();
		return super.basicContains(object);
	}

	public boolean basicContainsAll(Collection<?> collection) {
		resolveWrappedList();
		return super.basicContainsAll(collection);
	}

	public int basicIndexOf(Object object) {
		resolveWrappedList();
		return super.basicIndexOf(object);
	}

	public int basicLastIndexOf(Object object) {
		resolveWrappedList();
		return super.basicLastIndexOf(object);
	}

	public ListIterator<E> basicListIterator(int index) {
		resolveWrappedList();
		return super.basicListIterator(index);
	}

	public NotificationChain basicRemove(Object object,
			NotificationChain notifications) {
		resolveWrappedList();
		return super.basicRemove(object, notifications);
	}

	public boolean addAll(Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAll(collection);
	}

	public boolean addAll(int index, Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAll(index, collection);
	}

	@Override
	public boolean addAllUnique(Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAllUnique(collection);
	}

	@Override
	public boolean addAllUnique(int index, Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAllUnique(index, collection);
	}

	@Override
	public boolean addAllUnique(int index, Object[] objects, int start, int end) {
		resolveWrappedList();
		return super.addAllUnique(index, objects, start, end);
	}

	@Override
	public boolean addAllUnique(Object[] objects, int start, int end) {
		resolveWrappedList();
		return super.addAllUnique(objects, start, end);
	}

	public void addUnique(E object) {
		resolveWrappedList();
		super.addUnique(object);
	}

	public void addUnique(int index, E object) {
		resolveWrappedList();
		super.addUnique(index, object);
	}

	public void clear() {
		resolveWrappedList();
		super.clear();
	}

	/**
	 * Shares the backing list and resource with the copy rather than copying them. An unconverted
	 * original yields an unconverted clone that converts on its own first use.
	 */
	public Object clone() {
		EProxyList<E> clone = new EProxyList<E>(dataClass, owner, featureID);
		if (wrappedList != null) {
			clone.wrappedList = this.wrappedList;
			clone.resource = this.resource;
			if (!wrappedListResolved)
				return clone;
			// The clone converts its backing list first. When this list's backing array is
			// non-empty, the clone's size and data are then replaced by a copy of it.
			clone.resolveWrappedList();
			if (size > 0) {
				clone.size = size;
				clone.data = newData(size);
				System.arraycopy(data, 0, clone.data, 0, size);
			}
		} else {
			// Without a backing list, the clone is an ordinary copy of the current elements.
			if (size > 0) {
				clone.size = size;
				clone.data = newData(size);
				System.arraycopy(data, 0, clone.data, 0, size);
			}
		}
		return clone;
	}

	public boolean contains(Object object) {
		resolveWrappedList();
		return super.contains(object);
	}

	public boolean containsAll(Collection<?> c) {
		resolveWrappedList();
		return super.containsAll(c);
	}

	public Object[] data() {
		resolveWrappedList();
		return super.data();
	}

	/**
	 * Avoids triggering conversion: while this list is unconverted, another EProxyList is equal
	 * only if it wraps the very same non-null backing list instance. Once converted, or for other
	 * list types, the inherited element-wise comparison applies.
	 */
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (object instanceof EProxyList<?>) {
			if (!wrappedListResolved) {
				if (wrappedList != null
						&& wrappedList == ((EProxyList) object).wrappedList)
					return true;
				return false;
			}
		}
		return super.equals(object);
	}

	public Object get(boolean resolve) {
		resolveWrappedList();
		return super.get(resolve);
	}

	public void grow(int minimumCapacity) {
		resolveWrappedList();
		super.grow(minimumCapacity);
	}

	/**
	 * Proxies are resolved against the backing resource when one is set; otherwise the inherited
	 * resolution is used.
	 */
	protected EObject resolveProxy(EObject eObject) {
		if (eObject.eIsProxy() && resource != null) {
			return EcoreUtil.resolve(eObject, resource);
		}
		return super.resolveProxy(eObject);
	};

	/**
	 * After the inverse reference is set, a newly added EObject is attached to the owner's
	 * resource if it has one, else to the backing resource. The owner's resource is cast to
	 * ResourceImpl, so another resource class would throw ClassCastException.
	 */
	public NotificationChain inverseAdd(E object, NotificationChain notifications) {
		resolveWrappedList();
		NotificationChain res = super.inverseAdd(object, notifications);
		if (object instanceof EObject) {
			if (owner.eResource() != null) {
				((ResourceImpl) owner.eResource()).attached((EObject) object);
			} else if (resource != null) {
				resource.attached((EObject) object);
			}
		}
		return res;
	}

	public NotificationChain inverseRemove(E object,
			NotificationChain notifications) {
		resolveWrappedList();
		return super.inverseRemove(object, notifications);
	}

	public boolean isEmpty() {
		resolveWrappedList();
		return super.isEmpty();
	}

	public Object[] toArray() {
		resolveWrappedList();
		return super.toArray();
	}

	public <T> T[] toArray(T[] array) {
		resolveWrappedList();
		return super.toArray(array);
	}

	public void move(int index, E object) {
		resolveWrappedList();
		super.move(index, object);
	}

	public E move(int targetIndex, int sourceIndex) {
		resolveWrappedList();
		return super.move(targetIndex, sourceIndex);
	}

	public boolean retainAll(Collection<?> collection) {
		resolveWrappedList();
		return super.retainAll(collection);
	}

	public E setUnique(int index, E object) {
		resolveWrappedList();
		return super.setUnique(index, object);
	}

	/**
	 * Converts before replacing the data, so setData overwrites the converted elements rather than
	 * having them appended by a later call.
	 */
	public void setData(int size, Object[] data) {
		resolveWrappedList();
		super.setData(size, data);
	}

	public void shrink() {
		resolveWrappedList();
		super.shrink();
	}

	public E set(int index, E object) {
		resolveWrappedList();
		return super.set(index, object);
	}

	/**
	 * The sub-list is taken after conversion, so its index range refers to the converted elements.
	 */
	public List<E> subList(int fromIndex, int toIndex) {
		resolveWrappedList();
		return super.subList(fromIndex, toIndex);
	}

}
