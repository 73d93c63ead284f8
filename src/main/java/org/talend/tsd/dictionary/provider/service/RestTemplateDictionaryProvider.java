/*
 * Cached dictionary provider that fetches versioned dictionary artifacts through the
 * RestTemplate-based artifact service. All caching, extraction and snapshot handling comes from
 * CachedDictionaryProvider. RestTemplateDictionaryProviderConfig assembles it without a Spring
 * context.
 */
package org.talend.tsd.dictionary.provider.service;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateArtifactService;

public class RestTemplateDictionaryProvider extends CachedDictionaryProvider {

    public RestTemplateDictionaryProvider(final RestTemplateArtifactService artifactService,
            final DictionaryProviderProperties properties, final IndexFolderProvider indexFolderProvider,
            final DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        super(artifactService, properties, indexFolderProvider, dictionarySnapshotOpener);
    }
}
