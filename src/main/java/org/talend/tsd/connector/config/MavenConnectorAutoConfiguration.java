/*
 * Registers a MavenArtifactService for Spring Boot, built from the tsd.maven-connector.*
 * properties, a new JarService and a RandomFolderNameProvider. The class applies when tsd.enabled
 * is "true" or unset, and is skipped for any other value.
 */
package org.talend.tsd.connector.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.talend.tsd.maven.connector.maven.config.MavenConnectorProperties;
import org.talend.tsd.maven.connector.maven.service.MavenArtifactService;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * Active when tsd.enabled is "true" or absent, like the dictionary provider's auto-configuration.
 */
@ConditionalOnProperty(value = "tsd.enabled", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(MavenConnectorProperties.class)
@Configuration
public class MavenConnectorAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public MavenArtifactService mavenArtifactService(final MavenConnectorProperties properties) {
        // Downloads land under java.io.tmpdir, because MavenArtifactService passes a null download
        // folder to ArtifactService.
        return new MavenArtifactService(new JarService(), properties, new RandomFolderNameProvider());
    }
}
