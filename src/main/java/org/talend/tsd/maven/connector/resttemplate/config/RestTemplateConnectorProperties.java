package org.talend.tsd.maven.connector.resttemplate.config;

/**
 * Where the artifact server answers, for example http://localhost:8080.
 */
public class RestTemplateConnectorProperties {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
