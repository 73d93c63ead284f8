/*
 * Runs a Spring Boot application, fetches one tenant dictionary through MavenDictionaryProvider,
 * then lists everything under the configured index folder.
 */
package org.talend.tsd.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.dictionary.provider.service.MavenDictionaryProvider;

/**
 * README example: gets the dictionary of the tenant and version given as arguments, then prints the
 * files under the index folder.
 */
@SpringBootApplication
public class DictionaryExample {

    public static void main(final String[] args) throws IOException {
        // Closing the context at the end of the try also lets its beans release their resources.
        try (ConfigurableApplicationContext context = SpringApplication.run(DictionaryExample.class, args)) {
            // The first non-option argument is the tenant id and the second is the version. With
            // fewer than two arguments, get throws IndexOutOfBoundsException.
            final List<String> tenantAndVersion = context.getBean(ApplicationArguments.class).getNonOptionArgs();
            // Long.valueOf throws NumberFormatException for a version that is not a decimal
            // number, before any download.
            context.getBean(MavenDictionaryProvider.class).getBy(tenantAndVersion.get(0),
                    Long.valueOf(tenantAndVersion.get(1)));
            final Path indexFolder = Paths.get(context.getBean(DictionaryProviderProperties.class).getIndexFolder());
            // Files.walk lists the index folder itself first, then every folder and file below it,
            // depth first. The try closes the stream.
            try (Stream<Path> files = Files.walk(indexFolder)) {
                files.forEach(System.out::println);
            }
        }
    }
}
