package com.torrimex.app.session.criteria;

import com.torrimex.app.model.base.Access;
import com.torrimex.app.model.base.BaseModelFactory;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.texo.model.ModelFactory;
import org.eclipse.emf.texo.model.ModelFeatureMapEntry;
import org.eclipse.emf.texo.model.ModelObject;
import org.eclipse.emf.texo.model.ModelPackage;

/**
 * Model factory for the criteria package.
 */
public class CriteriaModelFactory implements ModelFactory {

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.texo.model.ModelFactory#create(org.eclipse.emf.ecore.EClass)
	 */
	@Override
    public Object create(EClass eClass) {
		// Only classifier IDs 0 (Criteria) and 3 (Duration) can be instantiated. Any other ID,
		// including the data types 4 to 15, leaves the switch and reaches the exception below.
		switch (eClass.getClassifierID()) {
			case 0:
				return this.createCriteria(); // Criteria
			case 3:
				return this.createDuration(); // Duration
		}
		throw new IllegalArgumentException("The EClass '" + eClass.getName() + "' is not a valid EClass for this EPackage"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.texo.model.ModelFactory#createModelObject(org.eclipse.emf.ecore.EClass, java.lang.Object)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public <T> ModelObject<T> createModelObject(EClass eClass, T adaptee) {
		ModelObject modelObject = null;
		// The default branch throws before setTarget, so modelObject is never null when setTarget
		// runs.
		switch (eClass.getClassifierID()) {
			case 0:
				modelObject = new CriteriaModelObject<Criteria>(); // Criteria
				break;
			case 3:
				modelObject = new DurationModelObject<Duration>(); // Duration
				break;
			default:
				throw new IllegalArgumentException("The EClass '" + eClass + "' is not defined in this EPackage"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		modelObject.setTarget(adaptee);
		// The raw cast lets a wrapper built for Criteria or Duration be returned as
		// ModelObject<T>. Nothing checks that adaptee matches the EClass, so a mismatch shows up
		// only as a ClassCastException when a getter casts the target.
		return (ModelObject) modelObject;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.texo.model.ModelFactory#createFeatureMapEntry(org.eclipse.emf.ecore.EStructuralFeature)
	 */
	@Override
    public Object createFeatureMapEntry(EStructuralFeature eFeature) {
		// Always throws: no feature of this package is handled as a feature map.
		throw new IllegalArgumentException("The EStructuralFeature '" + eFeature + "' is not a valid feature map in this EPackage"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.emf.texo.model.ModelFactory#createModelFeatureMapEntry(org.eclipse.emf.ecore.EStructuralFeature, java.lang.Object)
	 */
	@Override
    public ModelFeatureMapEntry<?> createModelFeatureMapEntry(EStructuralFeature eFeature, Object adaptee) {
		// Always throws, for the same reason as createFeatureMapEntry.
		throw new IllegalArgumentException("The EStructuralFeature '" + eFeature + "' is not a valid feature map in this EPackage"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates a new Criteria.
	 */
	public Criteria createCriteria() {
		Criteria criteria = new Criteria();
		return criteria;
	}

	/**
	 * Creates a new Duration.
	 */
	public Duration createDuration() {
		Duration duration = new Duration();
		return duration;
	}

	/**
	 * This method will create EDataType instances in the given EDataType from a String representation.
	 */
	@Override
    public Object createFromString(EDataType eDataType, String literalValue) {
		// IDs 4 to 9 and their Object forms 10 to 15 resolve to the same enum types and give the
		// same result. A null literal gives null in either case.
		switch (eDataType.getClassifierID()) {
			case 4: // ChildSessionDisplayMode
				return this.createChildSessionDisplayModeFromString(literalValue);
			case 5: // DurationUnit
				return this.createDurationUnitFromString(literalValue);
			case 6: // ExecutionMode
				return this.createExecutionModeFromString(literalValue);
			case 7: // Group
				return this.createGroupFromString(literalValue);
			case 8: // LaunchMode
				return this.createLaunchModeFromString(literalValue);
			case 9: // Status
				return this.createStatusFromString(literalValue);
			case 10: // ChildSessionDisplayMode:Object
				return this.createChildSessionDisplayModeObjectFromString(literalValue);
			case 11: // DurationUnit:Object
				return this.createDurationUnitObjectFromString(literalValue);
			case 12: // ExecutionMode:Object
				return this.createExecutionModeObjectFromString(literalValue);
			case 13: // Group:Object
				return this.createGroupObjectFromString(literalValue);
			case 14: // LaunchMode:Object
				return this.createLaunchModeObjectFromString(literalValue);
			case 15: // Status:Object
				return this.createStatusObjectFromString(literalValue);
		}
		throw new IllegalArgumentException("The EDatatype '" + eDataType + "' is not defined in this EPackage"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This method will convert EDataType instances to a String representation used for serialization.
	 */
	@Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
		// Each cast throws ClassCastException when instanceValue is not the enum for that ID. Null
		// passes the cast and converts to null.
		switch (eDataType.getClassifierID()) {
			case 4: // ChildSessionDisplayMode
				return this.convertChildSessionDisplayModeToString((ChildSessionDisplayMode) instanceValue);
			case 5: // DurationUnit
				return this.convertDurationUnitToString((DurationUnit) instanceValue);
			case 6: // ExecutionMode
				return this.convertExecutionModeToString((ExecutionMode) instanceValue);
			case 7: // Group
				return this.convertGroupToString((Group) instanceValue);
			case 8: // LaunchMode
				return this.convertLaunchModeToString((LaunchMode) instanceValue);
			case 9: // Status
				return this.convertStatusToString((Status) instanceValue);
			case 10: // ChildSessionDisplayMode:Object
				return this.convertChildSessionDisplayModeObjectToString((ChildSessionDisplayMode) instanceValue);
			case 11: // DurationUnit:Object
				return this.convertDurationUnitObjectToString((DurationUnit) instanceValue);
			case 12: // ExecutionMode:Object
				return this.convertExecutionModeObjectToString((ExecutionMode) instanceValue);
			case 13: // Group:Object
				return this.convertGroupObjectToString((Group) instanceValue);
			case 14: // LaunchMode:Object
				return this.convertLaunchModeObjectToString((LaunchMode) instanceValue);
			case 15: // Status:Object
				return this.convertStatusObjectToString((Status) instanceValue);
		}
		throw new IllegalArgumentException("The EDatatype '" + eDataType + "' is not defined in this EPackage."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertStatusToString(Status value) {
		if (value == null) {
			return null;
		}
		// The serialized form is the enum's toString(), so it reads back only as long as
		// Status.get accepts that same text. The same holds for every enum converter below.
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public Status createStatusFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		// A null literal returns null without calling get. For any other literal, including an
		// unknown one, the result is whatever Status.get returns.
		return Status.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertGroupToString(Group value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public Group createGroupFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return Group.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertLaunchModeToString(LaunchMode value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public LaunchMode createLaunchModeFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return LaunchMode.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertExecutionModeToString(ExecutionMode value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public ExecutionMode createExecutionModeFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return ExecutionMode.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertChildSessionDisplayModeToString(ChildSessionDisplayMode value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public ChildSessionDisplayMode createChildSessionDisplayModeFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return ChildSessionDisplayMode.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertDurationUnitToString(DurationUnit value) {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public DurationUnit createDurationUnitFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return DurationUnit.get((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertChildSessionDisplayModeObjectToString(ChildSessionDisplayMode value) {
		if (value == null) {
			return null;
		}
		// The Object form adds nothing beyond its own null check and yields the same string as the
		// plain converter. The other Object converters below follow the same pattern.
		return this.convertChildSessionDisplayModeToString((ChildSessionDisplayMode) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public ChildSessionDisplayMode createChildSessionDisplayModeObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		// Returns exactly what createChildSessionDisplayModeFromString returns, so both literal
		// forms parse identically.
		return this.createChildSessionDisplayModeFromString((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertDurationUnitObjectToString(DurationUnit value) {
		if (value == null) {
			return null;
		}
		return this.convertDurationUnitToString((DurationUnit) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public DurationUnit createDurationUnitObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return this.createDurationUnitFromString((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertExecutionModeObjectToString(ExecutionMode value) {
		if (value == null) {
			return null;
		}
		return this.convertExecutionModeToString((ExecutionMode) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public ExecutionMode createExecutionModeObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return this.createExecutionModeFromString((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertGroupObjectToString(Group value) {
		if (value == null) {
			return null;
		}
		return this.convertGroupToString((Group) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public Group createGroupObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return this.createGroupFromString((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertLaunchModeObjectToString(LaunchMode value) {
		if (value == null) {
			return null;
		}
		return this.convertLaunchModeToString((LaunchMode) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public LaunchMode createLaunchModeObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return this.createLaunchModeFromString((String) literalValue);
	}

	/**
	 * Converts the value of the enum to a String.
	 */
	public String convertStatusObjectToString(Status value) {
		if (value == null) {
			return null;
		}
		return this.convertStatusToString((Status) value);
	}

	/**
	 * Creates the enum value from a String literal value.
	 */
	public Status createStatusObjectFromString(String literalValue) {
		if (literalValue == null) {
			return null;
		}
		return this.createStatusFromString((String) literalValue);
	}

	/**
	 * The default model object for the EClass Criteria.
	 */
	public static class CriteriaModelObject<E extends Criteria> extends BaseModelFactory.TorrimexResourceModelObject<E> {

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#eClass()
		 */
		@Override
    	public EClass eClass() {
			// The feature IDs used by eGet, eSet, eAddTo and eRemoveFrom are resolved against this
			// EClass from the package singleton.
			return CriteriaModelPackage.INSTANCE.getCriteriaEClass();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#getModelPackage()
		 */
		@Override
    	public ModelPackage getModelPackage() {
			return CriteriaModelPackage.INSTANCE;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#getTargetClass()
		 */
		@Override
    	public Class<?> getTargetClass() {
			// Reports Criteria even when the target is an instance of a subclass.
			return Criteria.class;
		}

		/**
		 * Get a property of an object.
		 */
		@Override
    	public Object eGet(EStructuralFeature feature) {
			// Feature IDs come from the Criteria EClass in CriteriaModelPackage, so each case
			// number must match that feature's position there. If the model is reordered, a case
			// silently maps to the wrong getter. IDs outside 0 to 27 go to the superclass.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				case 0:
					return ((Criteria) this.getTarget()).getDb_Id(); // Criteria.db_Id
				case 1:
					return ((Criteria) this.getTarget()).getDb_version(); // Criteria.db_version
				case 2:
					return ((Criteria) this.getTarget()).getCreateDateTime(); // Criteria.createDateTime
				case 3:
					return ((Criteria) this.getTarget()).getUpdateDateTime(); // Criteria.updateDateTime
				case 4:
					return ((Criteria) this.getTarget()).getUpdateUser(); // Criteria.updateUser
				case 5:
					return ((Criteria) this.getTarget()).getCreateUser(); // Criteria.createUser
				case 6:
					return ((Criteria) this.getTarget()).getResourceName(); // Criteria.resourceName
				case 7:
					return ((Criteria) this.getTarget()).getResourceId(); // Criteria.resourceId
				case 8:
					return ((Criteria) this.getTarget()).getDescription(); // Criteria.description
				case 9:
					return ((Criteria) this.getTarget()).getSessionNames(); // Criteria.sessionNames
				case 10:
					return ((Criteria) this.getTarget()).getStatus(); // Criteria.status
				case 11:
					return ((Criteria) this.getTarget()).getGroup(); // Criteria.group
				case 12:
					return ((Criteria) this.getTarget()).getConfigurations(); // Criteria.configurations
				case 13:
					return ((Criteria) this.getTarget()).getRuntimes(); // Criteria.runtimes
				case 14:
					return ((Criteria) this.getTarget()).getGuestHost(); // Criteria.guestHost
				case 15:
					return ((Criteria) this.getTarget()).getPackagesId(); // Criteria.packagesID
				case 16:
					return ((Criteria) this.getTarget()).getSessionsId(); // Criteria.sessionsID
				case 17:
					return ((Criteria) this.getTarget()).getLaunchMode(); // Criteria.launchMode
				case 18:
					return ((Criteria) this.getTarget()).getExecutionMode(); // Criteria.executionMode
				case 19:
					return ((Criteria) this.getTarget()).getDuration(); // Criteria.duration
				case 20:
					return ((Criteria) this.getTarget()).getChildSessionDisplay(); // Criteria.childSessionDisplay
				case 21:
					return ((Criteria) this.getTarget()).getEndDate(); // Criteria.endDate
				case 22:
					return ((Criteria) this.getTarget()).getSessionName(); // Criteria.sessionName
				case 23:
					return ((Criteria) this.getTarget()).getSessionNamesCaseSensitiv(); // Criteria.sessionNamesCaseSensitiv
				case 24:
					return ((Criteria) this.getTarget()).getSessionNumberLimit(); // Criteria.sessionNumberLimit
				case 25:
					return ((Criteria) this.getTarget()).getStandaloneChildSession(); // Criteria.standaloneChildSession
				case 26:
					return ((Criteria) this.getTarget()).getStartDate(); // Criteria.startDate
				case 27:
					return ((Criteria) this.getTarget()).getAccess(); // Criteria.access
			}
			return super.eGet(feature);
		}

		/**
		 * Set a property on an object.
		 */
		@SuppressWarnings("unchecked")
		@Override
    	public void eSet(EStructuralFeature feature, Object value) {
			// Only features 9 to 27 are written here. Features 0 to 8 are readable through eGet,
			// but writes to them fall through to super.eSet.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				// The List casts are unchecked. A list holding the wrong element type is stored
				// without error and fails only when an element is read as String, Status and so
				// on.
				case 9:
					((Criteria) this.getTarget()).setSessionNames((List<String>) value); // Criteria.sessionNames
					return;
				case 10:
					((Criteria) this.getTarget()).setStatus((List<Status>) value); // Criteria.status
					return;
				case 11:
					((Criteria) this.getTarget()).setGroup((List<Group>) value); // Criteria.group
					return;
				case 12:
					((Criteria) this.getTarget()).setConfigurations((List<String>) value); // Criteria.configurations
					return;
				case 13:
					((Criteria) this.getTarget()).setRuntimes((List<String>) value); // Criteria.runtimes
					return;
				case 14:
					((Criteria) this.getTarget()).setGuestHost((List<String>) value); // Criteria.guestHost
					return;
				case 15:
					((Criteria) this.getTarget()).setPackagesId((List<String>) value); // Criteria.packagesID
					return;
				case 16:
					((Criteria) this.getTarget()).setSessionsId((List<String>) value); // Criteria.sessionsID
					return;
				case 17:
					((Criteria) this.getTarget()).setLaunchMode((List<LaunchMode>) value); // Criteria.launchMode
					return;
				case 18:
					((Criteria) this.getTarget()).setExecutionMode((List<ExecutionMode>) value); // Criteria.executionMode
					return;
				case 19:
					((Criteria) this.getTarget()).setDuration((Duration) value); // Criteria.duration
					return;
				case 20:
					((Criteria) this.getTarget()).setChildSessionDisplay((ChildSessionDisplayMode) value); // Criteria.childSessionDisplay
					return;
				case 21:
					((Criteria) this.getTarget()).setEndDate((String) value); // Criteria.endDate
					return;
				case 22:
					((Criteria) this.getTarget()).setSessionName((String) value); // Criteria.sessionName
					return;
				// The Boolean and Integer casts accept null, so a null value reaches the setter
				// unchanged.
				case 23:
					((Criteria) this.getTarget()).setSessionNamesCaseSensitiv((Boolean) value); // Criteria.sessionNamesCaseSensitiv
					return;
				case 24:
					((Criteria) this.getTarget()).setSessionNumberLimit((Integer) value); // Criteria.sessionNumberLimit
					return;
				case 25:
					((Criteria) this.getTarget()).setStandaloneChildSession((Boolean) value); // Criteria.standaloneChildSession
					return;
				case 26:
					((Criteria) this.getTarget()).setStartDate((String) value); // Criteria.startDate
					return;
				case 27:
					((Criteria) this.getTarget()).setAccess((Access) value); // Criteria.access
					return;
			}
			super.eSet(feature, value);
		}

		/**
		 * Adds a value to a property on an object.
		 */
		@Override
    	public boolean eAddTo(EStructuralFeature feature, Object value) {
			// Only the list-valued features 9 to 18 accept additions here, and the result is
			// whatever the list's add returns. Every other feature, including duration, is passed
			// to the superclass. A value of the wrong type throws ClassCastException.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				case 9:
					return ((Criteria) this.getTarget()).getSessionNames().add((String) value); // Criteria.sessionNames
				case 10:
					return ((Criteria) this.getTarget()).getStatus().add((Status) value); // Criteria.status
				case 11:
					return ((Criteria) this.getTarget()).getGroup().add((Group) value); // Criteria.group
				case 12:
					return ((Criteria) this.getTarget()).getConfigurations().add((String) value); // Criteria.configurations
				case 13:
					return ((Criteria) this.getTarget()).getRuntimes().add((String) value); // Criteria.runtimes
				case 14:
					return ((Criteria) this.getTarget()).getGuestHost().add((String) value); // Criteria.guestHost
				case 15:
					return ((Criteria) this.getTarget()).getPackagesId().add((String) value); // Criteria.packagesID
				case 16:
					return ((Criteria) this.getTarget()).getSessionsId().add((String) value); // Criteria.sessionsID
				case 17:
					return ((Criteria) this.getTarget()).getLaunchMode().add((LaunchMode) value); // Criteria.launchMode
				case 18:
					return ((Criteria) this.getTarget()).getExecutionMode().add((ExecutionMode) value); // Criteria.executionMode
			}
			return super.eAddTo(feature, value);
		}

		/**
		 * Removes a value from a property on an object.
		 */
		@Override
    	public boolean eRemoveFrom(EStructuralFeature feature, Object value) {
			// Unlike eAddTo, no cast is applied, so a value of the wrong type is just not found
			// and false is returned. When the list holds duplicates, only one matching element is
			// removed per call.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				case 9:
					return ((Criteria) this.getTarget()).getSessionNames().remove(value); // Criteria.sessionNames
				case 10:
					return ((Criteria) this.getTarget()).getStatus().remove(value); // Criteria.status
				case 11:
					return ((Criteria) this.getTarget()).getGroup().remove(value); // Criteria.group
				case 12:
					return ((Criteria) this.getTarget()).getConfigurations().remove(value); // Criteria.configurations
				case 13:
					return ((Criteria) this.getTarget()).getRuntimes().remove(value); // Criteria.runtimes
				case 14:
					return ((Criteria) this.getTarget()).getGuestHost().remove(value); // Criteria.guestHost
				case 15:
					return ((Criteria) this.getTarget()).getPackagesId().remove(value); // Criteria.packagesID
				case 16:
					return ((Criteria) this.getTarget()).getSessionsId().remove(value); // Criteria.sessionsID
				case 17:
					return ((Criteria) this.getTarget()).getLaunchMode().remove(value); // Criteria.launchMode
				case 18:
					return ((Criteria) this.getTarget()).getExecutionMode().remove(value); // Criteria.executionMode
			}
			return super.eRemoveFrom(feature, value);
		}

	}


	/**
	 * The default model object for the EClass Duration.
	 */
	public static class DurationModelObject<E extends Duration> extends BaseModelFactory.IdentifiableModelObject<E> {

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#eClass()
		 */
		@Override
    	public EClass eClass() {
			return CriteriaModelPackage.INSTANCE.getDurationEClass();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#getModelPackage()
		 */
		@Override
    	public ModelPackage getModelPackage() {
			return CriteriaModelPackage.INSTANCE;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see ModelObject#getTargetClass()
		 */
		@Override
    	public Class<?> getTargetClass() {
			return Duration.class;
		}

		/**
		 * Get a property of an object.
		 */
		@Override
    	public Object eGet(EStructuralFeature feature) {
			// Duration feature IDs 0 to 5 follow the order of the Duration EClass; any other ID
			// goes to the superclass.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				case 0:
					return ((Duration) this.getTarget()).getDb_Id(); // Duration.db_Id
				case 1:
					return ((Duration) this.getTarget()).getDb_version(); // Duration.db_version
				case 2:
					return ((Duration) this.getTarget()).getFrom(); // Duration.from
				case 3:
					return ((Duration) this.getTarget()).getFromUnit(); // Duration.fromUnit
				case 4:
					return ((Duration) this.getTarget()).getTo(); // Duration.to
				case 5:
					return ((Duration) this.getTarget()).getToUnit(); // Duration.toUnit
			}
			return super.eGet(feature);
		}

		/**
		 * Set a property on an object.
		 */
		@Override
    	public void eSet(EStructuralFeature feature, Object value) {
			// Only from, fromUnit, to and toUnit (IDs 2 to 5) are written here. db_Id and
			// db_version are read in eGet but written through super.eSet.
			int index = this.eClass().getFeatureID(feature);
			switch (index) {
				case 2:
					((Duration) this.getTarget()).setFrom((Integer) value); // Duration.from
					return;
				case 3:
					((Duration) this.getTarget()).setFromUnit((DurationUnit) value); // Duration.fromUnit
					return;
				case 4:
					((Duration) this.getTarget()).setTo((Integer) value); // Duration.to
					return;
				case 5:
					((Duration) this.getTarget()).setToUnit((DurationUnit) value); // Duration.toUnit
					return;
			}
			super.eSet(feature, value);
		}

		/**
		 * Adds a value to a property on an object.
		 */
		@Override
    	public boolean eAddTo(EStructuralFeature feature, Object value) {
			this.eClass().getFeatureID(feature);
			// Every call is passed to the superclass; no feature of Duration is handled here.
			return super.eAddTo(feature, value);
		}

		/**
		 * Removes a value from a property on an object.
		 */
		@Override
    	public boolean eRemoveFrom(EStructuralFeature feature, Object value) {
			// As in eAddTo, removal is left entirely to the superclass.
			this.eClass().getFeatureID(feature);
			return super.eRemoveFrom(feature, value);
		}

	}

}
