// Stand-in for the data-quality semantic library, which cannot be fetched here: called members only.
package org.talend.dataquality.semantic.api;

/**
 * The folder under which dictionary snapshots are opened.
 */
public class SemanticProperties {

    private final String indexFolder;

    public SemanticProperties(final String indexFolder) {
        this.indexFolder = indexFolder;
    }

    public String getIndexFolder() {
        return indexFolder;
    }
}
