/*
 * Replays a list of EMF change notifications against a JPA-backed ObjectStore within one store
 * transaction. persist opens the transaction and passes each notification to handleNotification.
 * That method maps every EObject to its entity through the getJPAEntity cache, mirrors adds,
 * removes and sets onto the entity's ModelObject, and records EObjects as created, updated or
 * deleted. persist then stamps user and time audit fields on InfoResource objects, flushes, and
 * copies attribute values from the entities back into the surviving EObjects. It commits and
 * evicts deleted objects from the EObjectStore cache, or rolls back and rethrows.
 * convertEAttributeValue converts values from EMF to entity form, and
 * convertJAPtoEMFEAttributeValue converts them back.
 */
package com.fenrora.emf.common.model.utils;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.InfoResource;

import java.sql.DataTruncation;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.emf.texo.component.ComponentProvider;
import org.eclipse.emf.texo.converter.ModelEMFConverter;
import org.eclipse.emf.texo.model.ModelObject;
import org.eclipse.emf.texo.model.ModelPackage;
import org.eclipse.emf.texo.model.ModelResolver;
import org.eclipse.emf.texo.resolver.ObjectResolver;
import org.eclipse.emf.texo.store.EObjectStore;
import org.eclipse.emf.texo.store.ObjectStore;
import org.eclipse.emf.texo.utils.Check;
import org.eclipse.emf.texo.utils.ModelUtils;
import org.eclipse.persistence.exceptions.DatabaseException;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.queries.ObjectLevelModifyQuery;

/**
 * Persist all changes contained in a changeset of notifications.
 *
 */
public class Persister {
	
	/**
	 * EObject-to-entity cache that getJPAEntity fills lazily, so repeated notifications about one
	 * EObject edit the same entity instance; persist's finally block clears it.
	 */
	HashMap<EObject, Object> emfToJPAEntity = new HashMap<EObject, Object>();
	/**
	 * Reverse of emfToJPAEntity, written in the same step by getJPAEntity.
	 */
	Map<Object, InternalEObject> jpaToEmfEntity = new HashMap<Object, InternalEObject>();
	
	/**
	 * EObjects whose non-containment single reference or single attribute was set; they get update
	 * audit stamps and have values copied back.
	 */
	Set<EObject> updated = new HashSet<EObject>();
	/**
	 * EObjects inserted as new containment children; they get create audit stamps and have values
	 * copied back.
	 */
	Set<EObject> created = new HashSet<EObject>();
	/**
	 * EObjects taken out of a containment; after commit, traverseDeleted adds their contained
	 * descendants, and all of them are evicted from the EObjectStore cache.
	 */
	Set<EObject> deleted = new HashSet<EObject>();
	
	/**
	 * Null maps to null; otherwise the entity is resolved once through the store and memoized in
	 * both maps, so later lookups return that same instance.
	 */
	private Object getJPAEntity(EObject eObject, ObjectStore objectStore) {
		if ( eObject == null ) 
			return null;
		
		Object jpaEntity = emfToJPAEntity.get(eObject);
		if ( jpaEntity == null ) {
			jpaEntity = objectStore.resolveFromEObject(eObject);
			emfToJPAEntity.put(eObject, jpaEntity);
			jpaToEmfEntity.put(jpaEntity, (InternalEObject)eObject);
			
		}
		return jpaEntity;
	}
	
	// copies all single-valued features except those with feature id 0 and 1 to the entity
	private void initJpaObjectFromEobject(Object jpaEntity, ObjectStore objectStore, EObject eobject) {
		ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
		for( EStructuralFeature feature : eobject.eClass().getEAllStructuralFeatures()){
			// Many-valued features are not copied here; attributes go through
			// convertEAttributeValue, and references go through getJPAEntity, which may resolve
			// the referenced object's entity as well.
			if (feature.getFeatureID() != 0 && feature.getFeatureID() != 1 && !feature.isMany()  ){
				if  ( feature.getEType() instanceof EDataType ) {
					modelObject.eSet(feature, convertEAttributeValue(eobject.eGet(feature), ((EAttribute)feature).getEAttributeType()));
				}
				else if ( feature.getEType() instanceof EClass) {
					modelObject.eSet(feature, getJPAEntity((EObject)eobject.eGet(feature),objectStore));
				}
			}
		}
	}
	
	/**
	 * Skips notifications whose notifier is not an EObject or whose feature is not structural,
	 * plus unchangeable or volatile features; the rest are dispatched by many versus single and by
	 * containment reference, other reference, or attribute.
	 */
	private void handleNotification(ObjectStore objectStore, Notification notification) {
		if( (notification.getNotifier() instanceof EObject) == false)
			return;
		if ( (notification.getFeature() instanceof EStructuralFeature) == false )
			return;
		
		EObject notifier = (EObject)notification.getNotifier();
		EStructuralFeature feature = (EStructuralFeature)notification.getFeature();
		
		if( feature.isChangeable() && feature.isVolatile() == false ) {
		
			Object jpaEntity = null;
		
			// collection changes	
			if (feature.isMany()) {
				// handle references
				if ( feature instanceof EReference ){
					// Containment list changes create or drop child rows: adds initialise, insert
					// and append the child entity to the container entity's list, removes delete
					// it and take it out of the list; event types other than these four are
					// ignored.
					if ( ((EReference)feature).isContainment()) {
						// get the containing object of the containment
						Object containerEntity = getJPAEntity(notifier ,objectStore);
						ModelObject<?> containerModelObject=ModelResolver.getInstance().getModelObject(containerEntity);
						
						switch(notification.getEventType()) {
							case Notification.ADD: {
								jpaEntity = getJPAEntity((EObject)notification.getNewValue(), objectStore);				
								if ( jpaEntity != null ){
									// The child entity is filled from its EObject before insert,
									// so its single-valued attributes and references are present
									// on the inserted row.
									initJpaObjectFromEobject(jpaEntity, objectStore, (EObject) notification.getNewValue());
									objectStore.insert(jpaEntity);						
									
									containerModelObject.eAddTo((EReference)notification.getFeature(), jpaEntity);
									created.add((EObject) notification.getNewValue());
								}
								break;
							}
							case Notification.REMOVE: {
								jpaEntity = getJPAEntity((EObject)notification.getOldValue(),objectStore);
								
								if ( jpaEntity != null ){
									objectStore.remove(jpaEntity);							
									containerModelObject.eRemoveFrom((EReference)notification.getFeature(), jpaEntity);
									deleted.add((EObject)notification.getOldValue());
								}				
								break;
							}
							case Notification.ADD_MANY: {
								for(Object v: (Collection)notification.getNewValue()) {
									jpaEntity = getJPAEntity((EObject)v, objectStore);
									if ( jpaEntity != null ){
										initJpaObjectFromEobject(jpaEntity, objectStore, (EObject) v);
										objectStore.insert(jpaEntity);
										containerModelObject.eAddTo((EReference)notification.getFeature(), jpaEntity);
										created.add((EObject) v);
									}
								}
								break;
							}
							case Notification.REMOVE_MANY: {
								for(Object v: (Collection)notification.getOldValue()) {
									jpaEntity = getJPAEntity((EObject)v, objectStore);
									if ( jpaEntity != null ){
										objectStore.remove(jpaEntity);							
										containerModelObject.eRemoveFrom((EReference)notification.getFeature(), jpaEntity);
										deleted.add((EObject)v);
									}
								}
								break;
							}
						}
					}
					else {
						// Non-containment list changes only edit the notifier entity's list with
						// mapped entities; nothing is inserted or deleted and the notifier is not
						// added to updated, so it gets no update stamp.
						jpaEntity = getJPAEntity(notifier ,objectStore);
						ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
						switch(notification.getEventType()) {
							case Notification.ADD:
								modelObject.eAddTo(feature, getJPAEntity((EObject)notification.getNewValue(), objectStore));
								break;
							case Notification.REMOVE:
								modelObject.eRemoveFrom(feature, getJPAEntity((EObject)notification.getOldValue(), objectStore));
								break;
							case Notification.ADD_MANY:
								for(Object v: (Collection)notification.getNewValue()){
									modelObject.eAddTo(feature, getJPAEntity((EObject)v, objectStore));
								}
								break;
							case Notification.REMOVE_MANY:
								for(Object v: (Collection)notification.getOldValue()){
									modelObject.eRemoveFrom(feature, getJPAEntity((EObject)v, objectStore));
								}
								break;
						}	
					}
				}
				else {
					// Many-valued attributes: each added or removed value is converted first, e.g.
					// an EEnumLiteral named "open" becomes the generated enum constant OPEN; the
					// notifier is not recorded as updated.
					jpaEntity = getJPAEntity(notifier ,objectStore);
					ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
					switch(notification.getEventType()) {
						case Notification.ADD: {
							modelObject.eAddTo(feature, convertEAttributeValue(notification.getNewValue(),((EAttribute)feature).getEAttributeType()));
							break;
						}
						case Notification.REMOVE: {
							modelObject.eRemoveFrom(feature, convertEAttributeValue(notification.getOldValue(),((EAttribute)feature).getEAttributeType()));
							break;
						}
						case Notification.ADD_MANY: {
							for(Object v: (Collection)notification.getNewValue()){
								modelObject.eAddTo(feature, convertEAttributeValue(v, ((EAttribute)feature).getEAttributeType()));
							}
							break;
						}
						case Notification.REMOVE_MANY: {
							for(Object v: (Collection)notification.getOldValue())
								modelObject.eRemoveFrom(feature, convertEAttributeValue(v, ((EAttribute)feature).getEAttributeType()));
							break;
						}
					}	
				}
			}	
			// reference or attribute changes
			else {
				// Single-valued features are expected to report only SET or UNSET.
				Assert.isTrue(notification.getEventType() == Notification.SET || notification.getEventType() == Notification.UNSET );
				if ( feature instanceof EReference ) {
					if ( ((EReference)feature).isContainment() ) {
						// A containment SET inserts the new child's entity and records the child
						// as created; the old child is recorded as deleted only when the new value
						// is null.
						jpaEntity = getJPAEntity((EObject)notification.getNewValue(), objectStore);
						if ( jpaEntity != null ) {
							objectStore.insert(jpaEntity);
							created.add((EObject) notification.getNewValue());
						}
						if ( (notification.getOldValue() instanceof EObject) && notification.getNewValue() == null)
							deleted.add((EObject)notification.getOldValue());
					}
					else {
						// Non-containment single reference: the entity gets the mapped target
						// entity, or null when the new value is null, and the notifier is marked
						// updated.
						jpaEntity = getJPAEntity(notifier ,objectStore);
						ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
						modelObject.eSet(feature, getJPAEntity((EObject)notification.getNewValue(), objectStore));
						updated.add(notifier);
					}
				}
				else { // EAttribute
					// Attributes are written from getNewValue for both SET and UNSET, after
					// conversion to entity form.
					jpaEntity = getJPAEntity(notifier ,objectStore);
					ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
					modelObject.eSet(feature, convertEAttributeValue(notification.getNewValue(),((EAttribute)feature).getEAttributeType()));
					updated.add(notifier);
				}
			}
			
		}	
	}
	
	/**
	 * Notifications must arrive in the order they happened, since each is applied as a delta on
	 * the current entity state. err becomes false only after every step succeeds, so the finally
	 * block commits on success and rolls back on any exception.
	 */
	public void persist(String userName, EObjectStore eos, ObjectStore os, List<Notification> notifications) throws Exception {
		
		boolean err = true;
		
		os.begin();
		
		try {
			for ( Notification notification : notifications) {
				handleNotification(os, notification);
			}
			
			// set audit info on newly created EObjects 
			XMLCalendar now = new XMLCalendar(new Date(), XMLCalendar.DATETIME);
			// Every object in this run is stamped with the same `now`; delivery is switched off
			// while audit fields are set so these writes raise no notifications, and the finally
			// block restores the previous flag even on failure.
			for (EObject updatedEObject : created) {
				if ( updatedEObject instanceof InfoResource ) {
					boolean deliver = updatedEObject.eDeliver();
					try {
						updatedEObject.eSetDeliver(false);
						((InfoResource)updatedEObject).setCreateUser(userName);
						
						boolean setCreateDate = false;
						// The create date is only filled when unset, keeping a client-supplied
						// value; the entity receives its java.util.Date form.
						if ( ((InfoResource)updatedEObject).eIsSet(BasePackage.eINSTANCE.getInfoResource_CreateDateTime()) == false ) {
							((InfoResource)updatedEObject).setCreateDateTime(now);
							setCreateDate = true;
						}
						
						// also set values on the JPA entity
						Object jpaEntity = getJPAEntity(updatedEObject ,os);
						ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
						modelObject.eSet(BasePackage.eINSTANCE.getInfoResource_CreateUser(), userName);
					
						if ( setCreateDate )
							modelObject.eSet(BasePackage.eINSTANCE.getInfoResource_CreateDateTime(), now.getDate());
						
						// a newly created object may also appear on the updated list, it is removed from there
						updated.remove(updatedEObject);
						
					}
					finally {
						updatedEObject.eSetDeliver(deliver);
					}
				}
			}

			// set audit info on updated EObjects
			for (EObject updatedEObject : updated) {
				if ( updatedEObject instanceof InfoResource ) {
					boolean deliver = updatedEObject.eDeliver();
					try {
						updatedEObject.eSetDeliver(false);
						((InfoResource)updatedEObject).setUpdateDateTime(now);
						((InfoResource)updatedEObject).setUpdateUser(userName);
						
						// also set values on the JPA entity
						Object jpaEntity = getJPAEntity(updatedEObject ,os);
						ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
						modelObject.eSet(BasePackage.eINSTANCE.getInfoResource_UpdateUser(), userName);
						modelObject.eSet(BasePackage.eINSTANCE.getInfoResource_UpdateDateTime(), now.getDate());
						
					}
					finally {
						updatedEObject.eSetDeliver(deliver);
					}
				}
			}
			
			// Pending inserts and updates go to the database before values are read back from the
			// entities; database errors raised here reach the catch block below.
			os.flush();
			
			// copy attribute values back to the created or changed EObjects which were not deleted
			Set<EObject> created_and_changed = new HashSet<EObject>(created);
			// Deleted objects are dropped, so e.g. a child added and then removed in the same
			// batch is not copied back or re-cached.
			created_and_changed.addAll(updated);
			created_and_changed.removeAll(deleted);
			
			for (EObject newOrChangedEObject : created_and_changed){			
				Object jpaEntity = getJPAEntity(newOrChangedEObject ,os);
				// EObjects that resolve to no entity are left untouched.
				if ( jpaEntity == null ) 
					continue;
				ModelObject<?> modelObject=ModelResolver.getInstance().getModelObject(jpaEntity);
				for (EStructuralFeature feature : newOrChangedEObject.eClass().getEAllStructuralFeatures() ) {
					
					// Only changeable, non-volatile attributes are copied back; references are
					// not.
					if (feature.isChangeable() == false || feature.isVolatile() == true )
						continue;
					
					// copy all attributes from the modelobject to the corresponding emf entity 
					if ( feature instanceof EAttribute ){
						if ( feature.isMany() == false ) {
							Object value = convertJAPtoEMFEAttributeValue(modelObject.eGet(feature), ((EAttribute)feature).getEAttributeType() );
							// A primitive-typed feature cannot hold null, so a null entity value
							// unsets it instead.
							if ( value == null && ((EAttribute)feature).getEAttributeType().getInstanceClass().isPrimitive() == true )
								newOrChangedEObject.eUnset((EAttribute)feature );
							else
								newOrChangedEObject.eSet((EAttribute)feature, value );
						}
						else {
							Collection<?> values = (Collection<?>)modelObject.eGet(feature);
							List<Object> eValues = (List<Object>)newOrChangedEObject.eGet(feature);
							List<Object> newValues = new ArrayList<Object>();
							for (Object value : values ) {
								newValues.add(convertJAPtoEMFEAttributeValue(value, ((EAttribute)feature).getEAttributeType() ));
							}
							boolean updateList = false;
							
							// The EObject list is rewritten only when it differs: equal sizes and
							// element-wise equality leave it untouched. Null matches only null, so
							// [1,2] against [1,3] triggers an update at the second element, while
							// any size difference always does.
							if ( values.size() == eValues.size() ) {
								Iterator<?> i = eValues.iterator();
								
								for (Object newValue : newValues ) {
									Object oldValue = i.next();
									if ( newValue == null && oldValue != null )
										updateList = true;
									else if ( oldValue == null && newValue != null )
										updateList = true;
									else if (oldValue != null && newValue != null )
										updateList = oldValue.equals(newValue) == false;
									if ( updateList ) break;
								}
							}
							else {
								updateList = true;
							}

							if (updateList) {
								eValues.clear();
								eValues.addAll(newValues);
							}
						}
					}
				}
				// replace modelobject in eos cache
				eos.addToCache(newOrChangedEObject);
			}

			// Reached only when nothing threw, which makes the finally block commit.
			err = false;
		}
		catch ( Exception ex ) {
			// Only a DatabaseException cause raised by an object-level modify query is rewrapped
			// with the operation and object in the message; every other exception is rethrown
			// unchanged.
			if ( ex.getCause() instanceof DatabaseException ) {
				DatabaseException databaseException = (DatabaseException) ex.getCause();
				DatabaseQuery query = databaseException.getQuery();
				if ( query instanceof ObjectLevelModifyQuery ) {
					Object object = ((ObjectLevelModifyQuery)query).getObject();
					// If no query kind below matches, the label stays Messages.Persister_0, and
					// the message is built only when that label is non-null.
					String operation = Messages.Persister_0;
					if ( query.isDeleteObjectQuery() ) {
						operation = "delete"; //$NON-NLS-1$
					}
					else if ( query.isInsertObjectQuery() ) {
						operation = "insert"; //$NON-NLS-1$
					}
					else if ( query.isModifyQuery() ) {
						operation = "modify"; //$NON-NLS-1$
					}
					if ( operation != null ) {
						StringBuffer message = new StringBuffer();
						message.append(Messages.Persister_4);
						message.append(operation);
						message.append(" object "); //$NON-NLS-1$
						message.append(object.toString());
						// An integrity violation appends one message text; a truncation appends
						// another plus the database message.
						if  (databaseException.getCause() instanceof SQLIntegrityConstraintViolationException )
							message.append(Messages.Persister_6);
						else if  (databaseException.getCause() instanceof DataTruncation )
							message.append(Messages.Persister_7 + databaseException.getMessage() );
						
						throw new Exception(message.toString(), ex);
					}
				}
			}
			throw ex;
		}
		finally {
			if ( err == true){
				os.rollback();
			}
			else {
				os.commit();
				
				// Iterates over a copy because traverseDeleted adds descendants to deleted while
				// walking; each object is then evicted by the store URI with its qualified id as
				// fragment.
				for (EObject deletedEObject : new HashSet<EObject>(deleted) ) {
					traverseDeleted(deletedEObject);
				}
				for (EObject deletedEObject : deleted ) {
					URI theUri = eos.getUri().appendFragment(eos.getQualifiedIdString(deletedEObject));
					eos.removeFromCache(theUri);
				}
			}
			
			// clear mapping between model elements & entities
			emfToJPAEntity.clear();
		}
	}
	
	/**
	 * The converter uses the given resolver and is limited to zero child levels.
	 */
	protected ModelEMFConverter createModelEMFConverter(ObjectResolver objectResolver ) {
		ModelEMFConverter converter = ComponentProvider.getInstance().newInstance(ModelEMFConverter.class);
		converter.setObjectResolver(objectResolver);
		converter.setMaxChildLevelsToConvert(0);
		return converter;
	}
	
	/**
	 * Recursive walk over all containment references using eGet with resolve false and basicGet,
	 * so proxies are not resolved; a false result from deleted.add stops revisiting, and lists
	 * that are not BasicEList are skipped.
	 */
	private void traverseDeleted(EObject deletedEObject) {
		EClass eClass = deletedEObject.eClass();
		for (EReference ref : eClass.getEAllContainments()) {
			if (ref.isMany()) {
				Collection children = (Collection) deletedEObject.eGet(ref, false);
				if (children != null && children instanceof BasicEList) {
					for (int i =0; i < children.size(); i++) {
						EObject child = (EObject) ((BasicEList)children).basicGet(i);
						if (child != null && deleted.add(child)) {
							traverseDeleted(child);
						}
					}
				}
			} else {
				EObject child = (EObject) deletedEObject.eGet(ref, false);
				if (child != null && deleted.add(child)) {
					traverseDeleted(child);
				}
			}
		}
	}
	
	/**
	 * Returns the base type ModelUtils reports for an enum-backed object type, otherwise the type
	 * itself.
	 */
	private EDataType getDataTypeOrBaseType(EDataType eDataType) {
		EDataType baseType = ModelUtils.getEnumBaseDataTypeIfObject(eDataType);
		if (baseType != null) {
			return baseType;
		} else {
			return eDataType;
		}
	}

	/**
	 * An enum constant maps to the first literal whose upper-cased name equals the constant name,
	 * e.g. literal "active" for ACTIVE; with no match the constant is returned unchanged. Dates
	 * become XMLCalendar for xsd date or dateTime types, and other values pass through.
	 */
	protected Object convertJAPtoEMFEAttributeValue(Object value, EDataType eDataType) {
		if (value instanceof Enum) {
			
			eDataType = getDataTypeOrBaseType(eDataType);
			Check.isInstanceOf(eDataType, EEnum.class);
			EEnum eEnum = (EEnum) eDataType;
			for (Object enumLiteral : eEnum.getELiterals()) {
				if (((EEnumLiteral) enumLiteral).getName().toUpperCase(Locale.ENGLISH).equals( ((Enum<?>)value).name())) {
					return ((EEnumLiteral) enumLiteral).getInstance();
				}
			}
		} 
		else if ( value instanceof Date && eDataType == org.eclipse.emf.ecore.xml.type.XMLTypePackage.eINSTANCE.getDate()) {
			Date date = (Date)value;
			XMLCalendar xmlCalendar = new XMLCalendar(date, XMLCalendar.DATE);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			xmlCalendar.clear();
			xmlCalendar.setYear( calendar.get(Calendar.YEAR) );
			// Calendar months start at 0, so January (0) becomes XML month 1.
			xmlCalendar.setMonth( calendar.get(Calendar.MONTH) + 1 );
			xmlCalendar.setDay( calendar.get(Calendar.DAY_OF_MONTH) );			
			// ZONE_OFFSET is in milliseconds and leaves out daylight saving time; e.g. 3600000
			// divided by 60000 gives a timezone of 60 minutes.
			xmlCalendar.setTimezone(( calendar.get(Calendar.ZONE_OFFSET) / 60000) );
			return xmlCalendar;
		}
		else if ( value instanceof Date && eDataType == org.eclipse.emf.ecore.xml.type.XMLTypePackage.eINSTANCE.getDateTime()) {
			Date date = (Date)value;
			return new XMLCalendar(date, XMLCalendar.DATETIME);
		}
		
		return value;
	}
	
	
	/**
	 * A Java enum or EEnumLiteral becomes the generated enum constant with the upper-cased name,
	 * and Enum.valueOf throws IllegalArgumentException if none matches. A literal whose nsURI has
	 * no registered model package is returned as is, and other non-calendar values pass through.
	 */
	protected Object convertEAttributeValue(Object value, EDataType eDataType) {
		if (value instanceof Enum) {
			eDataType = getDataTypeOrBaseType(eDataType);
			Check.isInstanceOf(eDataType, EEnum.class);
			
			ModelPackage modelPackage = ModelResolver.getInstance().getModelPackage(eDataType.getEPackage().getNsURI());
			@SuppressWarnings("unchecked") // Cannot be done otherwise, since an enum always extends Enum
			Class<? extends Enum> eEnumClass = (Class<? extends Enum>) modelPackage.getEClassifierClass(eDataType);
			return  Enum.valueOf(eEnumClass, ((Enum<?>) value).name().toUpperCase(Locale.ENGLISH));
		}
		else if (value instanceof EEnumLiteral) {
			eDataType = getDataTypeOrBaseType(eDataType);
			Check.isInstanceOf(eDataType, EEnum.class);
			EEnumLiteral eEnumLiteral = (EEnumLiteral) value;
			
			ModelPackage modelPackage = ModelResolver.getInstance().getModelPackage(eDataType.getEPackage().getNsURI());
			if ( modelPackage == null ) {
				return eEnumLiteral; // do not convert
			}
			@SuppressWarnings("unchecked") // Cannot be done otherwise, since an enum always extends Enum
			Class<? extends Enum> eEnumClass = (Class<? extends Enum>) modelPackage.getEClassifierClass(eDataType);
			return  Enum.valueOf(eEnumClass, ((EEnumLiteral) value).getName().toUpperCase(Locale.ENGLISH));
		}
		else if ( value instanceof XMLGregorianCalendar ){
			XMLGregorianCalendar xmlCalendar = (XMLGregorianCalendar)value;
			// Goes through GregorianCalendar to get the instant as java.util.Date.
			return xmlCalendar.toGregorianCalendar().getTime();
		}
		return value;
	}
}
