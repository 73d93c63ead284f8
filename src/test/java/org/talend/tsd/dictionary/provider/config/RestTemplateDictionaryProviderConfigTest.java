/*
 * Tests RestTemplateDictionaryProviderConfig with providers that fetch bundles over HTTP from a
 * local file server. The server lays files out as semantic-bundles/{tenant}/{version}. Before each
 * test, java.io.tmpdir is pointed at a "downloads" folder under the test root, and it is restored
 * afterwards. This lets the tests check that every download is deleted once extracted, including
 * after a failed fetch.
 */
package org.talend.tsd.dictionary.provider.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.web.client.HttpClientErrorException;
import org.talend.tsd.dictionary.provider.service.RestTemplateDictionaryProvider;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateArtifactService;
import org.talend.tsd.stub.FileServer;
import org.talend.tsd.utils.CacheProperties;

class RestTemplateDictionaryProviderConfigTest {

    @TempDir
    Path root;

    /**
     * Saved so stopServer can restore the JVM-wide property for later tests.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");

    private HttpServer server;

    private final RestTemplateConnectorProperties connector = new RestTemplateConnectorProperties();

    private final RestTemplateDictionaryProviderConfig config = new RestTemplateDictionaryProviderConfig();

    @BeforeEach
    void serveBundles() throws IOException {
        // Each bundle is a plain file at semantic-bundles/t1/3 or semantic-bundles/t2/1, matching
        // SemanticBundlesApi's GET path.
        for (String bundle : List.of("t1/3", "t2/1")) {
            final Path target = root.resolve("server/semantic-bundles").resolve(bundle);
            Files.createDirectories(target.getParent());
            Files.copy(Paths.get("src/test/data/dictionary.jar"), target);
        }
        server = FileServer.start(root.resolve("server"), 0);
        // The server's address becomes the connector url, which SemanticBundlesApi uses as its
        // base path.
        connector.setUrl("http://localhost:" + server.getAddress().getPort());
        // The artifact services download into the system's temporary folder.
        System.setProperty("java.io.tmpdir", Files.createDirectory(root.resolve("downloads")).toString());
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
        // Restores java.io.tmpdir, because a system property outlives this test instance.
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    /**
     * Uses a distinct index folder under the test root per name, so providers built in one test do
     * not see each other's extractions.
     */
    private DictionaryProviderProperties properties(final String indexFolder) {
        return new DictionaryProviderProperties(root.resolve(indexFolder).toString(), new CacheProperties());
    }

    /**
     * Passes when the index folder holds exactly one extracted folder, named with the given prefix
     * and containing the dictionary's keywords file.
     */
    private static void assertExtracted(final Path indexFolder, final String prefix) throws IOException {
        assertThat(Files.list(indexFolder)).singleElement().satisfies(folder -> {
            assertThat(folder.getFileName().toString()).startsWith(prefix);
            assertThat(folder.resolve("prod/dictionary/keywords.txt")).exists();
        });
    }

    @Test
    void buildsProvidersThatFetchBundlesOverHttp() throws IOException {
        // This build overload creates its own artifact service from the connector properties.
        config.build(properties("idx"), connector).getBy("t1", 3L);
        assertExtracted(root.resolve("idx"), "t1-3-");

        // One artifact service is shared by two providers; each still extracts into its own index
        // folder.
        final RestTemplateArtifactService artifactService = config.artifactService(connector);
        config.build(artifactService, properties("idx2")).getBy("t1", 3L);
        config.build(artifactService, properties("idx3")).getBy("t2", 1L);
        assertExtracted(root.resolve("idx2"), "t1-3-");
        assertExtracted(root.resolve("idx3"), "t2-1-");
        // Empty because ArtifactService deletes each random download folder once the jar is
        // extracted.
        assertThat(root.resolve("downloads")).isEmptyDirectory();
    }

    @Test
    void missingBundleFailsAndTheNextCallWorks() {
        final RestTemplateDictionaryProvider provider = config.build(properties("idx"), connector);
        // The server's 404 reaches the caller as RestTemplate's NotFound exception, and the
        // download folder is still deleted.
        assertThatThrownBy(() -> provider.getBy("t1", 9L)).isInstanceOf(HttpClientErrorException.NotFound.class);
        assertThat(root.resolve("downloads")).isEmptyDirectory();
        assertThat(provider.getBy("t1", 3L)).isNotNull();
    }
}
