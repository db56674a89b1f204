package com.belretra.assortment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * DefaultAssortmentApp started from its main with the arguments the working constructor takes, in
 * a JVM of its own, with the assortment manager's settings.
 */
class DefaultAssortmentAppTest {

    @Test
    void mainTakesTheDefaultLocaleAndRunsWithoutWindow() throws Exception {
        AssortmentFixture.makeXdat("AssortmentManager");
        // the class path of this run, also when a launcher loads the classes through its own loader
        String classPath = System.getProperty("java.class.path");
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) Thread.currentThread().getContextClassLoader()).getURLs()) {
                classPath += File.pathSeparator + new File(url.toURI()).getPath();
            }
        }
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", classPath, "-DApplicationConfigBuilder.baseName=AssortmentManager",
                DefaultAssortmentApp.class.getName(), "-defaultlocale", "en_GB", "-nogui")
                .redirectErrorStream(true).start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(printed.contains("Setting default locale to en_GB"), printed);
        assertEquals(0, process.exitValue(), printed);
    }
}
