/*
 * Exercises the configuration readers. VariableHandler expands ${java.property:...} and
 * ${environment.variable:...} placeholders, with an optional default after a second colon.
 * Repository configurations are loaded from an engine parameters stream that may point to an
 * externalized file, and external value resolver configurations are loaded from a file path. The
 * tests write their files into a JUnit temporary folder and set the system properties that
 * placeholders in those files read, so each property is set before the load that expands it.
 */
package com.zenriza.engine.shared.configuration;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.shared.configuration.externalvalueresolver.ExternalValueResolverConfiguration;
import com.zenriza.engine.shared.configuration.repository.RepositoryConfigurationProvider;
import com.zenriza.engine.shared.plugin.IPluginFactory.IPluginConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationReaderTest {

    /**
     * JUnit makes a fresh folder for each test method and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void variablesAreResolvedFromPropertiesEnvironmentAndDefaults() throws Exception {
        System.setProperty("cfg.test.folder", "/data/deliveries");
        // PATH may be absent on some hosts, so its check runs only when the variable exists.
        String path = System.getenv().containsKey("PATH") ? System.getenv("PATH") : null;
        assertEquals("/data/deliveries/x and /data/deliveries/y",
                VariableHandler.updateString("${java.property:cfg.test.folder}/x and ${java.property:cfg.test.folder}/y"));
        // The text after the second colon is the default: cfg.test.unset is not set, so /tmp/cache
        // is substituted and the surrounding 'cache=' is kept.
        assertEquals("cache=/tmp/cache", VariableHandler.updateString("cache=${java.property:cfg.test.unset:/tmp/cache}"));
        if (path != null) {
            assertEquals(path, VariableHandler.updateString("${environment.variable:PATH}"));
        }
        // Without a default, an unset property throws, and the message names the property.
        VariableHandler.VariableResolutionException unset = assertThrows(VariableHandler.VariableResolutionException.class,
                () -> VariableHandler.updateString("${java.property:cfg.test.unset}"));
        assertTrue(unset.getMessage().contains("cfg.test.unset"), unset.getMessage());
        // A registry.key placeholder is rejected with the same exception.
        assertThrows(VariableHandler.VariableResolutionException.class,
                () -> VariableHandler.updateString("${registry.key:x}"));
    }

    @Test
    void repositoriesAreReadFromAnExternalizedFile() throws Exception {
        Path repos = dir.resolve("repositories.xml");
        Files.writeString(repos, "<repositories>"
                + "<fileRepository name='files' cacheFolder='${java.property:cfg.test.cache:cache}' default='true' scanMode='disable'/>"
                + "<httpRepository name='remote' environment='prod'/>"
                + "<deliveryRepository name='plugged' class='my.Factory' pollInt='500'>"
                + "<parameter name='url' value='http://${java.property:cfg.test.host:127.0.0.1}/repo'/></deliveryRepository>"
                + "</repositories>");
        // The engine parameters name the repositories file through this property, so it has to be
        // set before load expands the file attribute.
        System.setProperty("cfg.test.repos", repos.toString());
        String engineParameters = "<configuration><engineParameters/>"
                + "<repositories file='${java.property:cfg.test.repos}'/></configuration>";

        RepositoryConfigurationProvider provider = RepositoryConfigurationProvider.load(
                new ByteArrayInputStream(engineParameters.getBytes(StandardCharsets.UTF_8)));
        List<IPluginConfiguration> confs = provider.getConfigurations();
        // One configuration is expected per repository element, in document order.
        assertEquals(3, confs.size());
        assertEquals("files", confs.get(0).getProperty("name"));
        assertEquals("cache", confs.get(0).getProperty("cacheFolder"));
        // scanMode='disable' is expected to come out as mode 'direct'. Each built-in repository
        // kind maps to a fixed plugin factory class, while deliveryRepository takes its class
        // attribute.
        assertEquals("direct", confs.get(0).getProperty("mode"));
        assertEquals("com.torrimex.repository.delivery.FileDeliveryRepositoryPlugin", confs.get(0).getPluginFactoryClassName());
        assertEquals("com.torrimex.repository.delivery.HttpDeliveryRepositoryV2Plugin", confs.get(1).getPluginFactoryClassName());
        assertEquals("my.Factory", confs.get(2).getPluginFactoryClassName());
        // Extra attributes such as pollInt and nested parameter elements both become properties,
        // and placeholders in parameter values are expanded too.
        assertEquals("500", confs.get(2).getProperty("pollInt"));
        assertEquals("http://127.0.0.1/repo", confs.get(2).getProperty("url"));
    }

    @Test
    void missingExternalizedFileIsReported() {
        // The file attribute is a literal path to a file that is never written.
        String engineParameters = "<configuration><repositories file='" + dir.resolve("none.xml") + "'/></configuration>";
        ConfigurationReader.ParseException e = assertThrows(ConfigurationReader.ParseException.class,
                () -> RepositoryConfigurationProvider.load(new ByteArrayInputStream(engineParameters.getBytes(StandardCharsets.UTF_8))));
        // The ParseException message is expected to name the missing file.
        assertTrue(e.getMessage().contains("none.xml"), e.getMessage());
    }

    @Test
    void externalValueResolversAreLoaded() throws Exception {
        Path params = dir.resolve("engineParameters.xml");
        Files.writeString(params, "<configuration><externalValueResolver>"
                + "<resolver prefix='vault' class='my.VaultFactory'><parameter name='token' value='abc'/></resolver>"
                + "</externalValueResolver></configuration>");
        // load takes the path of the engine parameters file rather than a stream.
        ExternalValueResolverConfiguration conf = ExternalValueResolverConfiguration.load(params.toString());
        IPluginConfiguration resolver = conf.getConfigurations().get(0);
        assertEquals("vault", resolver.getProperty("prefix"));
        // Nested parameter elements become properties next to the prefix attribute.
        assertEquals("abc", resolver.getProperty("token"));
        assertEquals("my.VaultFactory", resolver.getPluginFactoryClassName());

        // Overwrites the same file so that it points to a relative file that does not exist; an
        // IOException naming that file is expected.
        Files.writeString(params, "<configuration><externalValueResolver file='missing.xml'/></configuration>");
        IOException e = assertThrows(IOException.class, () -> ExternalValueResolverConfiguration.load(params.toString()));
        assertTrue(e.getMessage().contains("missing.xml"), e.getMessage());
    }

    @Test
    void aCommentBeforeTheRootElementIsSkipped() throws Exception {
        // An XML declaration and a comment come before the root element, so the root is not the
        // first node in the document.
        String engineParameters = "<?xml version='1.0'?>\n<!-- engine parameters -->\n<configuration>"
                + "<repositories><httpRepository name='remote'/></repositories></configuration>";
        RepositoryConfigurationProvider provider = RepositoryConfigurationProvider.load(
                new ByteArrayInputStream(engineParameters.getBytes(StandardCharsets.UTF_8)));
        assertEquals("remote", provider.getConfigurations().get(0).getProperty("name"));
    }

    @Test
    void anExternalValueResolverFileMayHaveAnAbsolutePath() throws Exception {
        // The resolvers file sits in a sibling folder of the parameters file, so it is found only
        // if the absolute file attribute is used as it stands.
        Path resolvers = Files.createDirectories(dir.resolve("resolvers")).resolve("resolvers.xml");
        Files.writeString(resolvers, "<externalValueResolver><resolver prefix='vault' class='my.VaultFactory'/></externalValueResolver>");
        Path params = Files.createDirectories(dir.resolve("home")).resolve("engineParameters.xml");
        Files.writeString(params, "<configuration><externalValueResolver file='" + resolvers.toAbsolutePath() + "'/></configuration>");
        assertEquals("vault", ExternalValueResolverConfiguration.load(params.toString()).getConfigurations().get(0).getProperty("prefix"));
    }
}
