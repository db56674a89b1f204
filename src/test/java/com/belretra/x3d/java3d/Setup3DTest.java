/*
 * Runs Setup3D end to end in a JVM of its own. Each test copies the client's properties and
 * locales files and the runtime's javaw into a temporary folder. It then starts Setup3DDriver
 * there with this run's class path and reads the merged output. The driver answers the dialogs and
 * presses OK. The tests then check the printed frame rate, the listed choices and, in the first
 * test, the settings file that was written.
 */
package com.belretra.x3d.java3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ChildJvm;
import com.belretra.util.CompositeConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Setup3DTest {

    /** The speed test that Setup3D starts by its name; named here so that it is compiled. */
    static final Class<?> SPEED_TEST = Setup3DTestApp.class;

    @Test
    void firstRunTestsOpenGLAndStoresChoiceOnOk(@TempDir File folder) throws Exception {
        // a fresh copy of the working folder: the client's texts and the runtime, no settings yet
        for (String name : new String[] {"config/ParkettstudioClient.properties", "config/ParkettstudioClient.locales",
                "runtime/bin/javaw"}) {
            File copy = new File(folder, name);
            copy.getParentFile().mkdirs();
            // COPY_ATTRIBUTES carries each source file's attributes over to its copy under the
            // temporary folder.
            Files.copy(new File(name).toPath(), copy.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        // The child's working folder is the fresh copy, so relative paths such as config/...
        // resolve there, while the javaw that starts the driver is the one in this run's folder.
        Process setup = new ProcessBuilder(new File("runtime/bin/javaw").getAbsolutePath(), "-classpath",
                ChildJvm.classPath(),
                Setup3DDriver.class.getName()).directory(folder).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a child that fills the pipe cannot
        // stall, and stderr is merged in so that assertion messages show both streams.
        String output = new String(setup.getInputStream().readAllBytes());

        // The driver exits with 2 when its 120-second loop runs out, so 0 means the program ended
        // before the driver gave up.
        assertEquals(0, setup.waitFor(), output);
        // (?s) lets .* cross lines; the pattern asks for a frame rate of at least 1 with no
        // leading zero, followed later by an exit value of 0.
        assertTrue(output.matches("(?s).*OUTPUT>fps=[1-9][0-9]*\n.*ExitValue: 0\n.*"), output);
        // The driver prints each choice, with " selected" after the one whose button is selected,
        // OpenGL first and Software second.
        assertTrue(output.contains("choice OpenGL selected\nchoice Software\n"), output);
        CompositeConfiguration settings = new CompositeConfiguration();
        assertTrue(settings.load(new File(folder, "config/ParkettstudioClient.xdat").getPath()), output);
        assertEquals("com.belretra.x3d.java3d.Java3DBrowser", settings.getProperty("X3DControl.browser"));
        assertEquals("1", settings.getProperty("Setup3D.selectedBrowser"));
        assertEquals("com.belretra.x3d.shout3d.Shout3DBrowser", settings.getProperty("Setup3D.softwareBrowser"));
        assertEquals("true", settings.getProperty("Setup3D.safeMode"));
    }

    @Test
    void testsOpenGLFromAnInstallFolderWithASpace(@TempDir File parent) throws Exception {
        // The space in the folder name checks that the speed test still starts when its paths
        // contain a space.
        File folder = new File(parent, "Parkett Studio");
        for (String name : new String[] {"config/ParkettstudioClient.properties", "config/ParkettstudioClient.locales",
                "runtime/bin/javaw"}) {
            File copy = new File(folder, name);
            copy.getParentFile().mkdirs();
            Files.copy(new File(name).toPath(), copy.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        Process setup = new ProcessBuilder(new File("runtime/bin/javaw").getAbsolutePath(), "-classpath",
                ChildJvm.classPath(),
                Setup3DDriver.class.getName()).directory(folder).redirectErrorStream(true).start();
        String output = new String(setup.getInputStream().readAllBytes());

        assertEquals(0, setup.waitFor(), output);
        // the speed test starts from runtime/bin/javaw under the folder and OpenGL is chosen
        assertTrue(output.matches("(?s).*OUTPUT>fps=[1-9][0-9]*\n.*ExitValue: 0\n.*"), output);
        // Only the OpenGL choice is checked here; the settings file is not read.
        assertTrue(output.contains("choice OpenGL selected\n"), output);
    }
}
