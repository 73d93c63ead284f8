/*
 * Unpacks a JarFile under a target folder, entry by entry, keeping each entry's relative path.
 */
package org.talend.tsd.maven.connector.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarService {

    /**
     * Writes every entry of the jar, folders included, under the target folder.
     */
    public void extract(final JarFile jar, final Path target) throws IOException {
        final Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            final JarEntry entry = entries.nextElement();
            // Entry names are relative paths such as prod/dictionary/keywords.txt, so this
            // resolves to target/prod/dictionary/keywords.txt.
            final Path path = target.resolve(entry.getName());
            if (entry.isDirectory()) {
                Files.createDirectories(path);
            } else {
                // Creating the parent first covers jars that list a file before its folder, or
                // that have no folder entries at all.
                Files.createDirectories(path.getParent());
                try (InputStream in = jar.getInputStream(entry)) {
                    // Without options, Files.copy throws FileAlreadyExistsException if the file
                    // exists, so the target must not already hold these entries.
                    Files.copy(in, path);
                }
            }
        }
    }
}
