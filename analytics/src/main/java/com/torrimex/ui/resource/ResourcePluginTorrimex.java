/*
 * Eclipse UI plugin that settles the on-disk folder layout for the analytics resources and returns
 * paths under it. start records the instance and opens a tracker for the compatibility service.
 * getDefault runs init on every call: init picks the home folder (an environment root from
 * Resource.getCompatibility(), otherwise the plugin state location), creates the jdbc and
 * repository image folders, and loads the files in the image folder into a map. Every path getter
 * builds on getTorrimexIPath, so getDefault must have run init before they are used. The instance
 * also owns one ResourceListenerManager.
 */
package com.torrimex.ui.resource;

import com.zenriza.ui.common.messages.AnalyticsMessages;
import com.zenriza.ui.common.resource.IResourceCompatibility;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ResourcePluginTorrimex extends AbstractUIPlugin {

	/**
	 * Nom du répertoire où sont stockés les ressources Torrimex
	 */
	public static String TORRIMEX_RESSOURCES_FOLDER_NAME = AnalyticsMessages.Analytics_DefaultWebappFolderName;

	/**
	 * Nom du répertoire où sont stockés les répertoires des utilisateurs Torrimex
	 */
	public static String USERS_FOLDER_NAME = "users";

	/**
	 * Nom du fichier de logs
	 */
	public static String TORRIMEX_LOGS_FILE_NAME = "torrimex.logs";
	
	/**
	 * Nom du répertoire où sont stockés les fichiers de log.
	 */
	public static String TORRIMEX_LOG_DIRECTORY = "internal/log";
	
	/**
	 * Folder names that the path getters below append under getTorrimexIPath.
	 */
	private static String TORRIMEX_NAVIGATOR_FOLDER_NAME = "navigator";
	
	private static String TORRIMEX_JDBC_DRIVER_FOLDER_NAME = "jdbc";
	
	private static String TORRIMEX_REPOSITORIES_FOLDER_NAME = "repositories";
	
	/**
	 * Set from the torrimex.enableRoleCode system property by every init call; null when the
	 * property is unset.
	 */
	private static String ENABLE_ROLE_CODE;
	
	/** 
	 * Répertoire racine de Torrimex
	 */
	private static IPath TORRIMEX_WEBAPP_HOME;
	
	/**
	 * Computed on the first getTorrimexWebAppTemp call and then reused, guarded by
	 * TORRIMEX_WEBAPP_TEMP_IsSet.
	 */
	private static IPath TORRIMEX_WEBAPP_TEMP;
	
	/**
	 * Maps an image key to its descriptor; init creates it and registerNewRepoMetadataImage adds
	 * to it.
	 */
	private static Map<String, ImageDescriptor> repoMetadataImg;
	
	public static final String PLUGIN_ID = "com.zenriza.ui.resource";

	/**
	 * Set by start and cleared by stop; getDefault calls init on it, so getDefault must be called
	 * between those two calls.
	 */
	private static ResourcePluginTorrimex plugin;

	/**
	 * Set only when init runs to its end without an exception, so a failed init is tried again on
	 * the next getDefault call.
	 */
	boolean isInit = false;
	
	private ServiceTracker serviceTracker;
	
	/**
	 * Initialisation du plugin
	 */
	private void init() {
		if (!isInit) 
		{
			try {
				IPath envRootPath = Resource.getCompatibility().getRootEnvironmentPath();
				if (envRootPath != null)
				{
					// With an environment root, the folder name is cleared so getTorrimexIPath
					// returns the root itself.
					TORRIMEX_WEBAPP_HOME = envRootPath;
					TORRIMEX_RESSOURCES_FOLDER_NAME = null; 
				}
				else
				{
					TORRIMEX_WEBAPP_HOME = getStateLocation();
				}
		
				// Must follow the home assignment, since every path below is derived from it.
				// mkdirs also creates any missing parent folder.
				if (!getTorrimexJdbcDriverPath().toFile().exists()) {
					getTorrimexJdbcDriverPath().toFile().mkdirs();
				}
				
				// A new map on each attempt, so a retried init keeps no entries from a failed one.
				repoMetadataImg = new HashMap<>();
				if(!getTorrimexRepositoriesResourcesImagesPath().toFile().exists()) {
					getTorrimexRepositoriesResourcesImagesPath().toFile().mkdirs();
				}
				// listFiles returns null when the path is not a readable directory, hence the
				// check below.
				File[] pckMetadataIconFiles = getTorrimexRepositoriesResourcesImagesPath().toFile().listFiles();
				if(pckMetadataIconFiles != null) {
					for(File file: pckMetadataIconFiles) { 
						if(file.isFile()) {
							String key = file.getName();
							// Only a ".png" match is cut: "logo.png" gives key "logo", and
							// "x.pngold" (match at index 1) gives "x". "logo.gif" keeps its full
							// name as key but is still loaded.
							int idx = key.lastIndexOf(".png");
							if(idx != -1) {
								key = key.substring(0, idx);
							}
							// A second file that maps to the same key replaces the earlier
							// descriptor, following listFiles order.
							repoMetadataImg.put(key, ImageDescriptor.createFromURL(file.toURI().toURL()));
						}
					}
				}
				isInit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every call, even after init, so the property is re-read each time; an unset
		// property leaves no code set.
		ENABLE_ROLE_CODE = System.getProperty("torrimex.enableRoleCode"); 
	}
	
	/**
	 * Returns null for an unknown key.
	 */
	public ImageDescriptor getRepoMetadataImage(String imgKey) {
		return repoMetadataImg.get(imgKey);
	}
	
	public void registerNewRepoMetadataImage(File file) {
		String key = file.getName();
		// Unlike init, this cuts off any last extension: "logo.svg" gives "logo" and "a.b.png"
		// gives "a.b". A name with no dot is used whole. An existing entry under the same key is
		// replaced.
		int idx = key.lastIndexOf(".");
		if(idx != -1) {
			key = key.substring(0, idx);
		}
		try {
			repoMetadataImg.put(key, ImageDescriptor.createFromURL(file.toURI().toURL()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		
		Activator.forceStart();
		
	    // ServiceTracker.open hands services that are already registered to the customizer, so
	    // plugin is assigned beforehand.
	    serviceTracker = new ServiceTracker(context, IResourceCompatibility.class, new ResourceCompatibilityTrackerCustomizer(context));
	    serviceTracker.open();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Undoes start in reverse order: tracker first, then the instance, then the superclass.
		serviceTracker.close();
		serviceTracker = null;
		plugin = null;
		super.stop(context);
	}

	/**
	 * After a successful init, each call only re-reads the role code property.
	 */
	public static ResourcePluginTorrimex getDefault() {
		plugin.init();
		return plugin;
	}

	public IPath getTorrimexWebAppHome() {
		return TORRIMEX_WEBAPP_HOME;
	}
	
	/**
	 * Per instance, while the cached path is static.
	 */
	boolean TORRIMEX_WEBAPP_TEMP_IsSet = false;
	/**
	 * Example: home /ws with folder name F gives /ws/F/temp. A home that changes after the first
	 * call is not reflected.
	 */
	public IPath getTorrimexWebAppTemp() {
		if(!TORRIMEX_WEBAPP_TEMP_IsSet)
		{
			TORRIMEX_WEBAPP_TEMP = getTorrimexIPath().append("temp");
			TORRIMEX_WEBAPP_TEMP_IsSet = true;
		}
		return TORRIMEX_WEBAPP_TEMP;
	}
	
	public String getENABLE_ROLE_CODE() { return ENABLE_ROLE_CODE; }
	
	/**
	 * Example: home /ws with folder name F turns "jdbc" into /ws/F/jdbc, written with the OS
	 * separator.
	 */
	public String getTorrimexPath(String path) {
		IPath torrimexIPath = getTorrimexIPath().append(path);
		return torrimexIPath.toOSString();
	}
	
	public String getTorrimexPath() {
		IPath torrimexIPath = getTorrimexIPath();
		return torrimexIPath.toOSString();
	}
	
	public IPath getTorrimexUserNavigatorPath(String userId) {
		return getTorrimexUserPath(userId).append(TORRIMEX_NAVIGATOR_FOLDER_NAME);
	}
	
	public IPath getTorrimexNavigatorPath() {
		return getTorrimexIPath().append(TORRIMEX_NAVIGATOR_FOLDER_NAME);
	}
	
	public IPath getTorrimexJdbcDriverPath() {
		return getTorrimexIPath().append(TORRIMEX_JDBC_DRIVER_FOLDER_NAME);
	}
	
	private IPath getTorrimexRepositoriesPath() {
		return getTorrimexIPath().append(TORRIMEX_REPOSITORIES_FOLDER_NAME);
	}

	public IPath getTorrimexRepositoriesFilesPath() {
		return getTorrimexRepositoriesPath().append("files");
	}
	
	public IPath getTorrimexRepositoriesDataPath(String repositoryId) {
		return getTorrimexRepositoriesPath().append("data").append(repositoryId);
	}

	public IPath getTorrimexRepositoriesResourcesImagesPath() {
		return getTorrimexRepositoriesPath().append("resources").append("images");
	}
	
	public IPath getTorrimexRepositoriesProcessPath(String repositoryId, String processId) {
		return getTorrimexRepositoriesDataPath(repositoryId).append("processes").append(processId);
	}
	
	public IPath getTorrimexRepositoriesDeliveriesPath(String repositoryId, String processId) {
		return getTorrimexRepositoriesProcessPath(repositoryId, processId).append("deliveries");
	}
	
	public IPath getTorrimexRepositoriesDeliveryPath(String repositoryId, String processId, String deliveryId) {
		// Example: delivery d1 in repository r and process p gives
		// .../repositories/data/r/processes/p/deliveries/d1.deliv.
		return getTorrimexRepositoriesProcessPath(repositoryId, processId).append("deliveries").append(deliveryId+".deliv");
	}

	public IPath getTorrimexRepositoriesPackageDirectoryPath(String repositoryId, String processId, String packageId) {
		return getTorrimexRepositoriesProcessPath(repositoryId, processId).append("packages").append(packageId);
	}
	
	/**
	 * This overload takes no process and resolves to the repository's tmp folder,
	 * .../repositories/data/r/tmp.
	 */
	public IPath getTorrimexRepositoriesPackageDirectoryPath(String repositoryId) {
		return getTorrimexRepositoriesDataPath(repositoryId).append("tmp");
	}
	
	public ResourceListenerManager getResourceListenerManager() {
		return resourceListenerManager;
	}
	
	public IPath getTorrimexRepositoriesPackageZipPath(String repositoryId, String processId, String packageId) {
		return getTorrimexRepositoriesPackageDirectoryPath(repositoryId, processId, packageId).append("package.zip");
	}
	
	/**
	 * Walks data, then each repository's processes, then each process's packages, and returns the
	 * first folder named packageId with package.zip appended, or null when nothing matches or the
	 * data folder is absent. The search follows listFiles order, so a packageId under two
	 * processes may resolve to either, and the zip itself is not checked.
	 */
	public IPath getTorrimexRepositoriesPackageZipPath(String packageId) {
		IPath pathFile = null;

        File repPath = getTorrimexRepositoriesPath().append("data").toFile();
		if(repPath.exists()){
			 for(File repos: repPath.listFiles()){
				 File process = new File(repos,"processes");
				 if(process.exists()){
               	  	for (File processes: process.listFiles()){
               	  		File packages = new File(processes,"packages");
               	  		if(packages.exists()){
               	  			for (File pck: packages.listFiles()){
								if (pck.getName().equals(packageId)) {
								   pathFile = new Path(pck.getPath()).append("package.zip") ;
								   return pathFile;
								}
              	  			}
               	  		}
               	  	}
				 }
			 }
		}
		return pathFile;
	}
	
	/**
	 * A null userId gives null; the folder's existence is not checked.
	 */
	public IPath getTorrimexUserPath(String userId) {
		IPath torrimexIPath = null;
		if (userId != null) {
			torrimexIPath = getTorrimexUsersPath().append(userId);
		}
		return torrimexIPath;
	}
	
	/**
	 * Retourne le répertoire où se trouvent les ressources propre à Torrimex
	 */
	public IPath getTorrimexIPath() {
		// Example: home /ws with folder name F gives /ws/F. With an environment root /env, init
		// has cleared the folder name, so the result is /env itself.
		if (TORRIMEX_RESSOURCES_FOLDER_NAME != null) {
			return getTorrimexWebAppHome().append(TORRIMEX_RESSOURCES_FOLDER_NAME);
		} else {
			return getTorrimexWebAppHome();
		}
	}
	
	/**
	 * @return Répertoire où sont stockés les repertoires des Utilisateurs
	 */
	public IPath getTorrimexUsersPath() {
		// getTorrimexUserPath appends the user id under this folder, and
		// getTorrimexUserNavigatorPath then appends navigator.
		return getTorrimexIPath().append(USERS_FOLDER_NAME);
	}
	
	/**
	 * @return Répertoire où sont stockés les logs
	 */
	public IPath getTorrimexLogDirectoryIPath() {
		// "internal/log" is resolved under getTorrimexIPath, not under the webapp home.
		return new Path(getTorrimexPath(TORRIMEX_LOG_DIRECTORY));
	}
	
	
	/**
	 * One manager per plugin instance, returned by getResourceListenerManager; stop does not clear
	 * its listeners.
	 */
	ResourceListenerManager resourceListenerManager = new ResourceListenerManager();
	
	
}
