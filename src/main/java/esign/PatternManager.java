/*
 * Presents a directory of pattern files as a tree of FileTreeNode, reads each leaf into a
 * PatternDefinition and writes patterns and the tree's order back out. Patterns are cached twice:
 * on the node's user data and in patternCache under a lower-cased key. refresh rebuilds the tree
 * and empties the key cache. Lookups, display names and descriptions all read patterns through
 * loadPattern. Read and write failures go to the LoadErrorListener and yield null or false, so
 * callers have to deal with a missing pattern.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternSettings;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.IMarker;
import com.belretra.util.Marker;
import com.belretra.util.Translator;
import com.belretra.xml.DocumentConverter;
import com.belretra.xml.DocumentVersionException;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.SimpleDocument;
import com.belretra.xml.Version;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;

public final class PatternManager
{
  private static Logger log = Logger.getLogger("com.belretra.parkettstudio.pattern.PatternManager");

  /**
   * Built by refresh in the constructor and refreshed in place afterwards, so it is not null once
   * construction ends.
   */
  private FileTreeNode root;
  private File directory;
  /**
   * Maps the last part of a pattern key, lower-cased and without ".xml" or ".xml.gz", to the
   * loaded pattern.
   */
  private HashMap patternCache = new HashMap();

  private LoadErrorListener errorHandler;
  private ArrayList matchers = new ArrayList();
  /**
   * Searched before config in getString; replaced on every loadLocalization call.
   */
  private Properties localStrings;
  private ApplicationConfig config;
  private XmlFileFilter nodeFactory = new XmlFileFilter();

  public PatternManager() { this(new File("patterns")); }
  
  public PatternManager(File dir)
  {
    directory = dir;

    // The directory is created before the tree is built, so the root can be built even for a new
    // directory.
    if (!directory.exists())
      directory.mkdirs();

    root = null;
    refresh();

    // This default stays until setErrorHandler replaces it.
    errorHandler = new PersistenceErrorHandler();
    matchers.add(new ParquetValidator(this));
  }
  
  public final File getDirectory() { return directory; }

  public final void setErrorHandler(LoadErrorListener handler) { errorHandler = handler; }
  
  /**
   * The slots argument is not read. The result is the last entry of matchers, or null when the
   * list is empty; with only the constructor's entry, that is its ParquetValidator.
   */
  public final ParquetValidator getMatcher(ItemSlots slots)
  {
    ParquetValidator rc = null;
    
    for (int i = 0; i < matchers.size(); i++)
    {
      ParquetValidator candidate = (ParquetValidator)matchers.get(i);

      rc = candidate;
    }
    
    return rc;
  }

  /**
   * Returns false without a layout. Returns true with slots untouched when every slot holds an
   * item. Otherwise every slot is rewritten, so layout must have an element for each slot index.
   */
  public static boolean prepareItems(ItemSlots slots) {
	    PatternDefinition layout = slots.getLayout();

	    if (layout == null)
	      return false;

	    boolean preferTry = false;

	    for (int i = 0; i < slots.getItemCount(); i++) {
	      InstallableItem item = slots.itemAt(i);

	      if (item != null)
	        continue;

	      preferTry = true;
	      break;
	    }

	    if (!preferTry) {
	      return true;
	    }

	    // Empty slots get a placeholder item, filled slots a copy; both take the element's size
	    for (int i = 0; i < slots.getItemCount(); i++) {
	      // Bar length becomes the item's fixed length (nominal, minimum and maximum alike) and
	      // bar width its width.
	      PatternElement el = layout.getElement(i);
	      double width = el.getBarLength();
	      double height = el.getBarWidth();
	      InstallableItem piece2 = slots.itemAt(i);
	      BasicItem stub = null;

	      if (piece2 == null) {
	        stub = new BasicItem(Integer.toString(i));

	        // The 0.49 and 0.07 defaults apply only to placeholders: an element with length 0 and
	        // width 0.05 gives a placeholder 0.49 long and 0.05 wide, while a copied item takes
	        // the non-positive length as is.
	        if (width <= 0.0d) {
	          width = 0.49d;
	        }

	        if (height <= 0.0d) {
	          height = 0.07d;
	        }

	        stub.setAlternates(new String[10]);
	      }
	      else if (slots.rawItemAt(i) != null) {
	        stub = new BasicItem(piece2);
	      }

	      if (stub != null) {
	        stub.setNominal(width);
	        stub.setMinimum(width);
	        stub.setMaximum(width);
	        
	        stub.setWidth(height);
	        
	        slots.setItemAt(i, stub);
	      }
	    }

	    return true;
	  }

  /**
   * Every leaf is loaded on each call, so this reads all pattern files not yet cached. With a null
   * item every pattern counts as a match.
   */
  public final List findMatchingPatterns(InstallableItem aItem)
  {
    LinkedList leaves = new LinkedList();
    collectLeaves(root, leaves);

    List rc = new ArrayList(leaves.size());

    // One ItemSlots is reused for all patterns, which is why slots are cleared for each pattern.
    ItemSlots slots = new ItemSlots();

    Iterator ite = leaves.iterator();
    while (ite.hasNext())
    {
      FileTreeNode node = (FileTreeNode)ite.next();
      PatternDefinition pattern = loadPattern(node);

      boolean match = true;
      if (aItem != null)
      {
        slots.setLayout(pattern);
        ParquetValidator matcher = getMatcher(slots);

        // The previous pattern may have left aItem in the slot where it matched; slot 0 is skipped
        // here because the loop below writes it first.
        for (int j = 1; j < slots.getItemCount(); j++)
        {
          slots.setItemAt(j, null);
        }

        match = false;

        // Try the item in each slot until the pattern accepts it
        for (int j = 0; j < slots.getItemCount(); j++)
        {
          slots.setItemAt(j, aItem);

          if (matcher.isValid(slots, false, null)) {
            match = true;
            break;
          }

          // The item is removed after a failed try, so each try tests aItem alone in one slot.
          slots.setItemAt(j, null);
        }

      }

      IMarker marker = node.getMarker();

      if (match) {
        if (marker != null)
        {
          // A match clears the severity, so a warning from an earlier search does not stay on the
          // node.
          marker.setAttribute("severity", null);
        }
        rc.add(pattern);
      } else {
        if (marker == null)
        {
          marker = new Marker("com.belretra.util.textmarker");
          node.setMarker(marker);
        }

        // A non-matching pattern is left out of the result but kept visible through a severity-2
        // marker on its node.
        marker.setIntAttribute("severity", 2);
      }
    }

    return rc;
  }
  
  public final FileTreeNode getRoot() { return root; }

  public final void refresh()
  {
    // Clearing the key cache means a refreshed tree is searched afresh rather than served patterns
    // from before the refresh.
    patternCache.clear();

    if (root == null)
    {
      root = new FileTreeNode(directory, nodeFactory);
    }
    else
    {
      root.refresh(nodeFactory, null);
    }
  }

  public final void loadLocalization(Locale locale, ApplicationConfig config)
  {
    this.config = config;

    // Strings from an earlier locale are dropped even when no property files are found below.
    localStrings = new Properties();

    Map languages = Translator.groupFilesByLocale(directory, false);
    if ((languages == null) || (languages.size() <= 0))
    {
      return;
    }

    // Most specific locale suffix is loaded last so it overrides the general ones
    Iterator suffixes = new ApplicationConfig.LocaleIterator(locale, null);
    LinkedList specifiers = new LinkedList();

    while (suffixes.hasNext())
    {
      // addFirst reverses the order the iterator gives.
      specifiers.addFirst(suffixes.next());
    }

    Iterator ite = languages.entrySet().iterator();

    while (ite.hasNext())
    {
      Map.Entry entry = (Map.Entry)ite.next();

      String baseName = (String)entry.getKey();

      Iterator iter = specifiers.iterator();
      while (iter.hasNext())
      {
        String lang = (String)iter.next();

        // When two base names define the same key, the one iterated later wins.
        File i18nFile = new File(directory, baseName + lang + ".properties");
        // Missing files are skipped; a read error is logged and the remaining files are still
        // loaded.
        if (i18nFile.exists())
          try
          {
            FileInputStream stream = new FileInputStream(i18nFile);
            try {
              localStrings.load(stream);
            } finally {
              stream.close();
            }
          }
          catch (IOException e) {
            log.log(Level.SEVERE, "Error while loading " + i18nFile, e);
          }
      }
    }
  }

  /**
   * Directory properties come first; the application config is asked for "Pattern." plus the key
   * only as a fallback. Null when neither has the key.
   */
  private String getString(String key)
  {
    String rc = null;

    if (localStrings != null)
    {
      rc = localStrings.getProperty(key);
    }

    if ((rc == null) && (config != null)) {
      rc = config.getLocalizedStringM("Pattern." + key, true);
    }

    return rc;
  }
  
  /**
   * The result is cached on the node. An empty string is stored to mean "resolved, no name" and is
   * returned as null, so a pattern is loaded at most once for the name lookup of a node that has
   * one.
   */
  public final String resolveDisplayName(FileTreeNode node)
  {
    String rc = node.getDisplayName();

    if (rc == null)
    {
      PatternDefinition pattern = loadPattern(node);
      if ((pattern != null) && (pattern.getName() != null)) {
        rc = pattern.getName();
      }

      // Order of preference: the pattern's own name, then a localized string keyed by the node
      // name, then the node name itself.
      if ((rc == null) && ((rc = getString(node.getName())) == null)) {
        rc = node.getName();
      }

      if (rc == null) {
        rc = "";
      }

      node.setDisplayName(rc);
    }

    if ((rc != null) && (rc.length() == 0))
    {
      rc = null;
    }

    return rc;
  }
  
  /**
   * Unlike resolveDisplayName this neither caches nor returns null: name, then localized key, then
   * key, else "".
   */
  public final String resolvePatternName(PatternDefinition layout)
  {
    String rc = null;

    if (layout.getName() != null)
    {
      rc = layout.getName();
    }

    if ((rc == null) && ((rc = getString(layout.getKey())) == null)) {
      rc = layout.getKey();
    }

    if (rc == null) {
      rc = "";
    }

    return rc;
  }
  
  public final String resolveDescription(FileTreeNode node)
  {
    // Cached like the display name: the pattern's image, or "" stored and returned as null when
    // there is none.
    String rc = node.getLabel();

    if (rc == null)
    {
      PatternDefinition pattern = loadPattern(node);

      rc = "";
      if ((pattern != null) && (pattern.getImage() != null)) {
        rc = pattern.getImage();
      }

      node.setLabel(rc);
    }

    if ((rc != null) && (rc.length() == 0))
    {
      rc = null;
    }

    return rc;
  }
  
  /**
   * patternKey must not be null. For example "/Floors/Herring.xml.gz" gives the tokens "floors"
   * and "herring", and the cache key "herring". Lookups run from cheapest to most costly: cache,
   * path, leaf name, then the key of every loaded pattern.
   */
  public final PatternDefinition findPattern(String patternKey)
  {
    PatternDefinition rc = null;

    if (patternKey.startsWith("/"))
    {
      patternKey = patternKey.substring(1);
    }

    String cacheKey = null;

    // Path parts in lower case, file extensions stripped; the last one is the cache key
    ArrayList tokenList = new ArrayList();
    StringTokenizer tok = new StringTokenizer(patternKey, "/");
    while (tok.hasMoreTokens()) {
      String fileKey = tok.nextToken();
      int pos = fileKey.lastIndexOf(47);
      if (pos == -1) {
        pos = 0;
      }

      cacheKey = fileKey.toLowerCase();

      if (cacheKey.endsWith(".xml"))
      {
        cacheKey = cacheKey.substring(pos, cacheKey.length() - ".xml".length());
      }
      else if (cacheKey.endsWith(".xml.gz"))
      {
        cacheKey = cacheKey.substring(pos, cacheKey.length() - ".xml.gz".length());
      }
      else
      {
        cacheKey = cacheKey.substring(pos);
      }

      tokenList.add(cacheKey);
    }

    // A key with no parts, such as "/", leaves cacheKey null, so only the path lookup with an
    // empty token list is tried and nothing is cached.
    if (cacheKey != null)
    {
      rc = (PatternDefinition)patternCache.get(cacheKey);
    }

    if (rc != null)
      return rc;
    FileTreeNode node;
    if ((node = root.findByPath(tokenList)) != null) {
      rc = loadPattern(node);
    }

    if ((rc == null) && (cacheKey != null))
    {
      // Depth-first, the first leaf whose lower-cased name equals the key wins.
      if ((node = findNodeByName(root, cacheKey.toLowerCase())) != null) {
        rc = loadPattern(node);
      }

      if (rc == null)
      {
        // Last resort: every leaf is loaded and compared by pattern key, ignoring case.
        List list = new ArrayList();
        collectLeaves(root, list);

        for (int i = 0; i < list.size(); i++) {
          PatternDefinition candidate = loadPattern((FileTreeNode)list.get(i));
          if ((candidate != null) && (candidate.getKey().equalsIgnoreCase(cacheKey))) {
            rc = candidate;
            break;
          }
        }
      }
    }

    if ((rc != null) && (cacheKey != null))
    {
      // Found patterns are cached under the stripped last part, so later keys with other
      // directories but the same last part hit this entry.
      patternCache.put(cacheKey, rc);
    }

    return rc;
  }
  
  /**
   * Only leaves are read, and only the first PatternDefinition in the document is used. A null result is
   * not stored on the node, so a failing file is read again on each call.
   */
  public final PatternDefinition loadPattern(FileTreeNode node)
  {
    // Node user data is expected to hold a PatternDefinition or nothing; once set, the file is not
    // read again until the node's data is replaced.
    PatternDefinition rc = (PatternDefinition)node.getUserData();

    if ((rc == null) && (node.isLeaf())) {
      File file = node.getFile();

      PatternDefinition layout = null;

      // A fresh XStream with the same converter setup as savePattern is built per read, so both
      // directions use the same element names.
      XStream stream = XMLUtilities.createXStream();
      createConverter(stream, null);

      Object obj = readPattern(stream, file);

      // A read error leaves obj null, and a document of another type is ignored; both end with a
      // null result.
      if ((obj != null) && ((obj instanceof SimpleDocument)))
      {
        List list = ((SimpleDocument)obj).getObjects();
        for (int i = 0; i < list.size(); i++)
        {
          obj = list.get(i);

          if ((obj instanceof PatternDefinition))
          {
            layout = (PatternDefinition)obj;
            break;
          }
        }
      }

      rc = layout;

      if (rc != null)
      {
        node.setUserData(rc);
      }
    }

    return rc;
  }
  
  public final FileTreeNode findNode(PatternDefinition layout)
  {
    if (layout == null) {
      return null;
    }
    return findNodeFor(root, layout);
  }

  /**
   * Depth-first, stopping at the first match. A node's children are searched only when the node
   * itself does not match. Patterns are compared with user data, so only nodes already loaded
   * through loadPattern can be found.
   */
  private FileTreeNode findNodeFor(FileTreeNode node, PatternDefinition layout) {
    FileTreeNode rc = null;

    for (int i = 0; i < node.getChildCount(); i++) {
      if (rc != null) {
        break;
      }

      FileTreeNode child = (FileTreeNode)node.getChildAt(i);

      if (layout.equals(child.getUserData())) {
        rc = child;
      }
      else
      {
        rc = findNodeFor(child, layout);
      }
    }

    return rc;
  }

  /**
   * key must already be lower case; only leaves match, but inner nodes are searched.
   */
  private FileTreeNode findNodeByName(FileTreeNode node, String key)
  {
    FileTreeNode rc = null;

    for (int i = 0; i < node.getChildCount(); i++) {
      if (rc != null) {
        break;
      }
      FileTreeNode child = (FileTreeNode)node.getChildAt(i);

      if ((child.isLeaf()) && (key.equals(child.getName().toLowerCase())))
        rc = child;
      else
        rc = findNodeByName(child, key);
    }

    return rc;
  }

  /**
   * The starting node is never added itself; leaves are appended depth-first in child order.
   */
  private void collectLeaves(FileTreeNode root, Collection target)
  {
    for (int i = 0; i < root.getChildCount(); i++) {
      FileTreeNode child = (FileTreeNode)root.getChildAt(i);

      if (child.isLeaf()) {
        target.add(child);
      }
      else
      {
        collectLeaves(child, target);
      }
    }
  }

  private Object readPattern(XStream reader, File file) {
    Object rc = null;
    try
    {
      // If wrapping in GZIPInputStream throws, iis still refers to the file stream, so the finally
      // block closes it.
      InputStream iis = new FileInputStream(file);
      try {
      // Compression is chosen by a ".gz" name ending in any case; text is read as UTF-8.
      if (file.getName().toLowerCase().endsWith(".gz"))
        iis = new GZIPInputStream(iis, 65536);
      BufferedReader bir = new BufferedReader(new InputStreamReader(iis, "UTF-8"));

      rc = reader.fromXML(bir);

      bir.close();
      } finally {
        iis.close();
      }
    }
    catch (CannotResolveClassException e) {
      errorHandler.onResolveError(file, e, true);
    }
    catch (Exception e) {
      // Version problems reach here wrapped as the cause of another exception; a wrapper with any
      // other cause is reported as an I/O error. Every failure returns null with onLoading true.
      if ((e.getCause() != null) && ((e.getCause() instanceof DocumentVersionException)))
      {
        e = (DocumentVersionException)e.getCause();
        errorHandler.onVersionError(file, (DocumentVersionException) e, true);
      } else {
        errorHandler.onIoError(file, e, true);
      }
    }
    return rc;
  }
  
  /**
   * The pattern is wrapped in a SimpleDocument, the shape loadPattern reads back. Neither the node
   * data nor patternCache is updated.
   */
  public final boolean savePattern(PatternDefinition layout, File file)
  {
    Object doc = null;

    SimpleDocument sDoc = new SimpleDocument();

    XStream stream = XMLUtilities.createXStream();
    createConverter(stream, null);
    sDoc.addObject(layout);

    return writePattern(sDoc, stream, file);
  }

  /**
   * Mirrors readPattern: ".gz" names are compressed and text is UTF-8. Here a
   * DocumentVersionException is caught directly, any other failure goes to onIoError, and both
   * pass onLoading false and return false.
   */
  private boolean writePattern(Object obj, XStream writer, File file) {
    boolean rc = true;
    try
    {
      OutputStream bos = new FileOutputStream(file);
      try {
      if (file.getName().toLowerCase().endsWith(".gz"))
        bos = new GZIPOutputStream(bos, 65536);
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(bos, "UTF-8"));

      writer.marshal(obj, XMLUtilities.createWriter(out));

      out.close();
      } finally {
        bos.close();
      }
    }
    catch (DocumentVersionException e) {
      rc = false;

      errorHandler.onVersionError(file, e, false);
    }
    catch (Exception e) {
      rc = false;

      errorHandler.onIoError(file, e, false);
    }

    return rc;
  }

  private static DocumentConverter createConverter(XStream stream, DocumentConverter converter)
  {
    // The argument is not read; a new converter is always built and returned.
    converter = new DocumentConverter(stream);

    // One profile, version "1.0", holds the element aliases and converters for patterns, their
    // elements and item settings.
    DocumentConverter.Profile profile = new DocumentConverter.Profile(new Version("1.0"));
    profile.alias("pattern-definition", PatternDefinition.class);
    profile.alias("pattern-element", PatternElement.class);
    profile.alias("item-definition", PatternSettings.class);

    profile.registerConverter(new PatternDefinitionConverter());
    profile.registerConverter(new PatternElementConverter());
    profile.registerConverter(new BarPatternConverter());

    converter.addProfile(profile);

    if (stream != null) {
      stream.alias("pattern-definition-document", SimpleDocument.class);
      stream.registerConverter(converter);
      SafeCollectionConverter.register(stream);
    }

    return converter;
  }

  /**
   * Serializes the node tree itself, with "file" as the node element, for the ".attrs" file rather
   * than for patterns.
   */
  private static XStream createAttributeStream()
  {
    XStream writer = XMLUtilities.createXStream();

    writer.alias("file", FileTreeNode.class);

    writer.registerConverter(new TreeNodeConverter());

    return writer;
  }
  
  /**
   * Applies the stored tree from ".attrs" to the current tree through syncOrder. When the file is
   * missing or fails to read, the tree is left as it is; read failures go to the error handler.
   */
  public final void loadAttributes()
  {
    File file = new File(directory, ".attrs");

    if ((file.exists()) && (root != null)) {
      Object filters = readPattern(createAttributeStream(), file);
      if (filters != null)
        root.syncOrder((DefaultMutableTreeNode)filters);
    }
  }

  public final void saveAttributes() {
    File file = new File(directory, ".attrs");
    XStream writer = createAttributeStream();

    // The boolean result is dropped; a failure is only reported through the error handler.
    if (root != null)
      writePattern(root, writer, file);
  }
}
