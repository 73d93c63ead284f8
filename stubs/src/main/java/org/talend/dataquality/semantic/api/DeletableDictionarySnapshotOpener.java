// Stand-in for the data-quality semantic library, which cannot be fetched here: called members only.
package org.talend.dataquality.semantic.api;

import java.nio.file.Paths;

import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.dataquality.semantic.snapshot.SharedDictionary;

public class DeletableDictionarySnapshotOpener {

    private final SemanticProperties properties;

    public DeletableDictionarySnapshotOpener(final SemanticProperties properties,
            final SharedDictionary sharedDictionary) {
        this.properties = properties;
    }

    /**
     * A snapshot of indexFolder/folderName; this stand-in keeps no shared dictionary to open it over.
     */
    public DeletableDictionarySnapshot openDeletableDictionarySnapshot(final String folderName) {
        return new DeletableDictionarySnapshot(Paths.get(properties.getIndexFolder(), folderName));
    }
}
