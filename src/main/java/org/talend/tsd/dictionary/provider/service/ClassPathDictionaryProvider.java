/*
 * Finds a dictionary under prod/dictionary on the classpath and places it under
 * indexFolder/classPathDict before any snapshot is opened. From a plain directory, the enclosing
 * prod folder is copied. From a jar, the whole jar is handed to JarService for extraction into
 * that folder. The constructor then opens one snapshot named classPathDict with the registry
 * manager's properties and shared dictionary. Both getters return that same snapshot for the
 * provider's lifetime. Any failure while placing the files is rethrown as
 * ClasspathExtractionException, so construction fails.
 */
package org.talend.tsd.dictionary.provider.service;

import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileSystemUtils;
import org.talend.dataquality.semantic.api.CategoryRegistryManager;
import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.dictionary.provider.exception.ClasspathExtractionException;
import org.talend.tsd.maven.connector.service.JarService;

/**
 * Dictionary provider that extracts the dictionary from the classpath.
 * <p>
 * If the dictionary is not available in the classpath, the standard shared one of the DQ library is used.
 */
public class ClassPathDictionaryProvider implements DictionaryProvider {

    /**
     * Serves as both the subfolder name under the index folder and the name given to the opener,
     * so the two must stay the same.
     */
    public static final String CLASSPATH_TENANT = "classPathDict";

    private final DeletableDictionarySnapshot dictionarySnapshot;

    private final Logger log = LoggerFactory.getLogger(getClass());

    public ClassPathDictionaryProvider(final CategoryRegistryManager categoryRegistryManager,
            final DictionaryProviderProperties properties, final JarService jarService) {
        // Extraction has to come first so the snapshot opened next finds the files already in
        // place.
        extractFromClasspath(properties, jarService);
        dictionarySnapshot = new DeletableDictionarySnapshotOpener(categoryRegistryManager.getProperties(),
                categoryRegistryManager.getSharedDictionary()).openDeletableDictionarySnapshot(CLASSPATH_TENANT);
    }

    private void extractFromClasspath(final DictionaryProviderProperties properties, final JarService jarService) {
        final URL dictionary = getClass().getClassLoader().getResource("prod/dictionary");
        if (null == dictionary) {
            log.info("No custom dictionary found in the classpath. Using the shared one as the default.");
        } else {
            try {
                final Path target = Paths.get(properties.getIndexFolder()).resolve(CLASSPATH_TENANT);
                // For example, a resource at .../classes/prod/dictionary has parent
                // .../classes/prod, which is copied to indexFolder/classPathDict/prod.
                if ("file".equals(dictionary.getProtocol())) {
                    // An unpacked classpath folder: copies its prod folder into indexFolder/classPathDict.
                    FileSystemUtils.copyRecursively(Paths.get(dictionary.toURI()).getParent(), target.resolve("prod"));
                    // The jar path below must be skipped; a file URL cannot be cast to
                    // JarURLConnection.
                    return;
                }
                // Opens the jar of a URL like jar:file:/libs/dict.jar!/prod/dictionary, escaped
                // characters and nested jars included.
                final JarURLConnection connection = (JarURLConnection) dictionary.openConnection();
                // Without caches the connection gets its own JarFile, so closing it in the try
                // block does not close a jar shared through the URL cache.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    // Extracts the whole jar, not only the prod/dictionary entries, into
                    // indexFolder/classPathDict.
                    jarService.extract(jar, target);
                }
            } catch (Exception e) {
                // Catches everything, including a URL that is neither file nor jar, which fails
                // the cast above.
                throw new ClasspathExtractionException(e);
            }
        }
    }

    /**
     * Returns the instance made in the constructor; it is never reopened or replaced.
     */
    public DeletableDictionarySnapshot getFromClassPath() {
        return dictionarySnapshot;
    }

    @Override
    public DeletableDictionarySnapshot openDictionary() {
        return dictionarySnapshot;
    }
}
