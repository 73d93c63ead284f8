/*
 * Spring Boot auto-configuration that builds a Maven-backed dictionary provider. It runs only
 * after the Maven connector auto-configuration, so a MavenArtifactService bean can be injected.
 * The beans form one chain: the bound properties give the index folder, a CategoryRegistryManager
 * is built on that folder, a DeletableDictionarySnapshotOpener is built from it, and
 * MavenDictionaryProvider receives the opener. Every bean is skipped when the application already
 * defines one of the same type, so any link of the chain can be replaced on its own.
 */
package org.talend.tsd.dictionary.provider.config;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.talend.dataquality.semantic.api.CategoryRegistryManager;
import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.api.SemanticProperties;
import org.talend.dataquality.semantic.snapshot.SharedDictionary;
import org.talend.tsd.connector.config.MavenConnectorAutoConfiguration;
import org.talend.tsd.dictionary.provider.service.IndexFolderProvider;
import org.talend.tsd.dictionary.provider.service.MavenDictionaryProvider;
import org.talend.tsd.maven.connector.maven.service.MavenArtifactService;

/**
 * matchIfMissing means the configuration is active when tsd.enabled is absent; only a value other
 * than "true" turns it off.
 */
@ConditionalOnProperty(value = "tsd.enabled", havingValue = "true", matchIfMissing = true)
@AutoConfigureAfter(MavenConnectorAutoConfiguration.class)
@EnableConfigurationProperties(DictionaryProviderProperties.class)
@Configuration
public class DictionaryProviderAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public IndexFolderProvider indexFolderProvider() {

        return new IndexFolderProvider();
    }

    /**
     * The artifact service is taken from the context, so without a MavenArtifactService bean this
     * bean cannot be created.
     */
    @Bean
    @ConditionalOnMissingBean
    public MavenDictionaryProvider dictionaryProvider(final MavenArtifactService artifactService,
            final DictionaryProviderProperties properties, final IndexFolderProvider indexFolderProvider,
            final DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        return new MavenDictionaryProvider(artifactService, properties, indexFolderProvider, dictionarySnapshotOpener);
    }

    @Bean
    @ConditionalOnMissingBean
    public CategoryRegistryManager categoryRegistryManager(final DictionaryProviderProperties properties) {
        // The index folder comes from tsd.dictionary-provider.index-folder, the same root the
        // cached provider extracts artifacts into.
        final SemanticProperties semanticProperties = new SemanticProperties(properties.getIndexFolder());
        return new CategoryRegistryManager(semanticProperties);
    }

    @Bean
    @ConditionalOnMissingBean
    public DeletableDictionarySnapshotOpener dictionarySnapshotOpener(final DictionaryProviderProperties properties,
            final CategoryRegistryManager categoryRegistryManager) {
        final SemanticProperties semanticProperties = new SemanticProperties(properties.getIndexFolder());
        // The opener reuses the registry manager's shared dictionary rather than loading its own,
        // so both beans work on the same shared data.
        final SharedDictionary sharedDictionary = categoryRegistryManager.getSharedDictionary();

        return new DeletableDictionarySnapshotOpener(semanticProperties, sharedDictionary);
    }
}
