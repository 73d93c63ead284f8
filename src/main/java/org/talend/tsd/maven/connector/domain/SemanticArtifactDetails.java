/*
 * An immutable pair of tenant id and version, with null-safe equality on both fields, so two
 * instances built from the same values are interchangeable as keys.
 */
package org.talend.tsd.maven.connector.domain;

import java.util.Objects;

/**
 * A tenant's dictionary in one version; a null version stands for the tenant's default.
 */
public class SemanticArtifactDetails {

    private final String tenantId;

    private final Long version;

    public SemanticArtifactDetails(final String tenantId, final Long version) {
        this.tenantId = tenantId;
        this.version = version;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rather than using instanceof keeps a subclass instance from ever
        // equalling a base instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SemanticArtifactDetails that = (SemanticArtifactDetails) o;
        // Objects.equals treats two null versions as equal, so ("t1", null) matches another ("t1",
        // null).
        return Objects.equals(tenantId, that.tenantId) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tenantId, version);
    }
}
