/*
 * Supplies ArtifactService's download step for a Maven repository layout. ArtifactService picks
 * the jar path, then the jar is streamed through java.net.URL, so the configured url may be http
 * or file. Extraction and deletion of the download stay in ArtifactService.getAndExtract.
 */
package org.talend.tsd.maven.connector.maven.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.maven.config.MavenConnectorProperties;
import org.talend.tsd.maven.connector.service.ArtifactService;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * Downloads dictionary jars from a Maven repository, at
 * url/group/id/as/path/tenant/version/tenant-version.jar.
 */
public class MavenArtifactService extends ArtifactService {

    private final MavenConnectorProperties properties;

    public MavenArtifactService(final JarService jarService, final MavenConnectorProperties properties,
            final RandomFolderNameProvider randomFolderNameProvider) {
        super(jarService, randomFolderNameProvider, null);
        this.properties = properties;
    }

    @Override
    protected void download(final SemanticArtifactDetails artifactDetails, final Path jar) throws IOException {
        final String url = String.join("/", properties.getUrl(), properties.getGroupId().replace('.', '/'),
                artifactDetails.getTenantId(), artifactDetails.getVersion().toString(), jar.getFileName().toString());
        try (InputStream in = URI.create(url).toURL().openStream()) {
            // Files.copy without options refuses an existing file. ArtifactService always passes a
            // path inside a freshly created random folder.
            Files.copy(in, jar);
        }
    }
}
