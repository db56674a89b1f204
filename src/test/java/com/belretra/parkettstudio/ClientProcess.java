package com.belretra.parkettstudio;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * A program of the suite in a process of its own, started in a copy of the working folder as
 * run.sh starts it (the stand-ins of the Windows commands in bin/ on the PATH, the ArCon library
 * in lib/, COMPUTERNAME set): for jobs that end the program or run host programs.
 */
final class ClientProcess {
    private ClientProcess() {
    }

    /** Copies the working folder (without logs and the settings of earlier runs) into the folder. */
    static Path copyWorkingFolder(Path folder) throws Exception {
        Path app = new File(".").toPath().toAbsolutePath().normalize();
        try (Stream<Path> files = Files.walk(app)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (p.toString().endsWith("_user.xdat") || p.startsWith(app.resolve("log")))
                    continue;
                Path copy = folder.resolve(app.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(copy);
                else
                    Files.copy(p, copy, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return folder;
    }

    /** The main class with its arguments, run in the folder. */
    static ProcessBuilder java(Path folder, String mainClass, String... args) {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath()));
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("--add-exports"))
                command.add(arg);
        }
        StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
        if (ClientProcess.class.getClassLoader() instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) ClientProcess.class.getClassLoader()).getURLs())
                path.append(File.pathSeparator).append(url.getPath());
        }
        command.addAll(List.of("-Djava.library.path=/usr/lib/jni:lib", "-cp", path.toString(), mainClass));
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true);
        builder.environment().put("PATH", folder.resolve("bin") + File.pathSeparator + System.getenv("PATH"));
        builder.environment().put("COMPUTERNAME", "render-host");
        return builder;
    }

    static String output(Process p) throws Exception {
        return new String(p.getInputStream().readAllBytes());
    }
}
