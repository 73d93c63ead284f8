// Stand-in for the data-quality semantic library, which cannot be fetched here: called members only.
package org.talend.dataquality.semantic.api;

import org.talend.dataquality.semantic.snapshot.SharedDictionary;

/**
 * Holds the properties and the shared dictionary that snapshots are opened over.
 */
public class CategoryRegistryManager {

    private final SemanticProperties properties;

    private final SharedDictionary sharedDictionary = new SharedDictionary();

    public CategoryRegistryManager(final SemanticProperties properties) {
        this.properties = properties;
    }

    public SemanticProperties getProperties() {
        return properties;
    }

    public SharedDictionary getSharedDictionary() {
        return sharedDictionary;
    }
}
