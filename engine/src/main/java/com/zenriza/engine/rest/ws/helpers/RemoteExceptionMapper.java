/*
 * Turns any RemoteException from a resource into a 400 response whose body is a ResponseError.
 */
package com.zenriza.engine.rest.ws.helpers;

import java.rmi.RemoteException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class RemoteExceptionMapper implements ExceptionMapper<RemoteException> {

	@Override
	public Response toResponse(RemoteException exception) {
		return Response.status(Response.Status.BAD_REQUEST).entity(new ResponseError(exception)).build();
	}

}
