/*
 * Manages delivery files in the engine's repositories over REST under /rest-api/1/delivery:
 * listing deliveries and repositories, uploading a delivery and removing one. Each operation
 * resolves the target repository by name through Global and converts results to DTOs through
 * DeliveryHelper. Caller-supplied names for upload and removal must first pass isPlainFileName, so
 * they hold no path separator and are not "." or "..". Removal from a default repository that is
 * not web-service backed is refused while the scheduler still holds a job for that delivery.
 */
package com.zenriza.engine.rest.ws;

import com.zenriza.engine.EngineServerI;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.core.rest.dto.delivery.DeliveryDto;
import com.zenriza.engine.core.rest.dto.delivery.RepositoryDto;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.rest.ws.helpers.DeliveryHelper;

import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.media.multipart.FormDataParam;
import org.quartz.JobDetail;

@Path("/rest-api/1/delivery")
public class DeliveryWS {

  private EngineServerI engineServer = Global.engineServer;

  private EngineServerI getEngineServer() {
    return engineServer;
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @PrivilegeAnnotation(role = Role.View)
  public List<DeliveryDto> getDeliveries(@QueryParam("id") List<String> ids, @QueryParam("repository") String repository, @QueryParam("maxLastModifiedDate") Long maxLastModifiedDate) {
    try {
      // JAX-RS supplies an empty list when no id parameter is sent; it is turned into null, so the
      // engine server receives null rather than an empty id list.
      if (ids != null && ids.isEmpty()) {
        ids = null;
      }
      return getEngineServer().getDeliveries(repository, maxLastModifiedDate, ids).stream().map(DeliveryHelper::toDto).collect(Collectors.toList());
    } catch (Exception e) {
      // A WebApplicationException built from a cause produces a 500 response.
      throw new WebApplicationException(e);
    }
  }

  @DELETE
  @PrivilegeAnnotation(role = Role.Admin)
  public void removeDelivery(@QueryParam("name") String name, @QueryParam("repository") String repository) throws RemoteException {
    // Every failure, including the validation errors thrown inside this try, is rethrown as a
    // plain RemoteException carrying only the message.
    try {
      if (name == null) {
        throw new RemoteEngineExceptionI(Messages.getString("DeliveryWS.1"));
      }
      if (!isPlainFileName(name)) {
        throw new RemoteEngineExceptionI("Invalid delivery name: " + name);
      }
      IDeliveryRepository repo = Global.getRepository(repository);
      // Only default repositories that are not web-service backed are checked against the
      // scheduler, and a job named after the delivery in the "Deliveries" group blocks the
      // removal.
      if (repo.isDefault() && !repo.isWebservice()) {
        JobDetail jd = getEngineServer().getJobDetail(name, "Deliveries");
        if (jd != null) {
          throw new RemoteEngineExceptionI(Messages.getString("DeliveryWS.0"));
        }
      }

      repo.removeDelivery(name);
    } catch (Exception e) {
      throw new RemoteException(e.getMessage());
    }
  }

  @GET
  @Path("/repository")
  @PrivilegeAnnotation(role = Role.View)
  public List<RepositoryDto> getRepositories() throws RemoteException {
    List<RepositoryDto> repositories = new ArrayList<>();
    // The first repository that fails to load aborts the whole listing instead of being skipped.
    for (String name : Global.getRepositories()) {
      try {
        repositories.add(DeliveryHelper.toDto(Global.getRepository(name)));
      } catch (EngineExceptionI e) {
        throw new RemoteException("getRepositories", e);
      }
    }
    return repositories;
  }

  @PUT
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  @PrivilegeAnnotation(role = Role.Admin)
  public DeliveryDto putDelivery(@FormDataParam("file") InputStream inputFile, @QueryParam("name") String name, @QueryParam("repository") String repository) throws RemoteException {
    // A null name is rejected in the else branch. The name check runs outside the try, so its
    // error keeps its own message instead of getting the upload-error prefix.
    if (name != null) {
      if (!isPlainFileName(name)) {
        throw new RemoteEngineExceptionI("Invalid delivery name: " + name);
      }
      try {
        // The stored file always carries ".deliv", while the read-back uses the name without it:
        // "sales" is stored as "sales.deliv" and read back as "sales". Because contains is used,
        // "a.deliv.x" is stored unchanged and read back as "a.x".
        String physicalName = name.contains(".deliv") ? name : name + ".deliv";
        String logicalName = name.contains(".deliv") ? name.replace(".deliv", "") : name;
        Global.getRepository(repository).putDelivery(inputFile, physicalName);
        // Reading the delivery back after storing it returns the repository's view of the upload
        // to the caller.
        Delivery d = Global.getRepository(repository).getDelivery(logicalName, true);
        return DeliveryHelper.toDto(d);
      } catch (Exception e) {
        throw new RemoteEngineExceptionI(Messages.getString("DeliveryWS.2") + e.getMessage());
      }
    } else {
      throw new RemoteEngineExceptionI(Messages.getString("DeliveryWS.3"));
    }
  }

  /**
   * Rejects an empty name, "." and "..", any forward or back slash, and anything File.getName
   * would shorten, so "report.deliv" passes while "a/b" fails. Callers check for null first,
   * because a null name would throw here.
   */
  private static boolean isPlainFileName(String fileName) {
    return !fileName.isEmpty() && !".".equals(fileName) && !"..".equals(fileName)
        && fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0
        && fileName.equals(new File(fileName).getName());
  }
}
