package org.talend.tsd.artifact.client.api;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;

/**
 * Client of the artifact server's semantic bundles endpoint.
 */
public class SemanticBundlesApi {

    private final RestTemplate restTemplate;

    private final String basePath;

    public SemanticBundlesApi(final RestTemplate restTemplate, final String basePath) {
        this.restTemplate = restTemplate;
        this.basePath = basePath;
    }

    /**
     * GET basePath/semantic-bundles/tenantId/version, whose body, the bundle jar, the extractor reads.
     */
    public <T> T getSemanticBundle(final String tenantId, final Long version, final ResponseExtractor<T> extractor) {
        return restTemplate.execute(basePath + "/semantic-bundles/{tenantId}/{version}", HttpMethod.GET, null,
                extractor, tenantId, version);
    }
}
