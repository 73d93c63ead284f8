/*
 * Cached dictionary provider that fetches versioned dictionary artifacts through the Maven
 * artifact service. The caching, folder naming, extraction and snapshot opening all come from
 * CachedDictionaryProvider. Only the artifact service type is narrowed, which is what the
 * auto-configuration injects.
 */
package org.talend.tsd.dictionary.provider.service;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.maven.service.MavenArtifactService;

public class MavenDictionaryProvider extends CachedDictionaryProvider {

    public MavenDictionaryProvider(final MavenArtifactService artifactService,
            final DictionaryProviderProperties properties, final IndexFolderProvider indexFolderProvider,
            final DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        super(artifactService, properties, indexFolderProvider, dictionarySnapshotOpener);
    }
}
