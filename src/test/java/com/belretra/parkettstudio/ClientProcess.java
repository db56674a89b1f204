package com.belretra.parkettstudio;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.belretra.util.ChildJvm;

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

    /** This JVM's java with the packages it opens (--add-exports) and the class path of this run. */
    static List<String> java() throws Exception {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath()));
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("--add-exports"))
                command.add(arg);
        }
        command.addAll(List.of("-cp", ChildJvm.classPath()));
        return command;
    }

    /** The main class with its arguments, run in the folder. */
    static ProcessBuilder java(Path folder, String mainClass, String... args) throws Exception {
        List<String> command = java();
        command.addAll(List.of("-Djava.library.path=/usr/lib/jni:lib", mainClass));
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
