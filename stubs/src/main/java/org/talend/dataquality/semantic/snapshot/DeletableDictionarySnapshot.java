// Stand-in for the data-quality semantic library, which cannot be fetched here: called members only.
package org.talend.dataquality.semantic.snapshot;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import org.springframework.util.FileSystemUtils;

/**
 * A dictionary opened on a folder; deleting it deletes the folder.
 */
public class DeletableDictionarySnapshot {

    private final Path folder;

    public DeletableDictionarySnapshot(final Path folder) {
        this.folder = folder;
    }

    public DeletableDictionarySnapshot bind() {
        return this;
    }

    public void delete() {
        try {
            FileSystemUtils.deleteRecursively(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
