package org.talend.tsd.maven.connector.maven.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from tsd.maven-connector.* properties: the repository's url (http or file) and the
 * dictionaries' group id.
 */
@ConfigurationProperties(prefix = "tsd.maven-connector")
public class MavenConnectorProperties {

    private String url;

    private String groupId;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }
}
