// Stand-in for the data-quality semantic library, which cannot be fetched here: called members only.
package org.talend.dataquality.semantic.snapshot;

/**
 * The library's built-in dictionary, which this stand-in leaves empty.
 */
public class SharedDictionary {
}
