/*
 * A containment list for the Eclipse Modeling Framework that fills itself lazily from a plain list
 * of model objects. The caller hands over that list and a TorrimexTexoResource through
 * setWrappedList. The first read or write then runs resolveWrappedList, which turns each object
 * into an EObject. It uses the object held by the resource's object store, or a new proxy carrying
 * the object's URI when the store has none. The list's contents are replaced while the owner's
 * notifications are off. Later, resolveProxy resolves those proxies against the same resource, and
 * inverseAdd attaches each added object to the owner's resource, or to the stored resource when
 * the owner has none.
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
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.texo.model.ModelResolver;

/**
 * Resolving containment list whose contents stay empty or stale until resolveWrappedList runs, so
 * every access path is overridden to resolve first.
 */
public class EProxyContainmentList<E> extends EObjectContainmentEList.Resolving<E> implements IProxyList {
	/**
	 * Source objects to convert on first access, or null when no lazy filling is set up.
	 */
	private List wrappedList = null;
	/**
	 * Set to true only after a full, successful conversion of wrappedList, and reset by
	 * setWrappedList.
	 */
	private boolean wrappedListResolved = false;
	/**
	 * Resource whose object store maps wrapped objects to URIs and EObjects, and against which
	 * proxies are resolved.
	 */
	private TorrimexTexoResource resource;
	/**
	 * The class token is cast unchecked to Class<E>, so the caller must pass the element type this
	 * list holds.
	 */
	public EProxyContainmentList(Class<?> dataClass, InternalEObject owner, int featureID) {
		super((Class<E>) dataClass, owner, featureID);
	}


	/**
	 * Setting a new source marks the list unresolved, so the next access rebuilds the contents
	 * from this list and drops whatever elements were there before.
	 */
	@Override
	public void setWrappedList(List wrappedList,TorrimexTexoResource resource) {
		this.wrappedList = wrappedList;
		this.resource = resource;
		wrappedListResolved = false;
	}

	/**
	 * Re-entrancy guard. Inside resolveWrappedList, clear() and addAll() call back into
	 * resolveWrappedList before wrappedListResolved is set. This flag makes those inner calls
	 * return at once instead of recursing.
	 */
	boolean resolving = false;
	/**
	 * Returns early when the list is already resolved, when there is nothing to resolve, or when a
	 * resolution is already running on this thread's call stack.
	 */
	private synchronized void resolveWrappedList() {
		if(wrappedListResolved) {
			return;
		}
		
		if(wrappedList == null) {
			return;
		}
		
		if(resolving) {
			return;
		}
		
		// Switches off the owner's notification delivery so that rebuilding the list does not
		// report the loaded elements to adapters as user changes. The finally block turns delivery
		// back on even if the conversion throws.
		owner.eSetDeliver(false);
		
		resolving = true;
		try {
			List l = new ArrayList();
			for(Object o : wrappedList) {					
				// Each wrapped object is mapped to its URI, and the object store is asked for an
				// existing EObject with that URI.
				URI proxyURI =  resource.getEObjectStore().toUri(o);
				EObject emfObject = resource.getEObjectStore().getEObject(proxyURI);
					// With no stored EObject, an empty instance of the EClass registered for the
					// object's Java class is created and given the URI as its proxy URI, so
					// resolveProxy can load the real object later.
					if(emfObject==null) {
						ModelResolver.ModelDescriptor desc = ModelResolver.getInstance().getModelDescriptor(o.getClass(), true);
						emfObject = desc.getEClassifier().getEPackage().getEFactoryInstance().create((EClass)desc.getEClassifier());
						((InternalEObject)emfObject).eSetProxyURI(proxyURI);
					}
				l.add(emfObject);
			}
			// Clearing first means elements added before resolution are discarded, and the list
			// ends up with exactly one entry per wrapped object, in the same order.
			clear();
			addAll(l);
			// Set only after addAll succeeds, so an exception during conversion leaves the list
			// unresolved and the next access tries again.
			wrappedListResolved = true;
		} finally {			
			owner.eSetDeliver(true);
			resolving = false;
		}
	}

	/**
	 * This method and every delegating override below call resolveWrappedList first, so the
	 * inherited list logic always works on the converted contents.
	 */
	public boolean add(E object) {
		resolveWrappedList();
		return super.add(object);
	}

	public void add(int index, E object) {
		resolveWrappedList();
		super.add(index, object);
	}

	public E remove(int index) {
		resolveWrappedList();
		return super.remove(index);
	}

	public boolean remove(Object object) {
		resolveWrappedList();
		return super.remove(object);
	}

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

	/**
	 * The basic* variants skip proxy resolution in the inherited list, yet they still need the
	 * wrapped objects loaded, so they resolve first too.
	 */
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

	public NotificationChain basicSet(int index, E object, NotificationChain notifications) {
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

	public NotificationChain basicRemove(Object object, NotificationChain notifications) {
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

	public boolean addAllUnique(Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAllUnique(collection);
	}

	public boolean addAllUnique(int index, Collection<? extends E> collection) {
		resolveWrappedList();
		return super.addAllUnique(index, collection);
	}

	public boolean addAllUnique(int index, Object[] objects, int start, int end) {
		resolveWrappedList();
		return super.addAllUnique(index, objects, start, end);
	}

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
	 * The clone shares the owner, the feature, and the same wrappedList and resource references.
	 * An unresolved original yields an unresolved clone that fills itself on first access.
	 */
	public Object clone() {
		EProxyContainmentList<E> clone = new EProxyContainmentList<E>(dataClass, owner, featureID);
		if(wrappedList!=null) {
			clone.wrappedList = wrappedList;
			clone.resource = resource;
			if(wrappedListResolved) {
				// The clone resolves itself first so its flag is set. Its contents are then
				// replaced with a copy of this list's element array. For example, with size 3 a
				// new three-slot array receives the same three elements, while with size 0 the
				// clone keeps what its own resolution produced.
				clone.resolveWrappedList();
				if (size > 0)
				{
					clone.size = size;
					clone.data = newData(size);
					System.arraycopy(data, 0, clone.data, 0, size);
				}
				return clone;
			} else {
				return clone;
			}
		}
		// Without a wrapped list, the clone is a plain list whose element array copies this one's
		// first size entries.
		if (size > 0)
		{
			clone.size = size;
			clone.data = newData(size);
			System.arraycopy(data, 0, clone.data, 0, size);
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
	 * An unresolved list is equal only to another EProxyContainmentList that holds the same
	 * non-null wrappedList object, checked by identity, and no resolution is triggered. In every
	 * other case the inherited comparison is used.
	 */
	public boolean equals(Object object) {
		if (object == this)
		{
			return true;
		}
		
		if(object instanceof EProxyContainmentList) {
			if(!wrappedListResolved) {
				if(wrappedList != null && wrappedList == (((EProxyContainmentList) object).wrappedList)) {
					return true;
				}
				else {
					return false;
				}
			}
			if(((EProxyContainmentList) object).wrappedListResolved) {
				return super.equals(object);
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
	 * When a resource is known, proxies are resolved through EcoreUtil.resolve against that
	 * resource. Without a resource, or for a non-proxy, the inherited resolution applies.
	 */
	protected EObject resolveProxy(EObject eObject) {
		if (eObject.eIsProxy()) {
			if(resource!=null)
				return EcoreUtil.resolve(eObject, resource);
		}
		return super.resolveProxy(eObject);
	}
	
	/**
	 * After the inherited containment bookkeeping, the added EObject is registered through
	 * attached with the owner's resource when there is one. Otherwise it goes to the stored
	 * TorrimexTexoResource, so objects added to a detached owner are still tracked.
	 */
	public NotificationChain inverseAdd(E object,
			NotificationChain notifications) {
		resolveWrappedList();
		NotificationChain res = super.inverseAdd(object, notifications);
		if(object instanceof EObject) {
			if(owner.eResource() != null) {
				((ResourceImpl)owner.eResource()).attached((EObject) object);
			} else {
				if(resource!=null) {
					resource.attached((EObject) object);
				}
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

	public List<E> subList(int fromIndex, int toIndex) {
		resolveWrappedList();
		return super.subList(fromIndex, toIndex);
	}
	 
}
