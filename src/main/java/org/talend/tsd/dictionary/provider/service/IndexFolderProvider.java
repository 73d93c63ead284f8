/*
 * Builds a unique folder name for each dictionary load from the tenant id, the optional version
 * and a random UUID.
 */
package org.talend.tsd.dictionary.provider.service;

import java.util.StringJoiner;
import java.util.UUID;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;

public class IndexFolderProvider {

    /**
     * Tenant "t1" with version 2 gives "t1-2-<uuid>"; without a version, "t1-<uuid>". The UUID
     * keeps each load in its own folder, so a reload never writes into a folder that an evicted
     * snapshot is deleting.
     */
    protected String nextFolder(final SemanticArtifactDetails artifactDetails) {
        final StringJoiner joiner = new StringJoiner("-").add(artifactDetails.getTenantId());
        if (null != artifactDetails.getVersion()) {
            joiner.add(artifactDetails.getVersion().toString());
        }
        joiner.add(UUID.randomUUID().toString());
        return joiner.toString();
    }
}
