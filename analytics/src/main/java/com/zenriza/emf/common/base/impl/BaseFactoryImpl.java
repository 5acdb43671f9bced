/*
 * Creates base model objects and converts Access values to and from strings, choosing each case by
 * the classifier ID constants of BasePackage. init prefers a factory already registered under the
 * package namespace URI and constructs a new one when none is found or the lookup throws. Only
 * Identifiable and InfoResource can be instantiated, matching the two classes BasePackageImpl
 * leaves non-abstract.
 */
package com.zenriza.emf.common.base.impl;

import com.zenriza.emf.common.base.Access;
import com.zenriza.emf.common.base.BaseFactory;
import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.Identifiable;
import com.zenriza.emf.common.base.InfoResource;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class BaseFactoryImpl extends EFactoryImpl implements BaseFactory
{
  public static BaseFactory init()
  {
    try
    {
      // The literal must equal BasePackage.eNS_URI; if another factory type is registered there,
      // the cast throws, and the catch logs it before falling back to a new instance.
      BaseFactory theBaseFactory = (BaseFactory)EPackage.Registry.INSTANCE
          .getEFactory("http://www.torrimex.com/app/model/base");
      if (theBaseFactory != null)
      {
        return theBaseFactory;
      }
    }
    catch (Exception exception)
    {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new BaseFactoryImpl();
  }

  @Override
  public EObject create(EClass eClass)
  {
    // Only the concrete classes can be created. TorrimexResource, TorrimexStreamResource and classes
    // from other packages reach the exception.
    switch (eClass.getClassifierID())
    {
      case BasePackage.IDENTIFIABLE:
        return createIdentifiable();
      case BasePackage.INFO_RESOURCE:
        return createInfoResource();
      default:
        throw new IllegalArgumentException(Messages.BaseFactoryImpl_0 + eClass.getName() + Messages.BaseFactoryImpl_1);
    }
  }

  public Object createFromString(EDataType eDataType, String initialValue)
  {
    // Access, with ID 4, is the only data type handled; any other ID throws.
    switch (eDataType.getClassifierID())
    {
      case BasePackage.ACCESS:
        return createAccessFromString(eDataType, initialValue);
      default:
        throw new IllegalArgumentException(Messages.BaseFactoryImpl_2 + eDataType.getName() + Messages.BaseFactoryImpl_3);
    }
  }

  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    switch (eDataType.getClassifierID())
    {
      case BasePackage.ACCESS:
        return convertAccessToString(eDataType, instanceValue);
      default:
        throw new IllegalArgumentException(Messages.BaseFactoryImpl_4 + eDataType.getName() + Messages.BaseFactoryImpl_5);
    }
  }

  public Identifiable createIdentifiable()
  {
    IdentifiableImpl identifiable = new IdentifiableImpl();
    return identifiable;
  }

  public InfoResource createInfoResource()
  {
    InfoResourceImpl infoResource = new InfoResourceImpl();
    return infoResource;
  }

  public Access createAccessFromString(EDataType eDataType, String initialValue)
  {
    // A null result from Access.get becomes an IllegalArgumentException naming the input and the
    // data type.
    Access result = Access.get(initialValue);
    if (result == null)
    {
      throw new IllegalArgumentException(Messages.BaseFactoryImpl_6 + initialValue + Messages.BaseFactoryImpl_7
          + eDataType.getName() + "'"); //$NON-NLS-1$
    }
    return result;
  }

  public String convertAccessToString(EDataType eDataType, Object instanceValue)
  {
    // A null value converts to null rather than throwing.
    return instanceValue == null ? null : instanceValue.toString();
  }

  @Override
  public BasePackage getBasePackage()
  {
    // Returns the package this factory is attached to, cast to BasePackage.
    return (BasePackage)getEPackage();
  }

  @Deprecated
  public static BasePackage getPackage()
  {
    // Reading eINSTANCE initializes the package on first use.
    return BasePackage.eINSTANCE;
  }

} // BaseFactoryImpl
