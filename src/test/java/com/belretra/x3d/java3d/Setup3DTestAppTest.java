package com.belretra.x3d.java3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.io.File;

import javax.media.j3d.Canvas3D;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

class Setup3DTestAppTest {

    /** The class path made of the places the given classes come from. */
    static String classPath(Class<?>... classes) throws Exception {
        StringBuilder path = new StringBuilder();
        for (Class<?> c : classes) {
            String place = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            if (path.indexOf(place) < 0) {
                path.append(path.length() == 0 ? "" : File.pathSeparator).append(place);
            }
        }
        return path.toString();
    }

    @Test
    void turningCubeReportsFrameRateAndExits() throws Exception {
        // started as Setup3D starts it, with runtime/bin/javaw of the working folder
        Process test = new ProcessBuilder(new File("runtime/bin/javaw").getAbsolutePath(), "-classpath",
                classPath(Setup3DTestApp.class, Canvas3D.class, SimpleUniverse.class, Point3d.class),
                Setup3DTestApp.class.getName()).redirectErrorStream(true).start();
        String output = new String(test.getInputStream().readAllBytes());

        assertEquals(0, test.waitFor(), output);
        assertTrue(output.matches("(?s)(.*\n)?fps=[1-9][0-9]*\\s*"), output);
    }
}
