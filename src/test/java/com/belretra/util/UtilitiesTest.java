/*
 * Checks the path helpers of Utilities in one test: a path made relative to a base folder, a
 * relative path between two sibling folders, swapping a file's suffix, and splitting one CSV line
 * into fields.
 */
package com.belretra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The path rules the programs use to store file names relative to their folders.
 */
class UtilitiesTest {

    @Test
    void pathsAreMadeRelativeToTheirFolders() throws Exception {
        File base = new File("/data/studio");
        assertEquals("textures/oak.jpg", Utilities.relativeSubpath(base, new File("/data/studio/textures/oak.jpg")));
        assertEquals("", Utilities.relativeSubpath(base, new File("/data/studio/")));
        // /data/studio2 begins with the same letters as /data/studio but is not inside it, so the
        // expected answer is null.
        assertNull(Utilities.relativeSubpath(base, new File("/data/studio2/oak.jpg")));
        assertEquals(".." + File.separator + "textures", Utilities.relativePath(new File("/data/out"), new File("/data/textures")));
        // The dot in tex.v2 belongs to a folder, so only the suffix of oak.psd is swapped; with
        // true only the file name is expected back, with false the whole path.
        assertEquals("oak.png", Utilities.withSuffix("/data/tex.v2/oak.psd", ".png", true));
        assertEquals("/data/tex.v2/oak.png", Utilities.withSuffix("/data/tex.v2/oak", ".png", false));
        // The quoted field keeps its comma and loses its quotes, and the trailing comma gives a
        // third, empty field.
        assertEquals(List.of("a.jpg", "12,5", ""), Utilities.parseCsvLine("a.jpg,\"12,5\",", ','));
    }
}
