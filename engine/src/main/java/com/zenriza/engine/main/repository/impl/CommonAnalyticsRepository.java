/*
 * Serves deliveries from an HTTP server as a read-only repository. Subclasses build the query
 * strings, and getDeliveryContent sends the content query through connect. connect prepends the
 * configured root URL, adds Basic authentication when a user is configured, and throws for status
 * 400 or above. A 200 body is streamed into a ".deliv" file under the cache folder and stored on
 * the DeliveryInfo, so later calls return that file without any request. While the time since the
 * last good response is within the store's tolerance period, a connection refusal yields null
 * instead of an exception.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.core.repository.IDeliveryRepositoryInfo;
import com.zenriza.engine.core.repository.IDeliveryRepositoryPlugin;
import com.zenriza.engine.main.repository.stores.HttpRepositoryStore;
import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;
import com.zenriza.engine.shared.plugin.IPluginFactory;
import com.zenriza.runtime.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class CommonAnalyticsRepository implements IDeliveryRepositoryPlugin {

	/**
	 * Time in milliseconds of the last response below 400; starting at 0 makes an early connection
	 * failure count as long overdue, so it is rethrown.
	 */
	private long lastCorrectTime = 0;
	
	private final String rootUrl;
	protected File cacheFolder = null;
	protected final HttpRepositoryStore httpRepositoryStore;
	protected final Map<String, DeliveryInfo> deliveriesInfo = Collections
			.synchronizedMap(new HashMap<String, DeliveryInfo>());

	protected static final String pathSeparator = "/"; //$NON-NLS-1$
	protected static final String paramStarter = "?"; //$NON-NLS-1$
	protected static final String paramSeparator = "&"; //$NON-NLS-1$
	protected static final String encoding = "UTF-8"; //$NON-NLS-1$

	private static final String base64Separator = ":"; //$NON-NLS-1$
	private static final String authorization = "Authorization"; //$NON-NLS-1$
	private static final String basic = "Basic "; //$NON-NLS-1$

	protected static final int httpOk = 200;
	protected static final int httpNotModified = 304;
	private static final int httpBadRequest = 400;

	protected static final int refreshDelay = 1000;

	private HttpClient httpClient;

	protected CommonAnalyticsRepository(IPluginFactory.IPluginConfiguration conf,
			IPluginFactory.IRelativePathResolver resolver) {
		this.httpRepositoryStore = new HttpRepositoryStore(conf, resolver);

		// The trailing slash lets queries be appended as relative parts, e.g. store URL "base" and
		// query "item" give "base/item".
		this.rootUrl = this.httpRepositoryStore.getUrl() + '/';
		
		this.httpClient = HttpClient.newHttpClient();
	}
	
	@Override
	public IDeliveryRepositoryInfo getInfos() {
		return this.httpRepositoryStore;
	}

	@Override
	public final File getDeliveryContent(final DeliveryInfo deliveryInfo) throws Exception {

		// Downloading happens only while the info has no file; after that the same file is
		// returned without contacting the server.
		if (deliveryInfo != null) {
			if (deliveryInfo.getFile() == null) {
				final String query = this.getDeliveryContentQuery(deliveryInfo);
				final HttpResponse<InputStream> response = this.connect(query);
				
				final String deliveryName = deliveryInfo.getName();
				final String errorMessagePrefix = Messages.getString("CommonAnalyticsRepository.0") + deliveryName + Messages.getString("CommonAnalyticsRepository.1"); //$NON-NLS-1$ //$NON-NLS-2$
				
				// connect returns null only for a ConnectException still inside the tolerance
				// period.
				if(response == null) {
					throw new IOException(errorMessagePrefix + Messages.getString("CommonAnalyticsRepository.2")); //$NON-NLS-1$
				}
				
				final int responseCode = response.statusCode();
				switch (responseCode) {
				case httpOk:
					final InputStream inputStream = response.body();
					final File f = new File(cacheFolder, deliveryName + ".deliv");
					// With a null cache folder, both the file and this base resolve against the
					// working directory, so the containment check still compares like with like.
					final Path cachePath = (cacheFolder != null ? cacheFolder : new File("")).toPath().toAbsolutePath().normalize(); //$NON-NLS-1$
					// Check if the entry is outside of the cache directory
					if (!f.toPath().toAbsolutePath().normalize().startsWith(cachePath)) {
						// The response stream is closed before throwing so the connection is not
						// left open.
						inputStream.close();
						throw new IOException("Entry " + deliveryName + " is outside of the cache directory " + cacheFolder); //$NON-NLS-1$ //$NON-NLS-2$
					}
					f.getAbsoluteFile().getParentFile().mkdirs();
					// Both streams are closed even if the copy fails, and the file is recorded on
					// the info only after a complete copy.
					try (inputStream; final OutputStream outStream = new FileOutputStream(f)) {
						IOUtils.copy(inputStream, outStream);
					}
					deliveryInfo.setFile(f);
					break;
				// On 304 the file stays null, so this call returns null and the next call asks the
				// server again.
				case httpNotModified:
					response.body().close();
					break;
				// Only statuses below 400 other than 200 and 304 get here, since connect already
				// throws for the rest.
				default:
					final String responseMessage = new String(response.body().readAllBytes());
					throw new IOException(errorMessagePrefix + responseMessage);
				}
			}

			return deliveryInfo.getFile();
		} else {
			return null;
		}
	}

	@Override
	public final DeliveryInfo putDelivery(final InputStream inputStream, final String name) throws Exception {
		throw new IOException(Messages.getString("CommonAnalyticsRepository.3")); //$NON-NLS-1$
	}

	@Override
	public final void removeDelivery(final String name) throws Exception {
		throw new IOException(Messages.getString("CommonAnalyticsRepository.4")); //$NON-NLS-1$
	}

	/**
	 * The returned response still has an open body, which the caller must read or close.
	 */
	protected final HttpResponse<InputStream> connect(final String query) throws Exception {
		try {
			final HttpRequest.Builder requestBuilder = HttpRequest.newBuilder().uri(URI.create(this.rootUrl + query)).GET();

			// encode user + password
			final String user = this.httpRepositoryStore.getUser();
			if (user != null) {
				String clearPassword = this.httpRepositoryStore.getUncryptedPassword();
				
				final String cryptedPassword = this.httpRepositoryStore.getPassword();
				// The encrypted password is converted only when no clear one is stored; if both
				// are null, no Authorization header is sent.
				if(clearPassword == null && cryptedPassword != null) {
					final SemaphoreManagerI semaphoreManager = new SemaphoreManagerI();
					// Init semaphor
					semaphoreManager.getIsSemaphore(Messages.getString("CommonAnalyticsRepository.5")); //$NON-NLS-1$
					clearPassword = semaphoreManager.getStringAsciiInfo(cryptedPassword);
				}
				
				if(clearPassword != null) {
					final String stringToEncode = user + CommonAnalyticsRepository.base64Separator + clearPassword;
					final Base64.Encoder encoder = Base64.getEncoder();
					// Basic credentials are the base64 of "user:password", e.g. user "a" and
					// password "b" give "YTpi".
					final String encoded = encoder.encodeToString(stringToEncode.getBytes());
					requestBuilder.header(CommonAnalyticsRepository.authorization,
							CommonAnalyticsRepository.basic + encoded);
				}
			}

			final HttpResponse<InputStream> response = this.httpClient.send(requestBuilder.build(), HttpResponse.BodyHandlers.ofInputStream());
			
			final int responseCode = response.statusCode();
			// Errors consume the body into the message and leave lastCorrectTime unchanged.
			if(responseCode >= httpBadRequest) { 
					throw new IOException(Messages.getString("CommonAnalyticsRepository.6") + query + " " + new String(response.body().readAllBytes())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Any status below 400, including 304, renews the tolerance window.
			this.lastCorrectTime = System.currentTimeMillis();
			
			return response;
		}catch(final ConnectException connectException) {
			// E.g. a tolerance of 60000 ms with the last success 20000 ms ago returns null, while
			// 70000 ms ago rethrows. Only ConnectException is handled here.
			final long connectionTimeDelta = System.currentTimeMillis() - this.lastCorrectTime;
			final long unreachableTolerancePeriod = this.httpRepositoryStore.getUnreachableTolerancePeriod();
			
			if(unreachableTolerancePeriod > connectionTimeDelta) {
				return null;
			}
			else {
				throw connectException;
			}
		}
	}

	protected abstract String getSynchronizeQuery(final DeliveryInfo deliveryInfo);

	/**
	 * Both builders return the text appended after rootUrl; only the content query is used in this
	 * class.
	 */
	protected abstract String getDeliveryContentQuery(final DeliveryInfo deliveryInfo);

	@Override
	public void setCacheFolder(File cacheFolder) {
		this.cacheFolder = cacheFolder;
	}
}
