package org.talend.tsd.maven.connector.service;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.utils.RandomFolderNameProvider;
import org.talend.tsd.utils.TemporaryFolder;

/**
 * Downloads a tenant's dictionary jar into a temporary folder and extracts it into a target folder.
 */
public abstract class ArtifactService {

    private final JarService jarService;

    private final RandomFolderNameProvider randomFolderNameProvider;

    private final Path downloadFolder;

    /**
     * A null download folder means the system's temporary folder.
     */
    protected ArtifactService(final JarService jarService, final RandomFolderNameProvider randomFolderNameProvider,
            final Path downloadFolder) {
        this.jarService = jarService;
        this.randomFolderNameProvider = randomFolderNameProvider;
        this.downloadFolder = null == downloadFolder ? Paths.get(System.getProperty("java.io.tmpdir"))
                : downloadFolder;
    }

    /**
     * Extracts the jar of the artifact into the target, which is left open; the download is deleted.
     */
    public void getAndExtract(final SemanticArtifactDetails artifactDetails, final TemporaryFolder target) {
        final Path folder = downloadFolder.resolve(randomFolderNameProvider.nextFolderName());
        try (TemporaryFolder download = new TemporaryFolder(Files.createDirectories(folder))) {
            final Path jarPath = download.getPath()
                    .resolve(artifactDetails.getTenantId() + "-" + artifactDetails.getVersion() + ".jar");
            download(artifactDetails, jarPath);
            try (JarFile jar = new JarFile(jarPath.toFile())) {
                jarService.extract(jar, target.getPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Downloads the jar of the artifact into the file, named tenant-version.jar.
     */
    protected abstract void download(SemanticArtifactDetails artifactDetails, Path jar) throws IOException;
}
