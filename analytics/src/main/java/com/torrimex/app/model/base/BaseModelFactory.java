/*
 * Maps the base model's classifiers to plain Java objects and to wrapper objects that read and
 * write those objects' attributes by feature ID. createModelObject picks a wrapper by classifier
 * ID and binds it to the given object. Each wrapper's eGet and eSet switch on the ID that the
 * wrapper's own EClass gives the feature, and pass any ID they do not handle to the parent
 * wrapper. The four wrappers form a chain: Identifiable, then InfoResource, then TorrimexResource,
 * then TorrimexStreamResource. The chain depends on inherited features keeping the same ID at
 * every level. Values of the Access enumeration are converted to and from strings.
 */
package com.torrimex.app.model.base;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.texo.model.AbstractModelObject;
import org.eclipse.emf.texo.model.ModelFactory;
import org.eclipse.emf.texo.model.ModelFeatureMapEntry;
import org.eclipse.emf.texo.model.ModelObject;
import org.eclipse.emf.texo.model.ModelPackage;

/**
 * ModelFactory implementation.
 *
 */
public class BaseModelFactory implements ModelFactory {

	public BaseModelFactory() {
		super();
	}

	/**
	 * Builds a plain Java object for a model class. Only Identifiable and InfoResource have a case
	 * here. Any other classifier ID ends in IllegalArgumentException, including TorrimexResource
	 * (1), TorrimexStreamResource (3) and the Access enumeration (4).
	 */
	@Override
	public Object create(final EClass eClass) {
		// The classifier ID is the classifier's position in the package, so Identifiable is 0 and
		// InfoResource is 2.
		switch (eClass.getClassifierID()) {
		case BaseModelPackage.IDENTIFIABLE_CLASSIFIER_ID:
			return this.createIdentifiable();
		case BaseModelPackage.INFORESOURCE_CLASSIFIER_ID:
			return this.createInfoResource();
		default:
			throw new IllegalArgumentException(Messages.BaseModelFactory_0
					+ eClass.getName() + Messages.BaseModelFactory_1);
		}
	}

	/**
	 * Raw AbstractModelObject lets any of the four wrappers be assigned to one variable. The
	 * adaptee's type is not checked against eClass here, so a mismatch only shows up as a
	 * ClassCastException when a wrapper later calls a getter or setter on getTarget().
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public <T> ModelObject<T> createModelObject(final EClass eClass,
			final T adaptee) {
		AbstractModelObject object;
		switch (eClass.getClassifierID()) {
		case BaseModelPackage.IDENTIFIABLE_CLASSIFIER_ID:
			object = new IdentifiableModelObject();
			break;
		// Unlike create, this switch accepts all four classes. Access (4) is an enumeration and
		// still reaches the default branch.
		case BaseModelPackage.STAMBIARESOURCE_CLASSIFIER_ID:
			object = new TorrimexResourceModelObject();
			break;
		case BaseModelPackage.INFORESOURCE_CLASSIFIER_ID:
			object = new InfoResourceModelObject();
			break;
		case BaseModelPackage.STAMBIASTREAMRESOURCE_CLASSIFIER_ID:
			object = new TorrimexStreamResourceModelObject();
			break;
		default:
			throw new IllegalArgumentException(Messages.BaseModelFactory_2 + eClass
					+ Messages.BaseModelFactory_3);
		}
		// The wrapper keeps a reference to the adaptee and reads and writes through it, so every
		// eSet changes that same object.
		object.setTarget(adaptee);
		return object;
	}

	/**
	 * Every call throws, since this factory handles no feature-map features;
	 * createModelFeatureMapEntry below behaves the same way.
	 */
	@Override
	public Object createFeatureMapEntry(final EStructuralFeature eFeature) {
		throw new IllegalArgumentException(Messages.BaseModelFactory_4 + eFeature
				+ Messages.BaseModelFactory_5);
	}

	@Override
	public ModelFeatureMapEntry<?> createModelFeatureMapEntry(
			final EStructuralFeature eFeature, final Object adaptee) {
		throw new IllegalArgumentException(Messages.BaseModelFactory_6 + eFeature
				+ Messages.BaseModelFactory_7);
	}

	/**
	 * E narrows the target type so that subclasses can call their own getters on getTarget()
	 * without casts.
	 */
	public static class IdentifiableModelObject<E extends Identifiable>
			extends AbstractModelObject<E> {

		public IdentifiableModelObject() {
			super();
		}

		/**
		 * Subclasses override this. Because eGet and eSet call this.eClass(), feature IDs at every
		 * level of the chain come from the most derived EClass.
		 */
		@Override
		public EClass eClass() {
			return BaseModelPackage.INSTANCE.getIdentifiableEClass();
		}

		@Override
		public ModelPackage getModelPackage() {
			return BaseModelPackage.INSTANCE;
		}

		@Override
		public Class<?> getTargetClass() {
			return Identifiable.class;
		}

		@Override
		public Object eGet(final EStructuralFeature eStructuralFeature) {
			// getFeatureID gives the feature's position among all the EClass's features, inherited
			// ones first. For a TorrimexStreamResource, db_Id is 0 and data is 9.
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			switch (featureID) {
			case BaseModelPackage.IDENTIFIABLE_DB_ID_FEATURE_ID:
				return this.getTarget().getDb_Id();
			case BaseModelPackage.IDENTIFIABLE_DB_VERSION_FEATURE_ID:
				return this.getTarget().getDb_version();
			}
			// IDs not listed here fall through to AbstractModelObject.
			return super.eGet(eStructuralFeature);
		}

		@Override
		public void eSet(final EStructuralFeature eStructuralFeature,
				final Object value) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			switch (featureID) {
			case BaseModelPackage.IDENTIFIABLE_DB_ID_FEATURE_ID:
				// The casts accept null but throw ClassCastException for a value of any other
				// type, such as an Integer passed for db_Id.
				this.getTarget().setDb_Id((Long) value);
				return;
			case BaseModelPackage.IDENTIFIABLE_DB_VERSION_FEATURE_ID:
				this.getTarget().setDb_version((Integer) value);
				return;
			}
			super.eSet(eStructuralFeature, value);
		}

		@Override
		public boolean eAddTo(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eAddTo(eStructuralFeature, value);
		}

		@Override
		public boolean eRemoveFrom(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eRemoveFrom(eStructuralFeature, value);
		}

	}

	/**
	 * Adds the four audit attributes, which the InfoResource EClass numbers 2 to 5, after db_Id
	 * and db_version.
	 */
	public static class InfoResourceModelObject<E extends InfoResource>
			extends IdentifiableModelObject<E> {

		public InfoResourceModelObject() {
			super();
		}

		@Override
		public EClass eClass() {
			return BaseModelPackage.INSTANCE.getInfoResourceEClass();
		}

		@Override
		public ModelPackage getModelPackage() {
			return BaseModelPackage.INSTANCE;
		}

		@Override
		public Class<?> getTargetClass() {
			return InfoResource.class;
		}

		@Override
		public Object eGet(final EStructuralFeature eStructuralFeature) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// eGet answers IDs 0 and 1 itself instead of delegating, so the parent's switch is
			// only reached for IDs outside 0 to 5.
			switch (featureID) {
			case BaseModelPackage.INFORESOURCE_DB_ID_FEATURE_ID:
				return this.getTarget().getDb_Id();
			case BaseModelPackage.INFORESOURCE_DB_VERSION_FEATURE_ID:
				return this.getTarget().getDb_version();
			case BaseModelPackage.INFORESOURCE_CREATEDATETIME_FEATURE_ID:
				return this.getTarget().getCreateDateTime();
			case BaseModelPackage.INFORESOURCE_UPDATEDATETIME_FEATURE_ID:
				return this.getTarget().getUpdateDateTime();
			case BaseModelPackage.INFORESOURCE_UPDATEUSER_FEATURE_ID:
				return this.getTarget().getUpdateUser();
			case BaseModelPackage.INFORESOURCE_CREATEUSER_FEATURE_ID:
				return this.getTarget().getCreateUser();
			}
			return super.eGet(eStructuralFeature);
		}

		@Override
		public void eSet(final EStructuralFeature eStructuralFeature,
				final Object value) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// Only IDs 2 to 5 are set here; 0 and 1 go to the parent at the end. For example,
			// eSet(db_version, 3) gets ID 1, misses every case here, and the parent then matches
			// IDENTIFIABLE_DB_VERSION_FEATURE_ID (1) and calls setDb_version(3).
			switch (featureID) {
			case BaseModelPackage.INFORESOURCE_CREATEDATETIME_FEATURE_ID:
				// The Date object is stored as given.
				this.getTarget().setCreateDateTime((Date) value);
				return;
			case BaseModelPackage.INFORESOURCE_UPDATEDATETIME_FEATURE_ID:
				this.getTarget().setUpdateDateTime((Date) value);
				return;
			case BaseModelPackage.INFORESOURCE_UPDATEUSER_FEATURE_ID:
				this.getTarget().setUpdateUser((String) value);
				return;
			case BaseModelPackage.INFORESOURCE_CREATEUSER_FEATURE_ID:
				this.getTarget().setCreateUser((String) value);
				return;
			}
			super.eSet(eStructuralFeature, value);
		}

		@Override
		public boolean eAddTo(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eAddTo(eStructuralFeature, value);
		}

		@Override
		public boolean eRemoveFrom(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eRemoveFrom(eStructuralFeature, value);
		}

	}

	/**
	 * Feature access for a TorrimexResource. Its EClass lists the six InfoResource features first,
	 * so resourceName, resourceId and description get IDs 6 to 8.
	 */
	public static class TorrimexResourceModelObject<E extends TorrimexResource>
			extends InfoResourceModelObject<E> {

		public TorrimexResourceModelObject() {
			super();
		}

		@Override
		public EClass eClass() {
			return BaseModelPackage.INSTANCE.getTorrimexResourceEClass();
		}

		@Override
		public ModelPackage getModelPackage() {
			return BaseModelPackage.INSTANCE;
		}

		@Override
		public Class<?> getTargetClass() {
			return TorrimexResource.class;
		}

		@Override
		public Object eGet(final EStructuralFeature eStructuralFeature) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// All nine IDs are answered directly, covering the six inherited features as well as 6
			// to 8.
			switch (featureID) {
			case BaseModelPackage.STAMBIARESOURCE_DB_ID_FEATURE_ID:
				return this.getTarget().getDb_Id();
			case BaseModelPackage.STAMBIARESOURCE_DB_VERSION_FEATURE_ID:
				return this.getTarget().getDb_version();
			case BaseModelPackage.STAMBIARESOURCE_CREATEDATETIME_FEATURE_ID:
				return this.getTarget().getCreateDateTime();
			case BaseModelPackage.STAMBIARESOURCE_UPDATEDATETIME_FEATURE_ID:
				return this.getTarget().getUpdateDateTime();
			case BaseModelPackage.STAMBIARESOURCE_UPDATEUSER_FEATURE_ID:
				return this.getTarget().getUpdateUser();
			case BaseModelPackage.STAMBIARESOURCE_CREATEUSER_FEATURE_ID:
				return this.getTarget().getCreateUser();
			case BaseModelPackage.STAMBIARESOURCE_RESOURCENAME_FEATURE_ID:
				return this.getTarget().getResourceName();
			case BaseModelPackage.STAMBIARESOURCE_RESOURCEID_FEATURE_ID:
				return this.getTarget().getResourceId();
			case BaseModelPackage.STAMBIARESOURCE_DESCRIPTION_FEATURE_ID:
				return this.getTarget().getDescription();
			}
			return super.eGet(eStructuralFeature);
		}

		@Override
		public void eSet(final EStructuralFeature eStructuralFeature,
				final Object value) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// Only the three new attributes are set here. An ID from 0 to 5 goes up to
			// InfoResourceModelObject and, for 0 or 1, on to IdentifiableModelObject, where each
			// lookup again uses this wrapper's EClass.
			switch (featureID) {
			case BaseModelPackage.STAMBIARESOURCE_RESOURCENAME_FEATURE_ID:
				this.getTarget().setResourceName((String) value);
				return;
			case BaseModelPackage.STAMBIARESOURCE_RESOURCEID_FEATURE_ID:
				this.getTarget().setResourceId((String) value);
				return;
			case BaseModelPackage.STAMBIARESOURCE_DESCRIPTION_FEATURE_ID:
				this.getTarget().setDescription((String) value);
				return;
			}
			super.eSet(eStructuralFeature, value);
		}

		@Override
		public boolean eAddTo(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eAddTo(eStructuralFeature, value);
		}

		@Override
		public boolean eRemoveFrom(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eRemoveFrom(eStructuralFeature, value);
		}

	}

	/**
	 * Feature access for a TorrimexStreamResource. data, resourceType and dataCompression follow
	 * the nine inherited features at IDs 9, 10 and 11.
	 */
	public static class TorrimexStreamResourceModelObject<E extends TorrimexStreamResource>
			extends TorrimexResourceModelObject<E> {

		public TorrimexStreamResourceModelObject() {
			super();
		}

		@Override
		public EClass eClass() {
			return BaseModelPackage.INSTANCE.getTorrimexStreamResourceEClass();
		}

		@Override
		public ModelPackage getModelPackage() {
			return BaseModelPackage.INSTANCE;
		}

		@Override
		public Class<?> getTargetClass() {
			return TorrimexStreamResource.class;
		}

		@Override
		public Object eGet(final EStructuralFeature eStructuralFeature) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// All twelve IDs, 0 to 11, are read here without delegating.
			switch (featureID) {
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DB_ID_FEATURE_ID:
				return this.getTarget().getDb_Id();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DB_VERSION_FEATURE_ID:
				return this.getTarget().getDb_version();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_CREATEDATETIME_FEATURE_ID:
				return this.getTarget().getCreateDateTime();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_UPDATEDATETIME_FEATURE_ID:
				return this.getTarget().getUpdateDateTime();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_UPDATEUSER_FEATURE_ID:
				return this.getTarget().getUpdateUser();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_CREATEUSER_FEATURE_ID:
				return this.getTarget().getCreateUser();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_RESOURCENAME_FEATURE_ID:
				return this.getTarget().getResourceName();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_RESOURCEID_FEATURE_ID:
				return this.getTarget().getResourceId();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DESCRIPTION_FEATURE_ID:
				return this.getTarget().getDescription();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DATA_FEATURE_ID:
				return this.getTarget().getData();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_RESOURCETYPE_FEATURE_ID:
				return this.getTarget().getResourceType();
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DATACOMPRESSION_FEATURE_ID:
				return this.getTarget().getDataCompression();
			}
			return super.eGet(eStructuralFeature);
		}

		@Override
		public void eSet(final EStructuralFeature eStructuralFeature,
				final Object value) {
			final int featureID = this.eClass().getFeatureID(eStructuralFeature);
			// For example, eSet(resourceName, "x") gets ID 6, misses cases 9 to 11, and is handled
			// by TorrimexResourceModelObject's case 6. db_Id (0) passes through two parents before
			// it is set.
			switch (featureID) {
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DATA_FEATURE_ID:
				// A value that is not a byte array, including a String, throws ClassCastException.
				this.getTarget().setData((byte[]) value);
				return;
			case BaseModelPackage.STAMBIASTREAMRESOURCE_RESOURCETYPE_FEATURE_ID:
				this.getTarget().setResourceType((String) value);
				return;
			case BaseModelPackage.STAMBIASTREAMRESOURCE_DATACOMPRESSION_FEATURE_ID:
				this.getTarget().setDataCompression((String) value);
				return;
			}
			super.eSet(eStructuralFeature, value);
		}

		@Override
		public boolean eAddTo(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eAddTo(eStructuralFeature, value);
		}

		@Override
		public boolean eRemoveFrom(final EStructuralFeature eStructuralFeature,
				final Object value) {
			this.eClass().getFeatureID(eStructuralFeature);
			return super.eRemoveFrom(eStructuralFeature, value);
		}

	}

	/**
	 * Used by create for classifier ID 0. The object returned is not wrapped.
	 */
	public Identifiable createIdentifiable() {
		return new Identifiable();
	}

	/**
	 * Used by create for classifier ID 2.
	 */
	public InfoResource createInfoResource() {
		return new InfoResource();
	}

	@Override
	public Object createFromString(final EDataType eDataType,
			final String value) {
		// Only the Access enumeration can be parsed; every other data type, including any EClass
		// passed in as an EDataType, reaches the exception below.
		switch (eDataType.getClassifierID()) {
		case BaseModelPackage.ACCESS_CLASSIFIER_ID:
			return this.createAccessFromString(value);
		}
		throw new IllegalArgumentException(Messages.BaseModelFactory_8 + eDataType
				+ Messages.BaseModelFactory_9);
	}

	public Access createAccessFromString(final String value) {
		// A null string yields null without calling Access.get.
		return value == null ? null : Access.get(value);
	}

	@Override
	public String convertToString(final EDataType eDataType,
			final Object value) {
		switch (eDataType.getClassifierID()) {
		case BaseModelPackage.ACCESS_CLASSIFIER_ID:
			// The cast throws ClassCastException when the value is not an Access, before any
			// conversion.
			return this.convertAccessToString((Access) value);
		}
		throw new IllegalArgumentException(Messages.BaseModelFactory_10 + eDataType
				+ Messages.BaseModelFactory_11);
	}

	public String convertAccessToString(final Access value) {
		// The literal's toString() is the string form, and null stays null.
		return value == null ? null : value.toString();
	}

}
