/*
 * Serves a read-only REST view of the delivery repositories held by Global: one endpoint lists
 * them all, the other returns one by name. Both build each entry through
 * getInternalRepositoryDetails, which looks a repository up by name and copies its name, type,
 * scan mode, polling interval and default and webservice flags into a RepositoryDetailAPI. On
 * failure each endpoint sends an HTTP error through handleError and returns null, so the client
 * gets the error from sendError rather than a body.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.deliveryrepository;

import com.zenriza.engine.Global;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.drarara.xdi.runtime.httpserver.HttpErrorHandler;
import com.drarara.xdi.runtime.httpserver.api.v1.exception.ResourceNotFoundException;
import com.drarara.xdi.runtime.httpserver.api.v1.utils.StringSanitizer;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/1/delivery-repositories")
public class DeliveryRepositoryController {

    public record RepositoryAttributeDetailAPI(String value) {
    }

    /**
     * Response body of both endpoints: a localized description plus the repository entries; the
     * single-name endpoint wraps its one entry in a one-element list.
     */
    public record RepositoryAPI(String description, List<RepositoryDetailAPI> repositories) {
    }

    /**
     * One handler for every request; handleError gives it the message, the exception and a
     * callback that writes the error status.
     */
    private final static HttpErrorHandler errorHandler = new HttpErrorHandler();

    /**
     * Message keys looked up through Messages; the not-found one is used as a format pattern with
     * the repository name as its argument.
     */
    private static final String TECHNICAL_ERROR_MESSAGE = "DeliveryRepositoryController_Technical_Error";
    private static final String REPOSITORY_NOT_FOUND_ERROR_MESSAGE = "DeliveryRepositoryController_Repository_Not_Found";

    @GetMapping
    public RepositoryAPI getDeliveryRepositories(HttpServletResponse response) {
        try {
            List<RepositoryDetailAPI> repositoryDetailAPIList = new ArrayList<>();
            Set<String> repositoryNameList = Global.getRepositories();
            // A failed lookup for any one name ends the loop; it arrives as
            // ResourceNotFoundException, which the catch below treats like any other exception, so
            // the whole list answers 500 rather than 404.
            for (String repositoryName : repositoryNameList) {
                RepositoryDetailAPI repositoryDetailAPI = getInternalRepositoryDetails(repositoryName);
                repositoryDetailAPIList.add(repositoryDetailAPI);
            }
            return new RepositoryAPI(Messages.getString("DeliveryRepositoryController_Description"), repositoryDetailAPIList);

        } catch (Exception e) {
            handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e, response);
        }
        // Reached only after handleError has sent the error, which commits the response.
        return null;
    }

    @GetMapping("/{name}")
    public RepositoryAPI getRepositoryDetails(@PathVariable(value = "name") String name, HttpServletResponse response) {
        // This only checks the name: it rejects '<', '>', '..' or a backslash after NFKC
        // normalization, and an empty name. The lookup below still gets name as received. A
        // rejected name gives a 400.
        try {
            StringSanitizer.normalizeAndSanitize(name);
        } catch (Exception e) {
            handleError(HttpStatus.BAD_REQUEST.value(), "", e, response);
            return null;
        }
        try {
            // A missing repository surfaces as ResourceNotFoundException and maps to 404; any
            // other failure, such as one while reading the repository's fields, maps to 500.
            RepositoryDetailAPI repositoryDetailAPI = getInternalRepositoryDetails(name);
            return new RepositoryAPI(Messages.getString("DeliveryRepositoryController_Description"), Arrays.asList(repositoryDetailAPI));
        } catch (ResourceNotFoundException e) {
            handleError(HttpStatus.NOT_FOUND.value(), "", e, response);
        } catch (Exception e) {
            handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e, response);
        }
        return null;
    }

    protected void handleError(int httpErrorCode, String message, Exception t, HttpServletResponse res) {
        // sendError throws the checked IOException, which a Consumer cannot declare, so it is
        // rethrown unchecked.
        Consumer<String> errorConsumer = errorMessage -> {
            try {
                res.sendError(httpErrorCode, errorMessage);
            } catch (IOException e1) {
                throw new RuntimeException(e1);
            }
        };

        errorHandler.handleError(message, t, errorConsumer);
    }

    /**
     * Throws ResourceNotFoundException only from the lookup; once found, the repository's getters
     * are read as they are, so an exception from one of them propagates unchanged.
     */
    private RepositoryDetailAPI getInternalRepositoryDetails(String repositoryName) throws ResourceNotFoundException {
        RepositoryDetailAPI repositoryDetailAPI = new RepositoryDetailAPI();
        IDeliveryRepository repository = getRepositoryByName(repositoryName);
        repositoryDetailAPI.setName(repository.getName());
        repositoryDetailAPI.setType(repository.getInfo().getType());
        repositoryDetailAPI.setScanMode(repository.getScanMode());
        repositoryDetailAPI.setSynchronizationPollingInterval(repository.getSynchronizationPollingInterval());
        repositoryDetailAPI.setDefault(repository.isDefault());
        repositoryDetailAPI.setWebservice(repository.isWebservice());
        return repositoryDetailAPI;
    }

    private IDeliveryRepository getRepositoryByName(String repositoryName)
        throws ResourceNotFoundException {
        // Any exception from Global.getRepository, whatever its cause, is reported as not found,
        // and the original exception is not kept as the cause.
        try {
            return com.zenriza.engine.Global.getRepository(repositoryName);
        } catch (Exception e) {
            throw new ResourceNotFoundException(String.format(Messages.getString(REPOSITORY_NOT_FOUND_ERROR_MESSAGE), repositoryName));
        }
    }

    /**
     * Mutable bean for one repository's entry in the response; as an inner class, each instance is
     * created from a controller instance, as getInternalRepositoryDetails does.
     */
    public class RepositoryDetailAPI {
        private boolean isWebservice;
        private boolean isDefault;
        private long synchronizationPollingInterval;
        private String name;
        private String scanMode;
        private String type;

        public boolean isWebservice() {
            return isWebservice;
        }

        public void setWebservice(boolean webservice) {
            isWebservice = webservice;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public long getSynchronizationPollingInterval() {
            return synchronizationPollingInterval;
        }

        public void setSynchronizationPollingInterval(long synchronizationPollingInterval) {
            this.synchronizationPollingInterval = synchronizationPollingInterval;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScanMode() {
            return scanMode;
        }

        public void setScanMode(String scanMode) {
            this.scanMode = scanMode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
