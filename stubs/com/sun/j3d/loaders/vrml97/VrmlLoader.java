/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97;

import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.vrml97.impl.Loader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Reads VRML97 files (also gzipped) into nodes with Java3D objects.
 */
public class VrmlLoader extends LoaderBase {

    private final Loader loader = new Loader();

    /** What the nodes of this loader share; new nodes are made with it. */
    public Loader a() {
        return loader;
    }

    /** The following loads read nodes for a scene that is shown already. */
    public void fh() {
        loader.readFragments(true);
    }

    /** The following loads read scenes of their own. */
    public void fi() {
        loader.readFragments(false);
    }

    public Scene load(URL url) throws FileNotFoundException {
        try (InputStream in = new BufferedInputStream(url.openStream())) {
            in.mark(2);
            boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
            in.reset();
            byte[] data = (gzip ? new GZIPInputStream(in) : in).readAllBytes();
            return new VrmlScene(loader.parse(new String(data, StandardCharsets.UTF_8), url));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new ParsingErrorException(url + ": " + e);
        }
    }

    public Scene load(String fileName) throws FileNotFoundException {
        try {
            return load(new File(fileName).toURI().toURL());
        } catch (java.net.MalformedURLException e) {
            throw new FileNotFoundException(fileName);
        }
    }

    public Scene load(Reader reader) {
        StringWriter text = new StringWriter();
        try {
            reader.transferTo(text);
        } catch (IOException e) {
            throw new ParsingErrorException(e.toString());
        }
        return new VrmlScene(loader.parse(text.toString(), getBaseUrl()));
    }
}
