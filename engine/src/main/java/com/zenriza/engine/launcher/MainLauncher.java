package com.zenriza.engine.launcher;

import com.zenriza.engine.core.module.classloader.ClassLoaderServiceProvider;
import com.zenriza.engine.core.module.classloader.TorrimexClassLoaderRegistry;
import com.zenriza.engine.core.module.configuration.RuntimeConfiguration;
import com.zenriza.engine.core.module.impl.ModuleServiceImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a main class of the engine in the engine class loaders:
 * <code>MainLauncher -mainclass &lt;class&gt; [arguments of the main class]</code>.
 * The core and internal class loaders come from the torrimex.classpath.v1.core/.internal
 * properties, the modules from torrimex.module.path.v1 (or xdi.designer.module.path.v1), the
 * engine parameters from the -conf argument that is also passed on to the main class.
 */
public class MainLauncher {

	public static void main(String[] args) throws Exception {
		String mainClass = null;
		String conf = null;
		List<String> mainArgs = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-mainclass") && i < args.length - 1) {
				mainClass = args[++i];
			} else {
				if (args[i].equals("-conf") && i < args.length - 1) {
					conf = args[i + 1];
				}
				mainArgs.add(args[i]);
			}
		}
		if (mainClass == null) {
			System.err.println("Usage: MainLauncher -mainclass <class> [arguments of the main class]");
			System.exit(-1);
			return;
		}

		if (conf != null) {
			RuntimeConfiguration.init(conf);
		}
		RuntimeConfiguration config = RuntimeConfiguration.getInstance();
		TorrimexClassLoaderRegistry.INSTANCE.init(config);
		if (System.getProperty("xdi.designer.module.path.v1") != null
				|| System.getProperty("torrimex.module.path.v1") != null) {
			new ModuleServiceImpl().init(config != null ? config.getModuleRefreshMode()
					: RuntimeConfiguration.ModuleRefreshMode.onStartup);
		}

		ClassLoader cl = ClassLoaderServiceProvider.instance().getClassLoader("internal");
		Thread.currentThread().setContextClassLoader(cl);
		Method main = Class.forName(mainClass, true, cl).getMethod("main", String[].class);
		main.invoke(null, (Object) mainArgs.toArray(new String[mainArgs.size()]));
	}
}
