/*
 * Groups a file with insertion-ordered entries, a text cache, indices that start null, and a
 * Matrix4 pool.
 */
package esign;

import java.io.File;
import java.util.LinkedHashMap;

final class FileIndex {
    File file;
    LinkedHashMap entries = new LinkedHashMap();
    TextHolder cache = new TextHolder();
    int[] indices = null;
    Matrix4 pool = Matrix4.identity();

    private FileIndex(byte ignored) {}

    FileIndex() {
        this((byte) 0);
    }
}
