/*
 * Exposes delivery repositories over REST at /api/1/deliveries: it lists all deliveries, fetches
 * one by name, uploads, replaces and deletes. Each handler that takes a name runs the same steps
 * in order. It checks name, repository and path, resolves the repository through
 * getRepositoryByName, and joins handlePath's prefix with the name into a full delivery path. It
 * then tests that path for existence before acting. Exceptions caught in a handler are mapped to
 * an HTTP status and written through handleError, after which the handler returns null, or nothing
 * for delete. adapt turns loaded deliveries into the inner DeliveryAPI beans that DeliveriesAPI
 * carries.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.delivery;

import com.zenriza.engine.Global;
import com.zenriza.engine.core.repository.IDeliveryRepositoryPlugin;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.drarara.xdi.runtime.httpserver.HttpErrorHandler;
import com.drarara.xdi.runtime.httpserver.api.v1.exception.InvalidInputDataException;
import com.drarara.xdi.runtime.httpserver.api.v1.exception.ResourceAlreadyExistException;
import com.drarara.xdi.runtime.httpserver.api.v1.exception.ResourceNotFoundException;
import com.drarara.xdi.runtime.httpserver.api.v1.utils.StringSanitizer;

import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.lang.Nullable;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/1/deliveries")
public class DeliveryController {

	/**
	 * Serves both as the prefix handlePath returns for a null path and as the message for most
	 * 400, 404 and 409 errors, where the detail travels in the exception instead.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Returned after an upload; lastModified is passed through as the repository reports it.
	 */
	public record DeliveryInfoAPI(String name, String version, String id, long lastModified) {

	}

	public record DeliveryAttributeAPI(String value) {

	}

	public record DeliveriesAPI(String description, String repository, List<DeliveryAPI> deliveries) {

	}

	/**
	 * Static, so one handler instance is shared by every controller instance and every request.
	 */
	private static final HttpErrorHandler errorHandler = new HttpErrorHandler();

	/**
	 * Message keys resolved through Messages.getString; the not-found key is also used as a
	 * String.format pattern with one path or name argument.
	 */
	private static final String TECHNICAL_ERROR_MESSAGE = "DeliveryController_Technical_Error";
	private static final String DELIVERY_NOT_FOUND_ERROR_MESSAGE = "DeliveryController_Delivery_Not_Found";

	private static final String PATH_SEPARATOR = "/";

	/**
	 * With no repository parameter, null is passed to the repository lookup. On any failure the
	 * error is written through the response and null is returned.
	 */
	@GetMapping
	public DeliveriesAPI getDeliveries(@Nullable @RequestParam String repository, HttpServletResponse response) {
		try {
			List<Delivery> deliveryList = new ArrayList<>();

			IDeliveryRepository deliveryRepository = getRepositoryByName(repository);
			// Every returned name is loaded with getDelivery below, so a failure on any single
			// delivery fails the whole listing with a 500.
			List<String> deliveryNameList = deliveryRepository.getLstDeliveries(null);
			for (String deliveryName : deliveryNameList) {
				// Each listed name is loaded in full, so the cost grows with the number of
				// deliveries.
				deliveryList.add(deliveryRepository.getDelivery(deliveryName, true));
			}

			// The repository name in the result comes from the resolved repository object, not
			// from the request parameter, so it is filled in even when no parameter was given.
			return new DeliveriesAPI(Messages.getString("DeliveryController_Description"),
					deliveryRepository.getName(), adapt(deliveryList));

		} catch (ResourceNotFoundException e) {
			// Here the message is empty; getDeliveryByName and deleteDelivy instead pass the
			// exception's message for the same status.
			handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING, e, response);
		} catch (Exception e) {
			handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e,
					response);
		}
		return null;
	}

	/**
	 * Returns a DeliveriesAPI whose list holds exactly one delivery, or null once a 404 or other
	 * error has been written.
	 */
	@GetMapping("/{name}")
	public DeliveriesAPI getDeliveryByName(@PathVariable("name") String name,
			@Nullable @RequestParam String repository, @Nullable @RequestParam String path,
			HttpServletResponse response) {
		try {
			StringSanitizer.normalizeAndSanitize(name);
			StringSanitizer.normalizeAndSanitize(repository);
			StringSanitizer.normalizeAndSanitize(path);
			// Rejects ".." segments in the name and path; the sanitizer above already rejects them
			// with a 400.
			checkPathSegments(name);
			// An IllegalArgumentException from checkPathSegments is neither
			// InvalidInputDataException nor ResourceNotFoundException, so it reaches the generic
			// catch and is written as a 500 with the technical error message.
			checkPathSegments(path);

			List<Delivery> deliveryList = new ArrayList<>();

			IDeliveryRepository deliveryRepository = getRepositoryByName(repository);
			// The normalised path always ends with "/" or is empty, so plain concatenation gives a
			// valid full path.
			String deliveryPath = handlePath(path);
			// Example: path "/a/b" and name "d" give "a/b/d"; a null path gives just "d".
			String fullDeliveryPath = deliveryPath + name;

			if (deliveryRepository.exists(deliveryPath + name)) {
				deliveryList.add(deliveryRepository.getDelivery(fullDeliveryPath, true));
			} else {
				// The 404 is written here directly rather than by throwing, so the early return is
				// needed to skip building a result.
				handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING,
						new ResourceNotFoundException(
								String.format(Messages.getString(DELIVERY_NOT_FOUND_ERROR_MESSAGE), fullDeliveryPath)),
						response);
				return null;
			}

			return new DeliveriesAPI(Messages.getString("DeliveryController_Description"),
					deliveryRepository.getName(), adapt(deliveryList));
		} catch (InvalidInputDataException e) {
			handleError(HttpStatus.BAD_REQUEST.value(), EMPTY_STRING, e, response);
		} catch (ResourceNotFoundException e) {
			// Passes the exception's own message, which for a failed repository lookup names the
			// requested repository.
			handleError(HttpStatus.NOT_FOUND.value(), e.getMessage(), e, response);
		} catch (Exception e) {
			handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e,
					response);
		}
		return null;
	}

	/**
	 * Creates a delivery from the raw octet-stream body, or replaces an existing one when
	 * overwrite is true.
	 */
	@PostMapping(value = "/{name}", consumes = { MediaType.APPLICATION_OCTET_STREAM_VALUE })
	public DeliveryInfoAPI postNewDelivery(@PathVariable("name") String name, @Nullable @RequestParam String path,
			@RequestBody byte[] deliveryData, @Nullable @RequestParam String repository,
			@Nullable @RequestParam Boolean overwrite, HttpServletResponse response) {
		try {
			StringSanitizer.normalizeAndSanitize(name);
			StringSanitizer.normalizeAndSanitize(repository);
			StringSanitizer.normalizeAndSanitize(path);
			checkPathSegments(name);
			checkPathSegments(path);

			IDeliveryRepository deliveryRepository = getRepositoryByName(repository);
			String deliveryPath = handlePath(path);
			String fullDeliveryPath = deliveryPath + name;

			// Only an explicit overwrite=true replaces an existing delivery; a missing or false
			// value gives a 409 conflict.
			if (deliveryRepository.exists(fullDeliveryPath) && !Boolean.TRUE.equals(overwrite)) {
				// After the conflict is written, control falls through past the try to the final
				// return null.
				handleError(HttpStatus.CONFLICT.value(), EMPTY_STRING,
						new ResourceAlreadyExistException(String
								.format(Messages.getString("DeliveryController_Delivery_Already_Exist"), fullDeliveryPath)),
						response);
			} else {
				// The body is fully buffered as a byte array; the stream only adapts it to
				// putDelivery.
				try (InputStream inputStream = new ByteArrayInputStream(deliveryData)) {
					// The try-with-resources closes the stream once putDelivery returns; the
					// returned info is copied field by field into the response record.
					IDeliveryRepositoryPlugin.DeliveryInfo deliveryInfo = deliveryRepository.putDelivery(inputStream,
							fullDeliveryPath);
					return new DeliveryInfoAPI(deliveryInfo.getName(), deliveryInfo.getVersion(), deliveryInfo.getId(),
							deliveryInfo.getLastModified());
				}
			}
		} catch (InvalidInputDataException e) {
			handleError(HttpStatus.BAD_REQUEST.value(), EMPTY_STRING, e, response);
		} catch (ResourceNotFoundException e) {
			handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING, e, response);
		} catch (Exception e) {
			handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e,
					response);
		}
		return null;
	}

	/**
	 * Shares the validation, path building and upload steps with postNewDelivery and differs only
	 * in the existence check.
	 */
	@PutMapping(value = ("/{name}"), consumes = { MediaType.APPLICATION_OCTET_STREAM_VALUE })
	public DeliveryInfoAPI updateDelivery(@PathVariable("name") String name, @RequestBody byte[] deliveryData,
			@Nullable @RequestParam String repository, @Nullable @RequestParam String path,
			HttpServletResponse response) {
		try {
			StringSanitizer.normalizeAndSanitize(name);
			StringSanitizer.normalizeAndSanitize(repository);
			StringSanitizer.normalizeAndSanitize(path);
			checkPathSegments(name);
			checkPathSegments(path);

			IDeliveryRepository deliveryRepository = getRepositoryByName(repository);

			String deliveryPath = handlePath(path);
			String fullDeliveryPath = deliveryPath + name;

			// Unlike POST, PUT never creates a delivery; it only replaces one that already exists.
			if (!deliveryRepository.exists(fullDeliveryPath)) {
				// A missing delivery is written as a 404 with an empty message, and control falls
				// through to return null.
				handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING,
						new ResourceNotFoundException(
								String.format(Messages.getString(DELIVERY_NOT_FOUND_ERROR_MESSAGE), fullDeliveryPath)),
						response);
			} else {
				try (InputStream inputStream = new ByteArrayInputStream(deliveryData)) {
					IDeliveryRepositoryPlugin.DeliveryInfo deliveryInfo = deliveryRepository.putDelivery(inputStream,
							fullDeliveryPath);
					return new DeliveryInfoAPI(deliveryInfo.getName(), deliveryInfo.getVersion(), deliveryInfo.getId(),
							deliveryInfo.getLastModified());
				}
			}
		} catch (InvalidInputDataException e) {
			handleError(HttpStatus.BAD_REQUEST.value(), EMPTY_STRING, e, response);
		} catch (ResourceNotFoundException e) {
			handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING, e, response);
		} catch (Exception e) {
			handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e,
					response);
		}
		return null;
	}

	/**
	 * On success nothing is written to the response, so it keeps its default status with an empty
	 * body.
	 */
	@DeleteMapping("/{name}")
	public void deleteDelivy(@PathVariable("name") String name, @Nullable @RequestParam String repository,
			@Nullable @RequestParam String path, HttpServletResponse response) {
		try {
			StringSanitizer.normalizeAndSanitize(name);
			StringSanitizer.normalizeAndSanitize(repository);
			StringSanitizer.normalizeAndSanitize(path);
			checkPathSegments(name);
			checkPathSegments(path);

			IDeliveryRepository deliveryRepository = getRepositoryByName(repository);
			String deliveryPath = handlePath(path);
			String fullDeliveryPath = deliveryPath + name;

			if (deliveryRepository.exists(fullDeliveryPath)) {
				deliveryRepository.removeDelivery(fullDeliveryPath);
			} else {
				// This message is formatted with the bare name, while getDeliveryByName and
				// updateDelivery format theirs with the full path.
				handleError(HttpStatus.NOT_FOUND.value(), EMPTY_STRING, new ResourceNotFoundException(
						String.format(Messages.getString(DELIVERY_NOT_FOUND_ERROR_MESSAGE), name)), response);

			}
		} catch (InvalidInputDataException e) {
			handleError(HttpStatus.BAD_REQUEST.value(), EMPTY_STRING, e, response);
		} catch (ResourceNotFoundException e) {
			handleError(HttpStatus.NOT_FOUND.value(), e.getMessage(), e, response);
		} catch (Exception e) {
			handleError(HttpStatus.INTERNAL_SERVER_ERROR.value(), Messages.getString(TECHNICAL_ERROR_MESSAGE), e,
					response);
		}
	}

	/**
	 * Sends the status and message through sendError via the shared HttpErrorHandler. An
	 * IOException from sendError is rethrown unchecked.
	 */
	protected void handleError(int httpErrorCode, String message, Exception t, HttpServletResponse response) {
		// sendError declares IOException, which a Consumer cannot throw, so it is wrapped
		// unchecked and propagates out of handleError to the caller.
		Consumer<String> errorConsumer = errorMessage -> {
			try {
				response.sendError(httpErrorCode, errorMessage);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		};
		// The shared handler receives the message, the exception and the consumer; the consumer is
		// what finally writes the status to this response.
		errorHandler.handleError(message, t, errorConsumer);
	}

	/**
	 * Any failure of the lookup becomes ResourceNotFoundException, so an unknown or null
	 * repository name gives a 404 rather than a 500.
	 */
	private IDeliveryRepository getRepositoryByName(String repositoryName) throws ResourceNotFoundException {
		try {
			return Global.getRepository(repositoryName);
		} catch (Exception e) {
			// The caught exception is not attached as a cause; only the requested name reaches the
			// message.
			throw new ResourceNotFoundException(
					String.format(Messages.getString("DeliveryController_Repository_Not_Found"), repositoryName));
		}

	}

	/**
	 * Normalises the optional path to a prefix with no leading "/" and exactly one trailing "/".
	 * For example, "/a/b" becomes "a/b/", "a/b/" stays as is, null becomes "", and "" becomes "/".
	 * Only one leading "/" is removed, so "//a" becomes "/a/".
	 */
	private String handlePath(String path) {
		String deliveryPath;
		if (path != null) {
			deliveryPath = path;
			if (deliveryPath.startsWith(PATH_SEPARATOR)) {
				// Strips one character from the original path; the check above guarantees that
				// character is "/".
				deliveryPath = path.substring(1);
			}
			if (!deliveryPath.endsWith(PATH_SEPARATOR)) {
				deliveryPath = deliveryPath + PATH_SEPARATOR;
			}
		} else {
			deliveryPath = EMPTY_STRING;
		}
		return deliveryPath;
	}

	/**
	 * Splits on both "/" and "\" so either separator style is checked. Only an exact ".." segment
	 * is rejected: "a/../b" and "a\..\b" fail, while "a/.../b" passes. Null is accepted.
	 */
	private static void checkPathSegments(String value) {
		if (value == null) {
			return;
		}
		// The Java literal becomes the regex [/\\], a class matching "/" or "\". For example,
		// "x\..\y" splits into "x", "..", "y", and the middle segment triggers the exception.
		for (String segment : value.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				throw new IllegalArgumentException("Invalid delivery path: " + value);
			}
		}
	}

	/**
	 * Copies five fields per delivery and keeps the input order.
	 */
	private List<DeliveryAPI> adapt(List<Delivery> deliveryList) {
		List<DeliveryAPI> deliveryAPIList = new ArrayList<>();

		for (Delivery delivery : deliveryList) {
			// Because DeliveryAPI is an inner class, this call binds the new bean to the current
			// controller instance.
			DeliveryAPI deliveryAPI = new DeliveryAPI();
			deliveryAPI.setIdentifier(delivery.getId());
			deliveryAPI.setName(delivery.getName());
			deliveryAPI.setBuildDate(delivery.getBuildDate());
			deliveryAPI.setBuildUser(delivery.getBuildUser());
			deliveryAPI.setConfigurationCode(delivery.getConfigurationCode());
			deliveryAPIList.add(deliveryAPI);
		}

		return deliveryAPIList;
	}

	/**
	 * Inner, non-static class, so instances can only be created through a controller instance, as
	 * adapt does.
	 */
	public class DeliveryAPI {
		private String identifier;
		private String name;
		private String buildUser;
		private Date buildDate;
		private String configurationCode;

		public String getIdentifier() {
			return identifier;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public String getBuildUser() {
			return buildUser;
		}

		public void setBuildUser(String buildUser) {
			this.buildUser = buildUser;
		}

		public Date getBuildDate() {
			return buildDate;
		}

		public void setBuildDate(Date buildDate) {
			this.buildDate = buildDate;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getConfigurationCode() {
			return configurationCode;
		}

		public void setConfigurationCode(String configurationCode) {
			this.configurationCode = configurationCode;
		}

	}

}
