/*
 * A class loader that, when constructed, opens a "class.protocol" log and recursively collects
 * every ".class" file under the current directory, renaming them to end in ".clas". findClass
 * loads the bytes from a ".clas" classpath resource, logs the resource path, then defines the
 * class.
 */
package com.belretra.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class ProtocolClassLoader extends java.lang.ClassLoader {
    public ProtocolClassLoader() {
        try { output = new FileOutputStream("class.protocol"); }
        catch(Exception e) { e.printStackTrace(); }

        // Starts at "." and recurses through every subdirectory.
        Vector files = collectFiles(null, new File("."), ".class");
        for (int i = 0; i < files.size(); i++)
        {
            File file = (File)files.elementAt(i);
            if (!((Vector)null).contains(file.toString()))
            {
                String source = ".class";
                String target = ".clas";
                System.out.println("FILE:" + file.toString());
                // Cuts the 6-character ".class" and appends ".clas": "a/B.class" becomes
                // "a/B.clas".
                file.renameTo(new File(file.toString().substring(0, file.toString().length() - source.length()) + target));
            }
        }
    }

    @Override
    protected Class findClass(String classname) throws ClassNotFoundException {
        try{
            // "com.x.Foo" maps to the resource "/com/x/Foo.clas".
            String resName = "/" + classname.replace('.', '/') + ".clas";
            InputStream in = getClass().getResourceAsStream(resName);
            byte classByte[] = Utilities.readAll(in);
            String pkgname = classname.substring(0, Math.max(0, classname.lastIndexOf(".")));
            if (output != null)
            {
                // The log line is "." plus the resource name plus "s", so "/com/x/Foo.clas" is
                // logged as "./com/x/Foo.class".
                output.write(("." + resName + "s\n").getBytes());
                output.flush();
            }
            return defineClass(classname, classByte, 0, classByte.length);
        }
        catch(Exception e){ throw new ClassNotFoundException(classname); }
    }

    private FileOutputStream output = null;

    /**
     * Appends to the given vector, or a new one when null; a plain file is added only if its name
     * ends with ext.
     */
    private static  Vector collectFiles(Vector vector, File directory, String ext)
    {
        if (vector == null) vector = new Vector();
        if (directory.isDirectory())
        {
            File files[] = directory.listFiles();
            for (int index = 0; index < files.length; index++)
            {
                collectFiles(vector, files[index], ext);
            }
        }
        else
        {
            if (directory.toString().endsWith(ext)) vector.addElement(directory);
        }
        return vector;
    }
}
