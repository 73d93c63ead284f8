package org.talend.tsd.dictionary.provider.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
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

    private ClassPathDictionaryProvider provider(final String indexFolder) {
        return new ClassPathDictionaryProvider(new CategoryRegistryManager(new SemanticProperties(indexFolder)),
                new DictionaryProviderProperties(indexFolder, new CacheProperties()), new JarService());
    }

    @Test
    void extractsAndOpensTheClasspathDictionary() {
        final ClassPathDictionaryProvider provider = provider(indexFolder.toString());
        assertThat(indexFolder.resolve("classPathDict/prod/dictionary/keywords.txt")).hasContent("FR_COMMUNE\nPARIS");
        assertThat(provider.openDictionary()).isNotNull().isSameAs(provider.getFromClassPath());
    }

    @Test
    void failedExtractionThrows() throws IOException {
        final Path file = Files.createFile(indexFolder.resolve("file"));
        assertThatThrownBy(() -> provider(file.toString())).isInstanceOf(ClasspathExtractionException.class);
    }
}
