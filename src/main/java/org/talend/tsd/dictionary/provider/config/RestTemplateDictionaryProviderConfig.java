/*
 * Assembles a RestTemplateDictionaryProvider by hand, outside a Spring context, by calling the
 * factory methods of RestTemplateConnectorAutoConfiguration as plain methods. The first build
 * overload creates the artifact service from connector properties: a redirect-following
 * RestTemplate, a SemanticBundlesApi, an HttpClient and a RestTemplateJarClient, in that order.
 * The second overload accepts a ready artifact service. Both overloads then create a new
 * CategoryRegistryManager, opener and IndexFolderProvider from the provider properties, so nothing
 * is shared between two build calls. The protected factory methods are the points a subclass can
 * override to supply other parts.
 */
package org.talend.tsd.dictionary.provider.config;

import org.springframework.web.client.RestTemplate;
import org.talend.dataquality.semantic.api.CategoryRegistryManager;
import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.api.SemanticProperties;
import org.talend.dataquality.semantic.snapshot.SharedDictionary;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;
import org.talend.tsd.connector.config.RestTemplateConnectorAutoConfiguration;
import org.talend.tsd.dictionary.provider.service.IndexFolderProvider;
import org.talend.tsd.dictionary.provider.service.RestTemplateDictionaryProvider;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateArtifactService;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateJarClient;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * This config requires the {@link RestTemplateDictionaryProvider} and the
 * {@link RestTemplateArtifactService} to be constructed and linked. This
 * configuration class purpose is to provide a simplified bean assembly.
 */
public class RestTemplateDictionaryProviderConfig {

    /**
     * A single instance serves every artifactService call; its methods only act as factories here.
     */
    private final RestTemplateConnectorAutoConfiguration autoConfiguration = new RestTemplateConnectorAutoConfiguration();

    /**
     * The artifact service is built first, then the registry manager and opener, both from the
     * same index folder in providerProp.
     */
    public RestTemplateDictionaryProvider build(final DictionaryProviderProperties providerProp,
            final RestTemplateConnectorProperties connectorProp) {
        final RestTemplateArtifactService artifactService = artifactService(connectorProp);
        final DeletableDictionarySnapshotOpener dictionarySnapshotOpener = dictionarySnapshotOpener(providerProp,
                categoryRegistryManager(providerProp));
        return new RestTemplateDictionaryProvider(artifactService, providerProp, indexFolderProvider(),
                dictionarySnapshotOpener);
    }

    /**
     * Lets a caller reuse one artifact service for several providers; only the dictionary-side
     * objects are created again.
     */
    public RestTemplateDictionaryProvider build(final RestTemplateArtifactService artifactService,
            final DictionaryProviderProperties providerProp) {
        final DeletableDictionarySnapshotOpener dictionarySnapshotOpener = dictionarySnapshotOpener(providerProp,
                categoryRegistryManager(providerProp));
        return new RestTemplateDictionaryProvider(artifactService, providerProp, indexFolderProvider(),
                dictionarySnapshotOpener);
    }

    // region BEANS
    protected RandomFolderNameProvider randomFolderNameProvider() {
        // Returns a new instance on every call; there is no caching as in a container singleton.
        return new RandomFolderNameProvider();
    }

    protected JarService jarService() {
        // Used only when the artifact service is assembled.
        return new JarService();
    }
    // endregion

    protected IndexFolderProvider indexFolderProvider() {

        // A new provider per build; it holds no state, because folder names are random on each
        // call.
        return new IndexFolderProvider();
    }

    /**
     * Each step needs the object made before it: the API and the HTTP client both wrap the same
     * RestTemplate, and the jar client wraps the HTTP client.
     */
    public RestTemplateArtifactService artifactService(final RestTemplateConnectorProperties connectorProp) {
        final RestTemplate restTemplate = autoConfiguration.restTemplateFollowRedirect();
        final SemanticBundlesApi semanticBundlesApi = autoConfiguration.semanticBundlesApi(restTemplate, connectorProp);
        final HttpClient httpClient = autoConfiguration.httpClient(restTemplate, connectorProp, semanticBundlesApi);
        return new RestTemplateArtifactService(jarService(), connectorProp,
                jarProvider(httpClient, connectorProp), randomFolderNameProvider(), null);
    }

    protected RestTemplateJarClient jarProvider(final HttpClient client,
            final RestTemplateConnectorProperties properties) {
        // Override this to supply another jar client while keeping the rest of the assembly.
        return new RestTemplateJarClient(client, properties);
    }

    /**
     * Does the same as the auto-configured opener bean, built from the given registry manager's
     * shared dictionary.
     */
    private DeletableDictionarySnapshotOpener dictionarySnapshotOpener(final DictionaryProviderProperties properties,
            final CategoryRegistryManager categoryRegistryManager) {
        final SemanticProperties semanticProperties = new SemanticProperties(properties.getIndexFolder());
        final SharedDictionary sharedDictionary = categoryRegistryManager.getSharedDictionary();

        return new DeletableDictionarySnapshotOpener(semanticProperties, sharedDictionary);
    }

    /**
     * Builds a new registry manager on each call, so each provider gets its own.
     */
    private CategoryRegistryManager categoryRegistryManager(final DictionaryProviderProperties properties) {
        final SemanticProperties semanticProperties = new SemanticProperties(properties.getIndexFolder());
        return new CategoryRegistryManager(semanticProperties);
    }
}
