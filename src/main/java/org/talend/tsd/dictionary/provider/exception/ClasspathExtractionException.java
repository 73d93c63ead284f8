/*
 * Unchecked wrapper for any failure while placing the classpath dictionary.
 */
package org.talend.tsd.dictionary.provider.exception;

public class ClasspathExtractionException extends RuntimeException {

    public ClasspathExtractionException(final Throwable cause) {
        super(cause);
    }
}
