/*
 * Plugs HTTP downloads into ArtifactService. The download step goes through RestTemplateJarClient,
 * then HttpClient, then SemanticBundlesApi's GET. The caller's download folder is passed to
 * ArtifactService, which creates a random subfolder there for each jar.
 */
package org.talend.tsd.maven.connector.resttemplate.service;

import java.nio.file.Path;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.service.ArtifactService;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * Downloads dictionary jars from the artifact server over HTTP.
 */
public class RestTemplateArtifactService extends ArtifactService {

    private final RestTemplateJarClient jarClient;

    /**
     * A null download folder means the system's temporary folder.
     */
    public RestTemplateArtifactService(final JarService jarService, final RestTemplateConnectorProperties properties,
            final RestTemplateJarClient jarClient, final RandomFolderNameProvider randomFolderNameProvider,
            final Path downloadFolder) {
        super(jarService, randomFolderNameProvider, downloadFolder);
        this.jarClient = jarClient;
    }

    @Override
    protected void download(final SemanticArtifactDetails artifactDetails, final Path jar) {
        // RestTemplate signals HTTP errors with unchecked exceptions, such as
        // HttpClientErrorException.NotFound for a 404. These leave getAndExtract after its
        // download folder has been deleted.
        jarClient.getJar(artifactDetails, jar);
    }
}
