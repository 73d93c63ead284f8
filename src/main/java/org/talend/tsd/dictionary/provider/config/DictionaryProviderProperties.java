/*
 * Settings bound under the tsd.dictionary-provider prefix. indexFolder is the root directory where
 * dictionary folders are extracted and opened. indexCache sets the size and expiry of the snapshot
 * cache in CachedDictionaryProvider.
 */
package org.talend.tsd.dictionary.provider.config;

import java.util.Objects;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;
import org.talend.tsd.utils.CacheProperties;

@ConfigurationProperties(prefix = "tsd.dictionary-provider")
public class DictionaryProviderProperties {

    /**
     * Has no default, so it must be configured; it is used as the parent of every extracted
     * dictionary folder.
     */
    private String indexFolder;

    /**
     * Starts as a fresh CacheProperties, so binding without any index-cache keys still leaves a
     * non-null value for the cache builder to read.
     */
    @NestedConfigurationProperty
    private CacheProperties indexCache = new CacheProperties();

    /**
     * Binding needs this no-argument constructor; values then arrive through the setters.
     */
    public DictionaryProviderProperties() {

    }

    /**
     * Stores both arguments as given, so callers must pass non-null cache settings because
     * CachedDictionaryProvider reads them without a check.
     */
    public DictionaryProviderProperties(final String indexFolder, final CacheProperties indexCache) {
        this.indexFolder = indexFolder;
        this.indexCache = indexCache;
    }

    public String getIndexFolder() {
        return indexFolder;
    }

    public void setIndexFolder(final String indexFolder) {
        this.indexFolder = indexFolder;
    }

    public CacheProperties getIndexCache() {
        return indexCache;
    }

    public void setIndexCache(final CacheProperties indexCache) {
        this.indexCache = indexCache;
    }

    @Override
    public String toString() {
        return "DictionaryProviderProperties{" + "indexFolder='" + indexFolder + '\'' + ", indexCache=" + indexCache
                + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DictionaryProviderProperties that = (DictionaryProviderProperties) o;
        // Both fields take part in equality, in line with hashCode below.
        return Objects.equals(indexFolder, that.indexFolder) && Objects.equals(indexCache, that.indexCache);
    }

    @Override
    public int hashCode() {
        return Objects.hash(indexFolder, indexCache);
    }
}
