package org.talend.tsd.dictionary.provider.service;

import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;

/**
 * A source of a single dictionary snapshot.
 */
public interface DictionaryProvider {

    /**
     * @return The dictionary to be used.
     */
    DeletableDictionarySnapshot openDictionary();
}
