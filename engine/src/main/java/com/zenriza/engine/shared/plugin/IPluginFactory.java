package com.zenriza.engine.shared.plugin;

/**
 * Builds a plugin of type T from a string-keyed configuration and a resolver for relative paths.
 */
public interface IPluginFactory<T> {
    public interface IPluginConfiguration {
        public String getProperty(String name);

        String getModuleProvider();

        String getPluginFactoryClassName();
    }
    /**
     * Maps a possibly relative path to one the plugin can use.
     */
    public interface IRelativePathResolver {
        String resolve(String path);
    }

    public T createPlugin(IPluginConfiguration configuration, IRelativePathResolver resolver) throws Exception;
}
