/*
 * Plain factory methods with no Spring annotations, which wire the HTTP connector. Call them in
 * order: the RestTemplate feeds the SemanticBundlesApi, and that feeds the HttpClient.
 */
package org.talend.tsd.connector.config;

import org.springframework.web.client.RestTemplate;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;

/**
 * Factory of the HTTP connector's parts.
 */
public class RestTemplateConnectorAutoConfiguration {

    /**
     * Its default request factory, over HttpURLConnection, follows the redirects of GET requests.
     */
    public RestTemplate restTemplateFollowRedirect() {
        return new RestTemplate();
    }

    public SemanticBundlesApi semanticBundlesApi(final RestTemplate restTemplate,
            final RestTemplateConnectorProperties properties) {
        return new SemanticBundlesApi(restTemplate, properties.getUrl());
    }

    public HttpClient httpClient(final RestTemplate restTemplate, final RestTemplateConnectorProperties properties,
            final SemanticBundlesApi semanticBundlesApi) {
        return new HttpClient(semanticBundlesApi);
    }
}
