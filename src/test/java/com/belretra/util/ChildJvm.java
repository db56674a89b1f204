package com.belretra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a program in a JVM of its own, in a working folder, as its start command does, with the
 * class path of this run.
 */
public final class ChildJvm {

    private ChildJvm() {
    }

    /** The class path of this run, also where a launcher loads the classes through a loader of its own. */
    public static String classPath() throws Exception {
        StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
        for (ClassLoader loader = ChildJvm.class.getClassLoader(); loader != null; loader = loader.getParent()) {
            if (loader instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) loader).getURLs()) {
                    path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
                }
            }
        }
        return path.toString();
    }

    /** Runs java with the arguments (options, main class, its arguments); returns what it printed, once it ended with 0. */
    public static String run(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
