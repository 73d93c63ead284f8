/*
 * Wraps a folder path so that try-with-resources deletes the folder and everything in it.
 */
package org.talend.tsd.utils;

import java.io.IOException;
import java.nio.file.Path;

import org.springframework.util.FileSystemUtils;

/**
 * A folder that closing deletes, with all in it.
 */
public class TemporaryFolder implements AutoCloseable {

    private final Path path;

    public TemporaryFolder(final Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public void close() throws IOException {
        // Uses Spring's recursive delete, which returns false without throwing when the path does
        // not exist.
        FileSystemUtils.deleteRecursively(path);
    }
}
