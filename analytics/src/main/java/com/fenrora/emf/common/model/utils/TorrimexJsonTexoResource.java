/*
 * A TorrimexTexoResource subtype that TexoResourceFactory creates and QueryUtils methods accept.
 */
package com.fenrora.emf.common.model.utils;

public class TorrimexJsonTexoResource extends TorrimexTexoResource {

}
