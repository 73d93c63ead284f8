/*
 * Serves dictionary snapshots per tenant and version through a Caffeine loading cache. On a miss,
 * fromMaven chooses a unique folder name. If a version is given, it downloads and extracts that
 * artifact into indexFolder/name. It then opens a deletable snapshot on the folder. Every snapshot
 * that leaves the cache is deleted, whether by size limit, idle expiry or clearCache. Subclasses
 * only decide which ArtifactService is passed in.
 */
package org.talend.tsd.dictionary.provider.service;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.github.benmanes.caffeine.cache.RemovalListener;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.service.ArtifactService;
import org.talend.tsd.utils.CacheProperties;
import org.talend.tsd.utils.TemporaryFolder;

public abstract class CachedDictionaryProvider {

    private final ArtifactService artifactService;

    private final DictionaryProviderProperties properties;

    /**
     * Keys are SemanticArtifactDetails built from the tenant id and version; values own on-disk
     * folders that are removed on eviction.
     */
    private final LoadingCache<SemanticArtifactDetails, DeletableDictionarySnapshot> cache;

    private final IndexFolderProvider indexFolderProvider;

    private final DeletableDictionarySnapshotOpener dictionarySnapshotOpener;

    public CachedDictionaryProvider(final ArtifactService artifactService,
            final DictionaryProviderProperties properties, final IndexFolderProvider indexFolderProvider,
            final DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        this.artifactService = artifactService;
        this.properties = properties;
        this.dictionarySnapshotOpener = dictionarySnapshotOpener;
        // Caffeine calls this for every removal cause, including size eviction, expiry and
        // invalidateAll, so the folder is deleted in each case.
        RemovalListener<SemanticArtifactDetails, DeletableDictionarySnapshot> removeListener = (key, value,
                cause) -> value.delete();
        final CacheProperties cacheProp = properties.getIndexCache();
        final CacheProperties.DurationProperty cacheExpiration = cacheProp.getExpiration();
        // The loader refers to this::fromMaven before indexFolderProvider is assigned below; this
        // works because loading only starts on the first get, after the constructor returns.
        cache = Caffeine.newBuilder().recordStats().maximumSize(cacheProp.getSize())
                .expireAfterAccess(cacheExpiration.getDuration(), cacheExpiration.getUnit())
                .removalListener(removeListener).build(this::fromMaven);
        this.indexFolderProvider = indexFolderProvider;
    }

    /**
     * On a miss the calling thread loads the entry, and concurrent calls for the same key wait for
     * that one load. Every call, hit or miss, calls bind on the cached snapshot before returning
     * it.
     */
    public DeletableDictionarySnapshot getBy(@Nonnull String tenantId, @Nullable Long version) {
        final SemanticArtifactDetails artifactDetails = new SemanticArtifactDetails(tenantId, version);
        return cache.get(artifactDetails).bind();
    }

    public DeletableDictionarySnapshot getDefault(@Nonnull String tenantId) {
        // A null version skips the download, so the snapshot is opened on a fresh folder with no
        // artifact extracted into it.
        return getBy(tenantId, null);
    }

    private DeletableDictionarySnapshot fromMaven(final SemanticArtifactDetails artifactDetails) {
        // For example, tenant "acme" with version 3 gives a folder like "acme-3-<uuid>", resolved
        // under the index folder.
        final String dictFolder = indexFolderProvider.nextFolder(artifactDetails);
        retrieveCustomDict(artifactDetails, dictFolder);
        return dictionarySnapshotOpener.openDeletableDictionarySnapshot(dictFolder);
    }

    private void retrieveCustomDict(final SemanticArtifactDetails artifactDetails, final String dictFolder) {
        // With no version there is nothing to fetch, and the opener works with whatever the folder
        // holds.
        if (null != artifactDetails.getVersion()) {
            Path targetFolder = Paths.get(properties.getIndexFolder(), dictFolder);
            artifactService.getAndExtract(artifactDetails, new TemporaryFolder(targetFolder));
        }
    }

    /**
     * Clear the cache.
     */
    public void clearCache() {
        // Each removed entry goes through the removal listener, so every cached snapshot is
        // deleted as well.
        cache.invalidateAll();
    }
}
