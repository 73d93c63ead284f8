package org.talend.tsd.utils;

import java.util.UUID;

public class RandomFolderNameProvider {

    /**
     * A new random name on each call.
     */
    public String nextFolderName() {
        return UUID.randomUUID().toString();
    }
}
