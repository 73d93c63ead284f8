/*
 * Adapts a SemanticArtifactDetails to HttpClient.download by passing its tenant id and version
 * through unchanged.
 */
package org.talend.tsd.maven.connector.resttemplate.service;

import java.nio.file.Path;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;

public class RestTemplateJarClient {

    private final HttpClient client;

    public RestTemplateJarClient(final HttpClient client, final RestTemplateConnectorProperties properties) {
        this.client = client;
    }

    /**
     * Downloads the artifact's jar into the file.
     */
    public void getJar(final SemanticArtifactDetails artifactDetails, final Path jar) {
        // Any exception from the HTTP call propagates to the caller.
        client.download(artifactDetails.getTenantId(), artifactDetails.getVersion(), jar);
    }
}
