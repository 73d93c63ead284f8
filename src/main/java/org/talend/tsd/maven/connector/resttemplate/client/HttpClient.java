/*
 * Downloads a tenant's bundle through SemanticBundlesApi, writing the HTTP response body straight
 * to a file.
 */
package org.talend.tsd.maven.connector.resttemplate.client;

import java.nio.file.Files;
import java.nio.file.Path;

import org.talend.tsd.artifact.client.api.SemanticBundlesApi;

public class HttpClient {

    private final SemanticBundlesApi semanticBundlesApi;

    public HttpClient(final SemanticBundlesApi semanticBundlesApi) {
        this.semanticBundlesApi = semanticBundlesApi;
    }

    /**
     * Streams the tenant's bundle in that version into the file.
     */
    public void download(final String tenantId, final Long version, final Path file) {
        // The copy runs inside RestTemplate.execute, while the response is still open.
        // Files.copy's byte count is returned through execute and dropped here.
        semanticBundlesApi.getSemanticBundle(tenantId, version, response -> Files.copy(response.getBody(), file));
    }
}
