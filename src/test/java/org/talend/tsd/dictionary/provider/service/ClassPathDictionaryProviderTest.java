/*
 * Tests ClassPathDictionaryProvider. The assertions show it extracts the prod/dictionary found on
 * the class path into indexFolder/classPathDict when constructed. One test works from the test's
 * own class path. Another defines the class in a custom class loader so the dictionary comes from
 * a chosen jar or folder. A third points the index folder at a regular file to force a failure.
 */
package org.talend.tsd.dictionary.provider.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.dataquality.semantic.api.CategoryRegistryManager;
import org.talend.dataquality.semantic.api.SemanticProperties;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.dictionary.provider.exception.ClasspathExtractionException;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.CacheProperties;

class ClassPathDictionaryProviderTest {

    @TempDir
    Path indexFolder;

    /**
     * The same folder goes to the registry manager's SemanticProperties and to the provider
     * properties.
     */
    private ClassPathDictionaryProvider provider(final String indexFolder) {
        return new ClassPathDictionaryProvider(new CategoryRegistryManager(new SemanticProperties(indexFolder)),
                new DictionaryProviderProperties(indexFolder, new CacheProperties()), new JarService());
    }

    @Test
    void extractsAndOpensTheClasspathDictionary() {
        final ClassPathDictionaryProvider provider = provider(indexFolder.toString());
        assertThat(indexFolder.resolve("classPathDict/prod/dictionary/keywords.txt")).hasContent("FR_COMMUNE\nPARIS");
        // Both calls must yield the same snapshot instance.
        assertThat(provider.openDictionary()).isNotNull().isSameAs(provider.getFromClassPath());
    }

    @Test
    void opensADictionaryJarInAFolderWithASpaceAndAnUnpackedDictionaryFolder(@TempDir final Path roots) throws Exception {
        final Path jar = Files.createDirectories(roots.resolve("with space")).resolve("dictionary.jar");
        Files.copy(Path.of("src/test/data/dictionary.jar"), jar);
        final Path folder = Files.createDirectories(roots.resolve("unpacked/prod/dictionary"));
        Files.writeString(folder.resolve("keywords.txt"), "FR_COMMUNE\nPARIS\n");
        // folder.getParent().getParent() is roots/unpacked, the root that contains
        // prod/dictionary.
        for (final Path root : new Path[] { jar, folder.getParent().getParent() }) {
            // A fresh index folder per root, so the second extraction does not meet the first
            // one's files.
            final Path index = Files.createTempDirectory(indexFolder, "index");
            // The URLs are the root under test, then the provider's own code location, so this
            // loader can define ClassPathDictionaryProvider itself.
            try (URLClassLoader loader = new URLClassLoader(new URL[] { root.toUri().toURL(),
                    ClassPathDictionaryProvider.class.getProtectionDomain().getCodeSource().getLocation() },
                    getClass().getClassLoader()) {

                // Defines the provider here so that it finds prod/dictionary under root first.
                @Override
                protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
                    // Every other class is delegated to the parent, so CategoryRegistryManager and
                    // the other constructor parameter types are the test's own types, which
                    // getConstructor needs.
                    return name.equals(ClassPathDictionaryProvider.class.getName()) ? findClass(name)
                            : super.loadClass(name, resolve);
                }

                @Override
                public URL getResource(final String name) {
                    // Searching only this loader's URLs keeps the test class path's own dictionary
                    // from being found through the parent.
                    return findResource(name);
                }
            }) {
                // Reflection is needed because the class is this loader's copy, not the one the
                // test compiled against.
                loader.loadClass(ClassPathDictionaryProvider.class.getName())
                        .getConstructor(CategoryRegistryManager.class, DictionaryProviderProperties.class, JarService.class)
                        .newInstance(new CategoryRegistryManager(new SemanticProperties(index.toString())),
                                new DictionaryProviderProperties(index.toString(), new CacheProperties()), new JarService());
            }
            assertThat(index.resolve("classPathDict/prod/dictionary/keywords.txt")).hasContent("FR_COMMUNE\nPARIS");
        }
    }

    @Test
    void failedExtractionThrows() throws IOException {
        final Path file = Files.createFile(indexFolder.resolve("file"));
        // A regular file as the index folder makes extraction fail inside the constructor,
        // surfacing as ClasspathExtractionException.
        assertThatThrownBy(() -> provider(file.toString())).isInstanceOf(ClasspathExtractionException.class);
    }
}
