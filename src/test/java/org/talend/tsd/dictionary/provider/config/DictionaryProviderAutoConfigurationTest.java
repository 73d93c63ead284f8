/*
 * Tests the dictionary provider's Spring Boot auto-configuration end to end. The
 * auto-configuration runs in an ApplicationContextRunner against a local HTTP server that serves a
 * Maven-layout repository. The repository holds copies of the test dictionary jar for tenants t1
 * (version 3) and t2 (version 1). The tests check which beans exist, the caching of snapshots, the
 * folders created in the index folder and their deletion, failure handling, and cache size
 * binding.
 */
package org.talend.tsd.dictionary.provider.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.talend.dataquality.semantic.api.CategoryRegistryManager;
import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.tsd.dictionary.provider.service.IndexFolderProvider;
import org.talend.tsd.dictionary.provider.service.MavenDictionaryProvider;
import org.talend.tsd.maven.connector.maven.service.MavenArtifactService;
import org.talend.tsd.stub.FileServer;
import org.talend.tsd.utils.CacheProperties;

class DictionaryProviderAutoConfigurationTest {

    @TempDir
    static Path repository;

    /**
     * The tests read its port to build the repository url.
     */
    static HttpServer server;

    @TempDir
    Path indexFolder;

    /**
     * Gives the runner an application whose beans all come from auto-configuration.
     */
    @EnableAutoConfiguration
    @Configuration
    static class Application {
    }

    @BeforeAll
    static void serveRepository() throws IOException {
        // The paths follow MavenArtifactService's layout: group org.example.dict, tenant t1 and
        // version 3 map to org/example/dict/t1/3/t1-3.jar.
        for (String jar : List.of("t1/3/t1-3.jar", "t2/1/t2-1.jar")) {
            final Path target = repository.resolve("org/example/dict").resolve(jar);
            Files.createDirectories(target.getParent());
            Files.copy(Paths.get("src/test/data/dictionary.jar"), target);
        }
        server = FileServer.start(repository, 0);
    }

    @AfterAll
    static void stopRepository() {
        server.stop(0);
    }

    /**
     * Each test gets a runner whose index folder is that test's own temporary directory and whose
     * repository is the shared server.
     */
    private ApplicationContextRunner application() {
        return new ApplicationContextRunner().withUserConfiguration(Application.class).withPropertyValues(
                "tsd.dictionary-provider.index-folder=" + indexFolder,
                "tsd.maven-connector.url=http://localhost:" + server.getAddress().getPort(),
                "tsd.maven-connector.group-id=org.example.dict");
    }

    /**
     * The try closes the stream from Files.list, which keeps a directory handle open until closed.
     */
    private List<Path> folders() throws IOException {
        try (Stream<Path> folders = Files.list(indexFolder)) {
            return folders.toList();
        }
    }

    @Test
    void fetchesCachesAndDeletesTenantDictionaries() {
        application().run(context -> {
            assertThat(context).hasSingleBean(IndexFolderProvider.class).hasSingleBean(CategoryRegistryManager.class)
                    .hasSingleBean(DeletableDictionarySnapshotOpener.class)
                    .hasSingleBean(MavenArtifactService.class);
            final MavenDictionaryProvider provider = context.getBean(MavenDictionaryProvider.class);

            // The first call downloads and extracts t1 version 3; the second call must return that
            // same snapshot instance from the cache.
            final DeletableDictionarySnapshot t1 = provider.getBy("t1", 3L);
            assertThat(provider.getBy("t1", 3L)).isSameAs(t1);
            assertThat(folders()).singleElement().satisfies(folder -> {
                // Expects "t1-3-" followed by 36 hex digits and hyphens, the length of a UUID's
                // string form.
                assertThat(folder.getFileName().toString()).matches("t1-3-[0-9a-f-]{36}");
                assertThat(folder.resolve("prod/dictionary/keywords.txt")).exists();
            });
            provider.getBy("t2", 1L);
            assertThat(folders()).hasSize(2);

            // The default of t1 is a different snapshot from version 3, and the folder count is
            // still 2 afterwards.
            assertThat(provider.getDefault("t1")).isNotNull().isNotSameAs(t1);
            assertThat(folders()).hasSize(2);

            provider.clearCache();
            // Folders are deleted asynchronously after clearing, so this polls until the index
            // folder is empty instead of asserting at once.
            await().until(() -> folders().isEmpty());
        });
    }

    @Test
    void disabledApplicationHasNoBeans() {
        // Setting tsd.enabled to false fails the @ConditionalOnProperty, so neither the provider
        // nor the artifact service is created.
        application().withPropertyValues("tsd.enabled=false").run(context -> assertThat(context)
                .doesNotHaveBean(MavenDictionaryProvider.class).doesNotHaveBean(MavenArtifactService.class));
    }

    @Test
    void missingJarFailsAndTheNextCallWorks() {
        application().run(context -> {
            final MavenDictionaryProvider provider = context.getBean(MavenDictionaryProvider.class);
            // Version 9 is absent from the repository, so the error names the requested path. The
            // next call shows the failure left the provider usable.
            assertThatThrownBy(() -> provider.getBy("t1", 9L)).hasMessageContaining("/t1/9/t1-9.jar");
            assertThat(provider.getBy("t1", 3L)).isNotNull();
        });
    }

    @Test
    void boundCacheSizeEvictsAndDeletesTheFirstTenant() {
        // The relaxed binding of size, duration and unit is checked against a CacheProperties
        // built by hand, using its value-based equals.
        application().withPropertyValues("tsd.dictionary-provider.index-cache.size=1",
                "tsd.dictionary-provider.index-cache.expiration.duration=5",
                "tsd.dictionary-provider.index-cache.expiration.unit=MINUTES").run(context -> {
                    final CacheProperties expected = new CacheProperties();
                    expected.setSize(1);
                    expected.getExpiration().setDuration(5);
                    expected.getExpiration().setUnit(TimeUnit.MINUTES);
                    assertThat(context.getBean(DictionaryProviderProperties.class).getIndexCache())
                            .isEqualTo(expected);

                    final MavenDictionaryProvider provider = context.getBean(MavenDictionaryProvider.class);
                    provider.getBy("t1", 3L);
                    // At this point t1's folder is the only entry, so index 0 is it.
                    final Path t1 = folders().get(0);
                    provider.getBy("t2", 1L);
                    // With a size of 1, loading t2 evicts t1. Its folder is deleted
                    // asynchronously, hence the wait.
                    await().until(() -> !Files.exists(t1));
                    assertThat(folders()).singleElement().matches(folder -> folder.getFileName().toString().startsWith("t2-1-"));
                });
    }
}
