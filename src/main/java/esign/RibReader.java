/*
 * Reads a RenderMan RIB text file line by line, keeping what is needed to lay out textured
 * polygons, and converts it into a single-row floor layout saved through ElementOrderConverter.
 * load opens the file and hands it to parse, which records one DataHolder per Polygon, shares one
 * FileEntry per texture name, and folds Scale and ConcatTransform statements into an accumulated
 * matrix. convert runs load, creates one PatternLayer per polygon, resolves each texture name to a
 * file under a texture root, writes those paths into the layers and saves. document and polygons
 * are set only by parse.
 */
package esign;

import com.belretra.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reader for Renderman RIB files.
 */
public class RibReader {

    private static Logger log = Logger.getLogger("com.belretra.photo_fx.RendermanReader");

    /**
     * Texture directory used when no texture root is given.
     */
    private static String defaultTextureDir = "x3d" + File.separatorChar + "fullsize";
    /**
     * Representation of the file.
     */
    private FileIndex document;
    /**
     * One DataHolder per accepted Polygon statement, in file order; convert pairs them with layers
     * by position.
     */
    private ArrayList polygons;

    /**
     * Writes a texture path into each layer's label, pairing layer i with polygon i. It returns
     * false without changing anything when the layout has no item list, there are no polygons,
     * length is zero, or the layer count differs from length. The label is the mapped file's path,
     * or the raw texture name when the map yields null, e.g. a name "wall/brick" with no file
     * found stays "wall/brick".
     */
    private static boolean assignTexturePaths(FloorLayout boden, ArrayList elements, int offset, int length, HashMap map) {
        int j;
        List layers = boden.getAllItems();
        if (layers == null) {
            return false;
        }
        if (elements == null || elements.size() == 0 || length == 0) {
            return false;
        }
        if (layers.size() != length) {
            return false;
        }
        j = 0;
        // j walks the polygons from 0 alongside the layers, so the polygon list needs at least as
        // many entries as there are layers.
        for (int i = 0; i < layers.size(); i++) {
            File file = (File) map.get(((DataHolder) elements.get(j)).data.label);
            ((PatternLayer) layers.get(i)).label = file != null ? file.getPath() : ((DataHolder) elements.get(j)).data.label;
            j++;
        }
        return true;
    }

    /**
     * Loads the given RIB file.
     */
    public final void load(File file) {
        BufferedReader reader = null;
        try {
            // Failures to open or read are logged rather than rethrown; if the file cannot be
            // opened, parse never runs and document and polygons keep their earlier values.
            reader = new BufferedReader(new FileReader(file));
            parse(reader, file);
        } catch (FileNotFoundException ex) {
            log.log(Level.SEVERE, "cannot find file", ex);
        } catch (IOException ex) {
            log.log(Level.SEVERE, "error while reading", ex);
        } finally {
            // Closing sits in finally so the reader is released even when parse throws, including
            // non-I/O exceptions such as NumberFormatException that still propagate out of load.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Parser for RIB files.
     */
    protected void parse(BufferedReader reader, File file) throws IOException {
        String line;
        int index;
        ArrayList toks;
        String toktype;
        DataHolder data;
        String texturename;
        ArrayList list;
        ArrayList list2;
        // Each parse starts a fresh index and polygon list, and texture files are resolved
        // relative to the RIB file's directory.
        document = new FileIndex();
        document.file = file.getParentFile();
        polygons = new ArrayList();
        index = 0;
        while ((line = reader.readLine()) != null) {
            // Counting starts at 1 and includes blank and comment lines, so warnings name the
            // physical line.
            index++;
            toks = tokenize(line);
            if (toks.isEmpty()) {
                continue;
            }
            // Blank lines yield no tokens and are skipped first; a comment is any line whose first
            // token begins with '#'.
            if (((String) toks.get(0)).charAt(0) == '#') {
                continue;
            }
            toktype = (String) (toks.get(0));
            if (toktype.equals("Surface")) {
                String shadername = (String) (tokenize(line)).get(1);
                // The shader name keeps its quotes. Each of the three accepted shaders starts a
                // new TextHolder, so later polygons take the texture name of the most recent
                // accepted Surface; an unsupported Surface leaves the previous holder in place.
                if (shadername.equals("\"paintedplastic\"")) {
                    document.cache = new TextHolder();
                } else if (shadername.equals("\"paintedplastic_fuge\"")) {
                    document.cache = new TextHolder();
                } else if (shadername.startsWith("\"paintedplastic_fuge")) {
                    document.cache = new TextHolder();
                } else {
                    log.warning("ignoring unsupported Surface " + shadername);
                    continue;
                }
                if (shadername.equals("\"paintedplastic\"") || shadername.equals("\"paintedplastic_fuge\"") || shadername.startsWith("\"paintedplastic_fuge")) {
                    if ((texturename = RibReader.findParamValue(line, index, "Ka")) != null) {
                        Double.parseDouble(texturename);
                    }
                    if ((texturename = RibReader.findParamValue(line, index, "Kd")) != null) {
                        Double.parseDouble(texturename);
                    }
                    if ((texturename = RibReader.findParamValue(line, index, "Ks")) != null) {
                        Double.parseDouble(texturename);
                    }
                    if ((texturename = RibReader.findParamValue(line, index, "roughness")) != null) {
                        Double.parseDouble(texturename);
                    }
                    if ((texturename = RibReader.findParamValue(line, index, "specularcolor")) != null) {
                        list = RibReader.tokenize(texturename);
                        RibReader.toDoubles(list);
                    }
                    if ((texturename = RibReader.findParamValue(line, index, "texturename")) != null) {
                        // The texture name is URL-decoded, e.g. "my%20tex" becomes "my tex"; that
                        // decoded text is the key later polygons use to find their FileEntry.
                        document.cache.text = URLDecoder.decode(texturename);
                    }
                }
                continue;
            }
            if (toktype.equals("Polygon")) {
                // A polygon needs both a P and an st parameter; either missing skips the line with
                // a warning. Both are converted to doubles, so a non-numeric value ends the whole
                // parse with NumberFormatException.
                if ((texturename = RibReader.findParamValue(line, index, "P")) == null) {
                    log.warning("Polygon in line " + index + " does not have a \"P\" statement. Ignoring line.");
                    continue;
                }
                list2 = RibReader.tokenize(texturename);
                RibReader.toDoubles(list2);
                if ((texturename = RibReader.findParamValue(line, index, "st")) == null) {
                    log.warning("Polygon in line " + index + " does not have a \"st\" statement. Ignoring line.");
                    continue;
                }
                list = RibReader.tokenize(texturename);
                RibReader.toDoubles(list);
                data = new DataHolder();
                // Polygons with the same texture name share one FileEntry, created on first sight
                // and stored in document.entries under that name.
                FileEntry entity = (FileEntry) document.entries.get(document.cache.text);
                if (entity == null) {
                    entity = new FileEntry();
                    entity.label = document.cache.text;
                    document.entries.put(document.cache.text, entity);
                    // The entry's directory is the RIB directory joined with the parent of the
                    // texture name, or the RIB directory itself when the name has none; the file
                    // name comes from Utilities.withSuffix applied to the whole texture name with
                    // ".jpg".
                    String parentDir = document.cache.text == null ? null : new File(document.cache.text).getParent();
                    File file2 = parentDir != null ? new File(document.file, parentDir) : document.file;
                    String from = document.cache.text == null ? "" : document.cache.text;
                    String texturefile = Utilities.withSuffix(from, ".jpg", true);
                    entity.file = new File(file2, texturefile);
                }
                data.data = entity;
                polygons.add(data);
                continue;
            }
            if (toktype.equals("Format")) {
                list = RibReader.tokenize(line);
                // Format needs exactly three integers after the keyword, e.g. "Format 640 480 1"
                // stores {640, 480, 1}; any other count skips the line with a warning.
                if (list.size() != 4) {
                    log.warning("Format in line " + index + " does not have correct number of arguments. Ignoring line.");
                    continue;
                }
                document.indices = new int[3];
                document.indices[0] = Integer.parseInt((String) (list.get(1)));
                document.indices[1] = Integer.parseInt((String) (list.get(2)));
                document.indices[2] = Integer.parseInt((String) (list.get(3)));
                continue;
            }
            if (toktype.equals("Projection")) {
                // A Projection must carry a fov value and mention "perspective" somewhere on the
                // line; a non-numeric fov throws NumberFormatException.
                if ((texturename = RibReader.findParamValue(line, index, "fov")) == null) {
                    log.warning("Projection in line " + index + " does not have a \"fov\" statement. Ignoring line.");
                    continue;
                }
                double fov = Double.parseDouble(texturename);
                if (!line.contains("\"perspective\"")) {
                    log.warning("Projection in line " + index + " does not have a \"perspective\" statement. Ignoring line.");
                    continue;
                }
                continue;
            }
            if (toktype.equals("Scale")) {
                list = RibReader.tokenize(line);
                if (list.size() != 4) {
                    log.warning("Scale in line " + index + " does not have correct number of arguments. Ignoring line.");
                    continue;
                }
                float scalem[] = new float[3];
                scalem[0] = Float.parseFloat((String) (list.get(1)));
                scalem[1] = Float.parseFloat((String) (list.get(2)));
                scalem[2] = Float.parseFloat((String) (list.get(3)));
                // The scale matrix goes in as the first operand of Matrix4.product with the
                // accumulated matrix as the second, the same order ConcatTransform uses.
                Matrix4 matrix2 = Matrix4.fromScale(scalem);
                document.pool = Matrix4.product(matrix2, document.pool);
                continue;
            }
            if (toktype.equals("ConcatTransform")) {
                applyConcatTransform(line, index, document);
                continue;
            }
            // WorldBegin is accepted without effect; keywords matched by no branch fall through
            // and are ignored without a warning.
            if (toktype.equals("WorldBegin")) {
                continue;
            }
            if (toktype.equals("LightSource")) {
                list = RibReader.tokenize(line);
                String name = (String) (list.get(1));
                list.get(2);
                // Only point, distant, spot and ambient lights are accepted; any other light is
                // skipped with a warning.
                if (!(name.equals("\"pointlight\"") || name.equals("\"distantlight\"") || name.equals("\"spotlight\"") || name.equals("\"ambientlight\""))) {
                    log.warning("ignoring unsupported LightSource " + name);
                    continue;
                }
                if ((texturename = RibReader.findParamValue(line, index, "intensity")) != null) {
                    double intensity = (double) Double.parseDouble(texturename);
                }
                if ((texturename = RibReader.findParamValue(line, index, "lightcolor")) != null) {
                    list = RibReader.tokenize(texturename);
                    double lightcolordata[] = RibReader.toDoubles(list);
                } else {
                    double lightcolor[] = {1, 1, 1};
                }
                if (name.equals("\"pointlight\"") || name.equals("\"distantlight\"") || name.equals("\"spotlight\"")) {
                    if ((texturename = RibReader.findParamValue(line, index, "from")) != null) {
                        list = RibReader.tokenize(texturename);
                        double fromdata[] = RibReader.toDoubles(list);
                    } else {
                        double from[] = {0, 0, 0};
                    }
                }
                if (name.equals("\"distantlight\"") || name.equals("\"spotlight\"")) {
                    if ((texturename = RibReader.findParamValue(line, index, "to")) != null) {
                        list = RibReader.tokenize(texturename);
                        double todata[] = RibReader.toDoubles(list);
                    } else {
                        double to[] = {0, 0, 1};
                    }
                }
                if (name.equals("\"spotlight\"")) {
                    double angle1;
                    if ((texturename = RibReader.findParamValue(line, index, "coneangle")) != null) {
                        angle1 = Double.parseDouble(texturename);
                    } else {
                        angle1 = Math.toRadians(30);
                    }
                    double angle2;
                    if ((texturename = RibReader.findParamValue(line, index, "conedeltaangle")) != null) {
                        angle2 = Double.parseDouble(texturename);
                    } else {
                        angle2 = Math.toRadians(5);
                    }
                    double beamdistribution;
                    if ((texturename = RibReader.findParamValue(line, index, "beamdistribution")) != null) {
                        beamdistribution = Double.parseDouble(texturename);
                    }
                }
                continue;
            }
        }
    }

    /**
     * Parsing of a <code>ConcatTransform</code> statement.
     */
    private void applyConcatTransform(String line, int linenum, FileIndex document) {
        // Takes the first bracketed group on the line; the closing bracket must come after the
        // opening one.
        int index1 = line.indexOf('[');
        int index2 = line.indexOf(']', index1 + 1);
        if (index1 == -1 || index2 == -1) {
            log.warning("ConcatTransform in line " + linenum + " does not have matrix. Ignoring line.");
            return;
        }
        String mtxstr = line.substring(index1 + 1, index2);
        ArrayList list = RibReader.tokenize(mtxstr);
        // The array length follows the token count, so Matrix4.set receives however many values
        // the brackets hold, and a non-numeric token throws NumberFormatException.
        float mtxdata[] = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mtxdata[i] = Float.parseFloat((String) (list.get(i)));
        }
        Matrix4 matrix = new Matrix4();
        matrix.set(mtxdata);
        document.pool = Matrix4.product(matrix, document.pool);
    }

    /**
     * Tokenizes the given string to a list of tokens separated by whitespace
     */
    protected static ArrayList tokenize(String line) {
        ArrayList result = new ArrayList();
        // StringTokenizer splits only on whitespace; quotes and brackets are not special, so "[1
        // 2]" gives the tokens "[1" and "2]".
        StringTokenizer tokenizer = new StringTokenizer(line);
        while (tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Converts a list of string token to array of double numbers.
     */
    private static double[] toDoubles(ArrayList list) {
        // Every token must parse as a double; an empty list gives an empty array.
        double result[] = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = Double.parseDouble((String) (list.get(i)));
        }
        return result;
    }

    /**
     * Finds the value assigned to a named parameter in a RIB statement.
     */
    protected static String findParamValue(String line, int linenum, String name) {
        // Finds the first occurrence of the quoted name, skips spaces and returns the value. For
        // ["P" [0 0 1]] the result is "0 0 1", for a quoted value the text between the quotes, and
        // for a bare value like ["fov" 45] the text up to the next space or line end, "45".
        int index = 0;
        int index2 = 0;
        String result = null;
        // Searching with the quotes included means "Ka" does not match inside "Kas".
        name = '"' + name + '"';
        index = line.indexOf(name);
        if (index == -1) {
            return null;
        }
        // skip the spaces after the parameter name; if nothing follows, the index stays at the name
        for (int i = index + name.length(); i < line.length(); i++) {
            if (line.charAt(i) != ' ') {
                index = i;
                break;
            }
        }
        // Only spaces are skipped, not tabs. If nothing but spaces follows the name, index still
        // points at the name's opening quote, so the quote branch returns the name itself without
        // quotes.
        if (line.charAt(index) == '[') {
            index2 = line.indexOf(']', index + 1);
            if (index2 == -1) {
                log.warning("Missing ] in line " + linenum + ". Ignoring line.");
                return null;
            }
            index++;
        } else if (line.charAt(index) == '"') {
            index2 = line.indexOf('"', index + 1);
            if (index2 == -1) {
                log.warning("Missing quote \" in line " + linenum + ". Ignoring line.");
                return null;
            }
            index++;
        } else {
            index2 = line.indexOf(' ', index + 1);
            if (index2 == -1) {
                index2 = line.length();
            }
        }
        result = line.substring(index, index2);
        return result;
    }

    /**
     * Returns the text between the next pair of double quotes at or after p[0] and moves p[0] past
     * the closing quote, so repeated calls walk a line's quoted tokens; on a line [a "x" "y"]
     * starting at 0 it gives x, then y, then null. p is left unchanged when no complete pair
     * remains.
     */
    protected static String nextQuotedToken(String line, int p[]) {
        int index1 = line.indexOf('"', p[0]);
        if (index1 == -1) {
            return null;
        }
        index1++;
        int index2 = line.indexOf('"', index1);
        if (index2 == -1) {
            return null;
        }
        String result = line.substring(index1, index2);
        p[0] = index2 + 1;
        return result;
    }

    /**
     * Reads a RIB file and writes its polygons as element order. The given
     * texture root may be <code>null</code>, in which case the default texture
     * directory is used without checking that the texture files exist.
     */
    public static void convert(File eoin, File ribin, File textureroot) {
        // The first file argument is the one read as RIB and the second the one written.
        int i;

        // read RIB file
        RibReader rib_reader = new RibReader();
        rib_reader.load(eoin);

        // create boden
        FloorLayout boden = new FloorLayout();
        List rows = new ArrayList();
        List rowItems = new ArrayList();
        // The loop runs once, giving exactly one empty row whose row item is null.
        for (i = 0; i < 1; i++) {
            rows.add(new ArrayList());
            rowItems.add(null);
        }
        boden.setItemRows(rows, rowItems);
        final List firstRow = (List) boden.getItemRows().get(0);
        for (i = 0; i < rib_reader.polygons.size(); i++) {
            // One blank layer per polygon, in polygon order, so layer i pairs with polygon i in
            // assignTexturePaths.
            final PatternLayer layer = new PatternLayer(null, null, null, null, null, 0, 0, null, null, null, null);
            firstRow.add(layer);
        }
        final List bodens = Collections.singletonList(boden);

        // Assigning texture paths
        final HashMap table;

        File texturePath = textureroot;
        boolean dirExists = true;
        table = new HashMap();
        // Without a root the default directory is used and existence is not checked, so the first
        // candidate below is always taken.
        if (texturePath == null) {
            texturePath = new File(defaultTextureDir);
            dirExists = false;
        }
        for (FileEntry entry : (Collection<FileEntry>) rib_reader.document.entries.values()) {
            File file = null;
            String text = entry.file.getName();
            // Each underscore in the texture file name is tried in turn as a directory separator,
            // e.g. "brick_red_01.jpg" tries root/brick/red_01.jpg and then root/brick_red/01.jpg;
            // with a given root the first existing one wins. A name with no underscore, or with no
            // existing candidate, maps to null.
            for (int from = 0; (from = text.indexOf('_', from)) != -1; from++) {
                String part1 = text.substring(0, from);
                String part2 = text.substring(from + 1);
                File _file = new File(texturePath, part1 + File.separatorChar + part2);
                file = _file;
                if (dirExists && !file.exists()) {
                    file = null;
                } else {
                    break;
                }
            }
            // Keyed by the entry's texture name, which is the same label assignTexturePaths reads
            // from each polygon's DataHolder.
            table.put(entry.label, file);
        }
        // When the counts do not match, assignTexturePaths changes nothing and the layers keep the
        // labels they were built with.
        assignTexturePaths((FloorLayout) bodens.get(0), rib_reader.polygons, 0, rib_reader.polygons.size(), table);

        // saving
        ElementOrderConverter eoWriter = new ElementOrderConverter(bodens);
        eoWriter.save(ribin);
    }
}
