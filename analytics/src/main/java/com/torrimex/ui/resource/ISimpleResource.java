/*
 * Empty base type that IResource extends; it declares no members.
 */
package com.torrimex.ui.resource;

public interface ISimpleResource {

}
