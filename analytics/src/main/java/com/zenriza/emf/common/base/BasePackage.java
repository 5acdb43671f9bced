/*
 * Defines integer IDs and metadata accessors for the base model: five classifiers (four classes
 * and an Access enum) plus each class's attributes. Feature ID constants are built by adding
 * offsets to a supertype's feature count, so adding a feature to a supertype shifts the IDs of
 * every subtype below it. Reading eINSTANCE runs BasePackageImpl.init, which builds and registers
 * the metadata that the getters then return. Literals exposes the same objects as constants.
 */
package com.zenriza.emf.common.base;

import com.zenriza.emf.common.base.impl.BasePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface BasePackage extends EPackage
{
  String eNAME = "base";

  /**
   * The namespace URI is the key under which the package is registered in the EPackage registry,
   * and BaseFactoryImpl.init repeats it as a literal when it looks up the factory.
   */
  String eNS_URI = "http://www.torrimex.com/app/model/base";

  String eNS_PREFIX = "base";

  /**
   * Initialized when BasePackage is first used; BasePackageImpl.init returns the registered
   * instance if initialization has already run.
   */
  BasePackage eINSTANCE = BasePackageImpl.init();

  /**
   * Classifier IDs follow the order of the createEClass calls in BasePackageImpl: Identifiable 0,
   * TorrimexResource 1, InfoResource 2, TorrimexStreamResource 3, Access 4. Renumbering here without
   * reordering there breaks the factory switch.
   */
  int IDENTIFIABLE = 0;

  int IDENTIFIABLE__DB_ID = 0;

  int IDENTIFIABLE__DB_VERSION = 1;

  int IDENTIFIABLE_FEATURE_COUNT = 2;

  /**
   * Every operation count below adds 0 to its supertype's, so no class in this package declares
   * operations.
   */
  int IDENTIFIABLE_OPERATION_COUNT = 0;

  /**
   * Listed before TorrimexResource because it is that class's supertype. Feature IDs follow the
   * supertype chain, not the classifier ID.
   */
  int INFO_RESOURCE = 2;

  /**
   * Feature IDs count inherited features first, then the class's own. For example, InfoResource's
   * own features start at 2, so createUser is 5 and its count is 6. TorrimexResource's own features
   * run from 6 to 8, giving a count of 9.
   */
  int INFO_RESOURCE__DB_ID = IDENTIFIABLE__DB_ID;

  int INFO_RESOURCE__DB_VERSION = IDENTIFIABLE__DB_VERSION;

  int INFO_RESOURCE__CREATE_DATE_TIME = IDENTIFIABLE_FEATURE_COUNT + 0;

  int INFO_RESOURCE__UPDATE_DATE_TIME = IDENTIFIABLE_FEATURE_COUNT + 1;

  int INFO_RESOURCE__UPDATE_USER = IDENTIFIABLE_FEATURE_COUNT + 2;

  int INFO_RESOURCE__CREATE_USER = IDENTIFIABLE_FEATURE_COUNT + 3;

  int INFO_RESOURCE_FEATURE_COUNT = IDENTIFIABLE_FEATURE_COUNT + 4;

  int INFO_RESOURCE_OPERATION_COUNT = IDENTIFIABLE_OPERATION_COUNT + 0;

  int TORRIMEX_RESOURCE = 1;

  int TORRIMEX_RESOURCE__DB_ID = INFO_RESOURCE__DB_ID;

  int TORRIMEX_RESOURCE__DB_VERSION = INFO_RESOURCE__DB_VERSION;

  int TORRIMEX_RESOURCE__CREATE_DATE_TIME = INFO_RESOURCE__CREATE_DATE_TIME;

  int TORRIMEX_RESOURCE__UPDATE_DATE_TIME = INFO_RESOURCE__UPDATE_DATE_TIME;

  int TORRIMEX_RESOURCE__UPDATE_USER = INFO_RESOURCE__UPDATE_USER;

  int TORRIMEX_RESOURCE__CREATE_USER = INFO_RESOURCE__CREATE_USER;

  int TORRIMEX_RESOURCE__RESOURCE_NAME = INFO_RESOURCE_FEATURE_COUNT + 0;

  int TORRIMEX_RESOURCE__RESOURCE_ID = INFO_RESOURCE_FEATURE_COUNT + 1;

  int TORRIMEX_RESOURCE__DESCRIPTION = INFO_RESOURCE_FEATURE_COUNT + 2;

  int TORRIMEX_RESOURCE_FEATURE_COUNT = INFO_RESOURCE_FEATURE_COUNT + 3;

  int TORRIMEX_RESOURCE_OPERATION_COUNT = INFO_RESOURCE_OPERATION_COUNT + 0;

  /**
   * TorrimexStreamResource repeats all nine inherited IDs from TorrimexResource, so its inherited
   * features keep the same numbers as in each supertype.
   */
  int TORRIMEX_STREAM_RESOURCE = 3;

  int TORRIMEX_STREAM_RESOURCE__DB_ID = TORRIMEX_RESOURCE__DB_ID;

  int TORRIMEX_STREAM_RESOURCE__DB_VERSION = TORRIMEX_RESOURCE__DB_VERSION;

  int TORRIMEX_STREAM_RESOURCE__CREATE_DATE_TIME = TORRIMEX_RESOURCE__CREATE_DATE_TIME;

  int TORRIMEX_STREAM_RESOURCE__UPDATE_DATE_TIME = TORRIMEX_RESOURCE__UPDATE_DATE_TIME;

  int TORRIMEX_STREAM_RESOURCE__UPDATE_USER = TORRIMEX_RESOURCE__UPDATE_USER;

  int TORRIMEX_STREAM_RESOURCE__CREATE_USER = TORRIMEX_RESOURCE__CREATE_USER;

  int TORRIMEX_STREAM_RESOURCE__RESOURCE_NAME = TORRIMEX_RESOURCE__RESOURCE_NAME;

  int TORRIMEX_STREAM_RESOURCE__RESOURCE_ID = TORRIMEX_RESOURCE__RESOURCE_ID;

  int TORRIMEX_STREAM_RESOURCE__DESCRIPTION = TORRIMEX_RESOURCE__DESCRIPTION;

  /**
   * The own features of TorrimexStreamResource are 9, 10 and 11, giving a feature count of 12.
   */
  int TORRIMEX_STREAM_RESOURCE__DATA = TORRIMEX_RESOURCE_FEATURE_COUNT + 0;

  int TORRIMEX_STREAM_RESOURCE__RESOURCE_TYPE = TORRIMEX_RESOURCE_FEATURE_COUNT + 1;

  int TORRIMEX_STREAM_RESOURCE__DATA_COMPRESSION = TORRIMEX_RESOURCE_FEATURE_COUNT + 2;

  int TORRIMEX_STREAM_RESOURCE_FEATURE_COUNT = TORRIMEX_RESOURCE_FEATURE_COUNT + 3;

  int TORRIMEX_STREAM_RESOURCE_OPERATION_COUNT = TORRIMEX_RESOURCE_OPERATION_COUNT + 0;

  /**
   * BaseFactoryImpl's createFromString and convertToString dispatch on this ID, and no other data
   * type is handled there.
   */
  int ACCESS = 4;

  EClass getIdentifiable();

  /**
   * Attribute getters return a class's own features by position, not by feature ID:
   * getTorrimexResource_ResourceName reads index 0 of TorrimexResource's own list, while
   * TORRIMEX_RESOURCE__RESOURCE_NAME is 6.
   */
  EAttribute getIdentifiable_Db_Id();

  EAttribute getIdentifiable_Db_version();

  EClass getTorrimexResource();

  EAttribute getTorrimexResource_ResourceName();

  EAttribute getTorrimexResource_ResourceId();

  EAttribute getTorrimexResource_Description();

  EClass getInfoResource();

  EAttribute getInfoResource_CreateDateTime();

  EAttribute getInfoResource_UpdateDateTime();

  EAttribute getInfoResource_UpdateUser();

  EAttribute getInfoResource_CreateUser();

  EClass getTorrimexStreamResource();

  EAttribute getTorrimexStreamResource_Data();

  EAttribute getTorrimexStreamResource_ResourceType();

  EAttribute getTorrimexStreamResource_DataCompression();

  EEnum getAccess();

  /**
   * Returns the factory the package was constructed with, which is BaseFactory.eINSTANCE.
   */
  BaseFactory getBaseFactory();

  /**
   * Each constant is read from eINSTANCE when this nested interface is first initialized, so the
   * first use of any literal runs package initialization, and every constant is the same object
   * the matching getter returns.
   */
  interface Literals
  {
    EClass IDENTIFIABLE = BasePackage.eINSTANCE.getIdentifiable();

    EAttribute IDENTIFIABLE__DB_ID = BasePackage.eINSTANCE.getIdentifiable_Db_Id();

    EAttribute IDENTIFIABLE__DB_VERSION = BasePackage.eINSTANCE.getIdentifiable_Db_version();

    EClass TORRIMEX_RESOURCE = BasePackage.eINSTANCE.getTorrimexResource();

    EAttribute TORRIMEX_RESOURCE__RESOURCE_NAME = BasePackage.eINSTANCE.getTorrimexResource_ResourceName();

    EAttribute TORRIMEX_RESOURCE__RESOURCE_ID = BasePackage.eINSTANCE.getTorrimexResource_ResourceId();

    EAttribute TORRIMEX_RESOURCE__DESCRIPTION = BasePackage.eINSTANCE.getTorrimexResource_Description();

    EClass INFO_RESOURCE = BasePackage.eINSTANCE.getInfoResource();

    EAttribute INFO_RESOURCE__CREATE_DATE_TIME = BasePackage.eINSTANCE.getInfoResource_CreateDateTime();

    EAttribute INFO_RESOURCE__UPDATE_DATE_TIME = BasePackage.eINSTANCE.getInfoResource_UpdateDateTime();

    EAttribute INFO_RESOURCE__UPDATE_USER = BasePackage.eINSTANCE.getInfoResource_UpdateUser();

    EAttribute INFO_RESOURCE__CREATE_USER = BasePackage.eINSTANCE.getInfoResource_CreateUser();

    EClass TORRIMEX_STREAM_RESOURCE = BasePackage.eINSTANCE.getTorrimexStreamResource();

    EAttribute TORRIMEX_STREAM_RESOURCE__DATA = BasePackage.eINSTANCE.getTorrimexStreamResource_Data();

    EAttribute TORRIMEX_STREAM_RESOURCE__RESOURCE_TYPE = BasePackage.eINSTANCE.getTorrimexStreamResource_ResourceType();

    EAttribute TORRIMEX_STREAM_RESOURCE__DATA_COMPRESSION = BasePackage.eINSTANCE
        .getTorrimexStreamResource_DataCompression();

    EEnum ACCESS = BasePackage.eINSTANCE.getAccess();

  }

} // BasePackage
