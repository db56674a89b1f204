/*
 * Holds the application's settings in one shared CompositeConfiguration reached through the static
 * instance, with static wrappers that forward to the instance method of the same name ending in M.
 * A static initializer may hand that instance to an ApplicationConfigBuilder named by a system
 * property, which loads the documents before any caller reads them. Typed getters parse stored
 * strings into fonts, colors, doubles, arrays and vectors, and setters write them back as text.
 * Localisation must be initialized before localized strings or number formats are used. The code
 * base derived from the working directory anchors resource URLs, and LocaleIterator with
 * getLocalizedFile looks up locale-specific files, while main edits configuration files from the
 * command line.
 */
package com.belretra.util;

import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.XMLWriter;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ApplicationConfig implements Serializable {
    
    /**
     * Created first in the static initializer, so a builder configured there and every static
     * wrapper work on this same object.
     */
    public static ApplicationConfig instance;
    
    static {
        instance = new ApplicationConfig();

        // analyse system property and create configuration instance
        ApplicationConfigBuilder configBuilder = null;

        // The value is either 'default' for the plain builder or a fully qualified class name
        // created through its no-argument constructor; a failed lookup or cast is only printed,
        // leaving configBuilder null so nothing is configured.
        String cbcProperty = System.getProperty("ApplicationConfigBuilder");

        if (cbcProperty != null) {
            if (cbcProperty.equals("default"))
                configBuilder = new ApplicationConfigBuilder();
            else
                try {
                    Class clazz = Class.forName(cbcProperty);
                    configBuilder = (ApplicationConfigBuilder)clazz.newInstance();
                }
                catch (Exception e) {
                    System.out.println("Unable to create ApplicationConfigBuilder: " + e);
                    e.printStackTrace();
                }
        }

        if (configBuilder != null) {
            String builderBasename = System.getProperty("ApplicationConfigBuilder.baseName");
            // A missing baseName throws inside the static initializer, so loading the class fails
            // with an ExceptionInInitializerError.
            if (builderBasename == null)
                throw new RuntimeException("no baseName has been specified");
            configBuilder.configure(instance, builderBasename);
        }
    }
    
    /**
     * Replaced wholesale by init, which drops every previously loaded document.
     */
    private CompositeConfiguration configuration = new CompositeConfiguration();
    /**
     * Read and written only through the default-locale accessors; getCurrency() and LocaleIterator
     * use the JVM default Locale instead of this field.
     */
    private Locale defaultLocale = Locale.getDefault();
    /**
     * Null until one of the localisation initializers runs; the localized-string methods throw
     * while it is null.
     */
    private LocaleProperties localisation;
    /**
     * Both format fields stay null until localisation is initialized and are always replaced
     * together.
     */
    private java.text.DecimalFormat decimalFormat;
    private java.text.DecimalFormatSymbols decimalFormatSymbols;
    private URL codeBase;
    /**
     * True only once getCodeBase has derived the code base from the working directory; setCodeBase
     * leaves it unchanged, so getResource uses the resource scheme only for a derived code base.
     */
    private boolean codeBaseSet;
    private boolean useResourceProtocol   = false;
    private String  currencyPropertyKey = "CURRENCY";
    
    public CompositeConfiguration getConfiguration() {
        return configuration;
    }
    
    /**
    * Set the property key to value, if it differs from the current value.
    * Returns the previous value.
    */
    public String setPropertyM(String key, String value) {
        // Reading first lets the method return the previous value and skip the write when
        // Utilities.equals reports no change.
        String old = getPropertyM(key);
        if (!Utilities.equals(value, old))
            configuration.setProperty(key, value);
        return old;
    }
    
    /**
     * Set the property key to value on the shared instance.
     */
    public static final void setProperty(String property, String value) {
        instance.setPropertyM(property, value);
    }
    
    public void setPropertyM(String key, java.awt.Color value) {
        // Stores the packed ARGB int in decimal, so opaque red becomes -65536, a different text
        // form from the 'r,g,b' written by setColorProperty.
        setPropertyM(key, "" + value.getRGB());
    }
    
    public static final void setProperty(String key, java.awt.Color c) {
        instance.setPropertyM(key, c);
    }
    
    /** Return the String value for the property key. */
    public String getPropertyM(String key) {
        return configuration.getProperty(key);
    }
    
    /** Return the String value for the property key. */
    public static final String getProperty(String key) {
        return instance.getPropertyM(key);
    }
    
    /** Return the Element for the property key. */
    public Element getXMLElement(String property) {
        return configuration.findElement(property, 0);
    }
    
    /**
    * Return the root element of the document that holds the property,
    * or of the <b>default</b> document if no document holds it.
    */
    public Element getDocumentElement(String property) {
        // When no element matches the key, the root of document 0 is returned instead.
        Element configFragment = configuration.findElement(property, 0);
        if (configFragment != null)
            return configFragment.getOwnerDocument().getRootElement();
        else
            return configuration.getDocument(0).getRootElement();
    }
    
    /**
    * Return the Font specified by property.
    * Property is a String with the following format:"name, type, size"
    * e.g aFont = arial, bold, 14 (size is a point size)
    */
    public Font getFontPropertyM(String property) {
        Font result = null;
        String value = getPropertyM(property);
        if (value != null) {
            // Tokens are not trimmed, so the value needs no spaces around commas, as in
            // 'Arial,BOLD,14'; ' BOLD' would fall through to PLAIN and ' 14' makes parseInt throw
            // NumberFormatException.
            StringTokenizer st = new StringTokenizer(value, ",");
            // A value with fewer than three tokens throws NoSuchElementException from nextToken.
            String fontName = st.nextToken();
            String type = st.nextToken();
            int fontType;
            if (type.equalsIgnoreCase("BOLD"))
                fontType = Font.BOLD;
            else if (type.equalsIgnoreCase("ITALIC"))
                fontType = Font.ITALIC;
            else if (type.equalsIgnoreCase("BOLDITALIC"))
                fontType = Font.BOLD| Font.ITALIC;
            else
                fontType = Font.PLAIN;
            
            int fontSize = Integer.parseInt(st.nextToken());
            result = new Font(fontName, fontType, fontSize);
        }
        return result;
    }
    
    /**
    * Set the fontProperty<br>
    * The property is set in the format<br>
    * "Name, type, size" e.g. Arial, BOLD, 14
    */
    public void setFontProperty(String property, Font font) {
        int style = font.getStyle();
        String styleName = "PLAIN";
        if (style == Font.BOLD)
            styleName = "BOLD";
        else if (style == Font.ITALIC)
            styleName = "ITALIC";
        else if (style == (Font.BOLD| Font.ITALIC))
            styleName = "BOLDITALIC";
        // The text has no spaces, for example 'Arial,BOLD,14', so it parses back through
        // getFontPropertyM.
        setPropertyM(property, font.getName() + "," + styleName + "," + font.getSize());
    }
    
    /**
     * Get a font object from a property of the configuration
     * The property must be built in this way: <property>Arial,PLAIN,12</property>
     */
    public static final Font getFontProperty(String property) {
        return instance.getFontPropertyM(property);
    }
    
    /** Return a <code>Color</code> property */
    public Color getColorPropertyM(String property) {
        String value = getPropertyM(property);
        return ColorUtilities.getColor(value);
    }
    
    /** Set a <code>Color</code> property */
    public void setColorProperty(String property, Color value) {
        // Writes decimal components such as '255,128,0'.
        setPropertyM(property, value.getRed() + "," +value.getGreen() + "," + value.getBlue());
    }
    
    /** Get a color object from a property of the configuration */
    public static final Color getColorProperty(String property) {
        return instance.getColorPropertyM(property);
    }
    
    public String getStringPropertyM(String property, String warning) {
        String tmp = getPropertyM(property);
        // Only a present value is trimmed; a missing one logs the warning, if given, and returns
        // null.
        if (tmp != null) {
            tmp = tmp.trim();
        } else {
            if (warning != null)
                Log.warn(warning);
        }
        return tmp;
    }
    
    public static final String getStringProperty(String property, String warning) {
        return instance.getStringPropertyM(property, warning);
    }
    
    public double getDoublePropertyM(String property, String warning) {
        String value = getPropertyM(property);
        if (value == null) {
            if (warning != null)
                Log.warn(warning);
            
            // A missing property yields 0, the same as a stored zero; a non-numeric value throws
            // NumberFormatException from Double.valueOf.
            return 0;
        }
        
        double result = Double.valueOf(value).doubleValue();
        
        return result;
    }
    
    public static final double getDoubleProperty(String property, String warning) {
        return instance.getDoublePropertyM(property, warning);
    }
    
    /** Get doubles from a comma separated property */
    public double[] getDoubleArrayPropertyM(String property, String warning) {
        String value = getPropertyM(property);
        if (value == null) {
            if (warning != null)
                Log.warn(warning);
            
            return null;
        }
        
        // StringTokenizer skips empty tokens, so '1,,2.5' gives two elements and an empty value a
        // zero-length array; Double.valueOf trims whitespace, so '1, 2.5' parses to {1.0, 2.5}.
        StringTokenizer st = new StringTokenizer(value, ",");
        double[] result = new double[st.countTokens()];
        int index = 0;
        while(st.hasMoreTokens()) {
            String l = st.nextToken();
            result[index++] = Double.valueOf(l).doubleValue();
        }
        
        return result;
    }
    
    /** Get doubles from a comma separated property */
    public static final double[] getDoubleArrayProperty(String property, String warning) {
        return instance.getDoubleArrayPropertyM(property, warning);
    }
    
    /** Get strings from a comma separated property */
    public Vector getStringVectorPropertyM(String property, String warning) {
        String value = getPropertyM(property);
        // Allocated before the null check, yet a missing property still returns null rather than
        // this empty Vector.
        Vector result = new Vector();
        
        if (value == null) {
            if (warning != null)
                Log.warn(warning);
            
            return null;
        }
        
        // Tokens keep surrounding spaces, so 'a, b' yields 'a' and ' b'.
        StringTokenizer st = new StringTokenizer(value, ",");
        while(st.hasMoreTokens())
            result.addElement(st.nextToken());
        
        return result;
    }
    
    /** Get strings from a comma separated property */
    public static final Vector getStringVectorProperty(String property, String warning) {
        return instance.getStringVectorPropertyM(property, warning);
    }
    
    public void init(String tag) {
        // Builds a one-document configuration whose root element is named tag.
        Document document = new Document();
        Element rootElement = document.createElement(tag);
        document.insertNode(rootElement, -1);
        configuration = new CompositeConfiguration();
        configuration.addDocument(document);
    }
    
    public boolean load(String filename) {
        return configuration.load(filename);
    }
    
    public void save(String filename) {
        // Both save overloads write only the document at index 0.
        configuration.saveDocument(filename, 0, true);
    }
    
    public void save(String filename, boolean protect) {
        configuration.saveDocument(filename, 0, protect);
    }
    
    public static String getArgument(String[] argv, String key) {
        // Returns the token after the first exact match of key; a key given as the last argument
        // is logged and yields null, as does an absent key.
        int pos = getArgumentIndex(argv, key);
        if (pos >= 0) {
            if (pos + 1 < argv.length)
                return getArgumentAt(argv, pos + 1);
            else {
                Log.log(31L, "You must specify a Parameter to Option '" + key + "'");
            }
        }
        return null;
    }
    
    public static String getArgumentAt(String argv[], int index) {
        // No bounds check: an index past the end throws ArrayIndexOutOfBoundsException.
        return argv[index];
    }
    
    public static int getArgumentIndex(String argv[], String key) {
        if (argv == null)
            return -1;
        // Matching is exact and case-sensitive and stops at the first occurrence.
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equals(key))
                return i;
        }
        return -1;
    }
    
    public DecimalFormat getDecimalFormatM() {
        return decimalFormat;
    }
    
    public static final DecimalFormat getDecimalFormat() {
        return instance.getDecimalFormatM();
    }
    
    public DecimalFormatSymbols getDecimalFormatSymbolsM() {
        return decimalFormatSymbols;
    }
    
    public static final DecimalFormatSymbols getDecimalFormatSymbols() {
        return instance.getDecimalFormatSymbolsM();
    }
    
    public void initializeLocalisationM(String baseName, Locale locale) {
        localisation = new LocaleProperties(baseName, locale);
        // The properties follow the given locale while the number format and symbols follow the
        // JVM default Locale; setLocalisation instead takes the format from the properties' own
        // locale.
        decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
        decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
    }
    
    public LocaleProperties getLocalisation() {
        return localisation;
    }
    
    public void setLocalisation(LocaleProperties localisation) {
        this.localisation = localisation;
        decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(localisation.locale);
        decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
    }
    
    public static void initializeLocalisation(String baseName, Locale locale) {
        instance.initializeLocalisationM(baseName, locale);
    }
    
    public Locale initializeLocalisation(String basename, Vector supportedLocales) {
        // A LANGUAGE property wins and bypasses supportedLocales entirely; COUNTRY defaults to
        // empty, giving a language-only Locale.
        String language = getPropertyM("LANGUAGE");
        String country = getPropertyM("COUNTRY");
        if (country == null)
            country = "";
        Locale locale = null;
        
        if(language == null) {
            locale = Locale.getDefault();
            Log.log(8L, "Default Locale is: " + locale);
            
            // check for language settings
            if (KeyValuePair.containsKey(supportedLocales, locale)) {
                // use specific Locale
            } else {
                // With default de_CH and supported entries for de and en, the exact de_CH test
                // fails, this language-only Locale de matches and is used; only when neither
                // matches does the first entry win, and an empty supportedLocales makes
                // elementAt(0) throw.
                locale = new Locale(locale.getLanguage(), "");
                if (KeyValuePair.containsKey(supportedLocales, locale)) {
                    // use language Locale
                } else {
                    KeyValuePair firstEntry = (KeyValuePair)supportedLocales.elementAt(0);
                    locale = (Locale)firstEntry.getKey();
                    Log.log(8L, "Using first supported Locale: " + locale);
                }
            }
        } else {
            locale = new Locale(language, country);
        }
        Log.log(8L, "Selected Locale is : " + locale);
        
        // The properties base name gets the config/ prefix, the same folder getSupportedLocales
        // reads from.
        initializeLocalisationM("config/" + basename, locale);
        return locale;
    }
    
    public Vector getSupportedLocales(String basename) {
        Vector locales = new Vector();
        
        try {
            // Each non-comment, non-blank line reads like 'de_AT=Display name': the part before
            // '=' becomes the Locale, split at its first underscore, and the rest is the name
            // stored with it in a KeyValuePair.
            String resourceName = "config/" + basename + ".locales";
            InputStream in = Utilities.getResourceAsStream(resourceName);
            BufferedReader buf = new BufferedReader(new InputStreamReader(in));
            try {
            
            String line = buf.readLine();
            while(line != null) {
                if (line.startsWith("#") || line.length() == 0) {
                    line = buf.readLine();
                    continue;
                }
                
                // A line without '=' makes indexOf return -1 and substring throw; the outer catch
                // logs it and the locales read so far are still returned.
                int index = line.indexOf("=");
                String localePart = line.substring(0, index);
                
                String language = null;
                String country = "";
                
                int underscore = localePart.indexOf("_");
                if (underscore != -1) {
                    language = localePart.substring(0, underscore);
                    country = localePart.substring(underscore + 1);
                } else {
                    // localePart already has length index here, so this is the whole part, a
                    // language-only locale.
                    language = localePart.substring(0, index);
                }
                Locale locale = new Locale(language, country);
                
                index = line.indexOf("=");
                String name = line.substring(index + 1);
                
                locales.addElement(new KeyValuePair(locale, name));
                line = buf.readLine();
            }
            } finally {
            // Closing in the finally block releases the streams even when parsing throws midway.
            buf.close();
            in.close();
            }
        } catch (Exception e) {
            Log.log(1L, e);
        }
        return locales;
    }
    
    public String getLocalizedStringM(String key) {
        return getLocalizedStringM(key, false);
    }
    
    public static final String getLocalizedString(String key) {
        return instance.getLocalizedStringM(key);
    }
    
    public String getLocalizedStringM(String key, boolean nullAllowed) {
        if (localisation == null)
            throw new RuntimeException("Localisation is NOT initialized!");
        String result = localisation.getProperty(key);
        // A missing key throws unless nullAllowed, in which case null is returned and the key is
        // logged only when Log.isEnabled(8L) holds.
        if (result == null) {
            if (nullAllowed) {
                if (Log.isEnabled(8L))
                    Log.debug("Missing Resource: " + key);
            } else {
                throw new RuntimeException("Missing Resource: " + key);
            }
        }
        return result;
    }
    
    public static final String getLocalizedString(String key, boolean nullAllowed) {
        return instance.getLocalizedStringM(key, nullAllowed);
    }
    
    public Object setLocalizedString(String key, String value) {
        if (localisation == null)
            throw new RuntimeException("Localisation is NOT initialized!");
        // Returns whatever LocaleProperties.setProperty returns.
        return localisation.setProperty(key, value);
    }
    
    public LocaleProperties getResourceBundle() {
        return localisation;
    }
    
    public void setDefaultLocaleM(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }
    
    public static final void setDefaultLocale(Locale locale) {
        instance.setDefaultLocaleM(locale);
    }
    
    public Locale getDefaultLocaleM() {
        return defaultLocale;
    }
    
    public static final Locale getDefaultLocale() {
        return instance.getDefaultLocaleM();
    }
    
    public URL getCodeBase() {
        
        // Computed on first call and cached; if building the URL throws, the error is logged,
        // codeBase stays null and the next call tries again.
        if(codeBase == null) {
            try {
                // use the working directory as code base
                String fileName = System.getProperty("user.dir");
                fileName = fileName.replace('\\', '/');
                Log.log(8L, fileName);
                
                String protokoll = "file:";
                if(!File.separator.equals("/")) {
                    protokoll += "///";
                }
                
                codeBase = new URL(protokoll + fileName + "/");
                Log.log(8L, "CodeBase set to: " + codeBase);
                codeBaseSet = true;
            } catch(Exception ex) {
                Log.error(ex);
            }
        }
        return codeBase;
    }
    
    public void setCodeBase(URL aCodeBase) {
        this.codeBase = aCodeBase;
    }
    
    public URL getResource(String resource) {
        URL result = getCodeBase();
        
        try {
            // Cut '/' on the beginning if there
            if(resource.startsWith("/"))
                resource = resource.substring(1);
            
            // The resource scheme needs a URL handler known to the JVM, otherwise the constructor
            // throws MalformedURLException; any exception here leaves result as the plain code
            // base URL.
            if(useResourceProtocol && codeBaseSet) {
                result = new URL("resource", "", "/" + resource);
            } else {
                result = new URL(result.toString() + resource);
            }
            Log.debug("URL: " + result);
        } catch(Exception e) {
        }
        
        return result;
    }
    
    public void setUseResourceProtocol(boolean f) {
        useResourceProtocol = f;
    }
    
    public boolean isUseResourceProtocol() {
        return useResourceProtocol;
    }
    
    public String getCurrency() {
        // Uses the JVM default Locale, not the defaultLocale field.
        return getCurrency(Locale.getDefault());
    }
    
    public String getCurrency(Locale aLocale) {
        String result = getPropertyM(currencyPropertyKey);
        
        // An empty property counts as unset; the fallback Currency.getInstance throws
        // IllegalArgumentException for a locale without a country, such as a language-only Locale.
        if(result == null || result.length() == 0) {
            result = Currency.getInstance(aLocale).getCurrencyCode();
        }
        return result;
    }
    
    public void setCurrency(String currencyCode) {
        setPropertyM(currencyPropertyKey, currencyCode);
    }
    
    public static File getLocalizedFile(String path, Locale locale, String separator) {
        File file = new File(path);
        String ext = null;
        String name = file.getName();
        // Splits at the first dot of the file name, so 'help/index.html' gives path 'help/index'
        // and ext 'html', and 'a.tar.gz' gives ext 'tar.gz'.
        int index = name.indexOf('.');
        if(index != -1) {
            ext = name.substring(index + 1);
            int len = name.length() - index;
            path = path.substring(0,  path.length() - len);
        }
        return getLocalizedFile(path, ext, locale, separator);
    }
    
    public static File getLocalizedFile(String path, String ext, Locale locale, String separator) {
        File result = null;
        // Returns the first existing candidate in LocaleIterator order, e.g.
        // help/index_de_AT.html, then help/index_de.html, then help/index.html, and null when none
        // exists.
        for(Iterator i = new LocaleIterator(locale, separator); i.hasNext()&& result== null; ) {
            String suffix = (String)i.next();
            String fname = null;
            if(ext != null) {
                fname = path + suffix + '.' + ext;
            } else {
                fname = path + suffix;
            }
            File f = new File(fname);
            if(f.exists())
                result = f;
        }
        return result;
    }
    
    /**
     * Command-line entry. -c converts the input to .xdat with protected settings merged and exits.
     * Otherwise the file is loaded and optionally printed; -h then prints the usage and exits,
     * else the file is edited with -add/-remove and saved as .xdat.
     */
    public static void main(String[] argv) {
        try {
            // The static initializer has already run before main, so the shared instance may
            // already hold documents from a configured builder before this file is loaded into it.
            String input = "system.dat";
            
            int index = getArgumentIndex(argv, "-f");
            // -f as the last argument makes getArgumentAt throw ArrayIndexOutOfBoundsException,
            // which the catch logs before printing usage.
            if(index != -1)
                input = getArgumentAt(argv, index + 1);
            
            // merge to User File
            int mergeOption = getArgumentIndex(argv, "-c");
            if(mergeOption != -1) {
                String filename = input;
                
                // create config
                CompositeConfiguration config = new CompositeConfiguration();
                // Document 0 starts empty and receives the protected elements merged from document
                // 1; only document 0 is then saved.
                config.addDocument(CompositeConfiguration.createEmptyDocument());
                config.load(filename);
                
                // create Selector
                ApplicationConfigBuilder$ProtectedSettingConfigurationSelector selector = new ApplicationConfigBuilder$ProtectedSettingConfigurationSelector(0);
                selector.mergeProtectedSettings(config, 1);
                
                String outputFilename = filename;
                // A '.xml' extension is cut case-insensitively at its last occurrence, so
                // 'system.XML' becomes 'system.xdat', while the default 'system.dat' becomes
                // 'system.dat.xdat'.
                int extIndex = filename.toLowerCase().lastIndexOf(".xml");
                if(extIndex != -1)
                    outputFilename = outputFilename.substring(0, extIndex);
                outputFilename += ".xdat";
                config.saveDocument(outputFilename, 0, true);
                
                System.exit(0);
            }
            
            ApplicationConfig.instance.load(input);
            
            // PRINT FILE
            int printOption = getArgumentIndex(argv, "-p");
            // Running with no arguments at all lists the default file and then still saves it as
            // .xdat.
            if(printOption != -1 || argv.length == 0) {
                System.out.println("Listing content of '" + input + "':");
                XMLWriter printWriter = new XMLWriter(System.out);
                ApplicationConfig.instance.getConfiguration().getDocument(0).getRootElement().writeXML(printWriter);
            }
            
            // CHECK FOR USAGE
            int helpOption = getArgumentIndex(argv, "--help");
            // Help is checked only after loading and printing, so '-p -h' lists the file before
            // showing usage.
            if(helpOption != -1 || getArgumentIndex(argv, "/?") != -1 || getArgumentIndex(argv, "-h") != -1) {
                printUsage();
                System.exit(0);
            }
            
            /////////
            // ADD //
            /////////
            int addOption = getArgumentIndex(argv, "-add");
            if(addOption != -1) {
                // Missing operands after -add or -remove throw ArrayIndexOutOfBoundsException,
                // caught below.
                String key = getArgumentAt(argv, addOption + 1);
                String value = getArgumentAt(argv, addOption + 2);
                setProperty(key, value);
            }
            
            ////////////
            // REMOVE //
            ////////////
            int removeOption = getArgumentIndex(argv, "-remove");
            if(removeOption != -1) {
                String key = getArgumentAt(argv, removeOption + 1);
                Element e = ApplicationConfig.instance.getDocumentElement(key);
                // The element is found again under the root of the document that holds the key and
                // then detached from its parent.
                e = e.findDescendant(key);
                e.getParent().removeChild(e);
            }
            
            //////////
            // SAVE //
            //////////
            String saveFile = input.lastIndexOf(".") != -1 ? input.substring(0, input.lastIndexOf(".")) : input;
            saveFile += ".xdat";
            ApplicationConfig.instance.save(saveFile);
            System.exit(0);
        }catch(Exception e) {
            Log.error(e);
        }
        // Reached only after an exception, because every successful path ends in System.exit.
        printUsage();
    }
    
    private static void printUsage() {
        System.out.println("");
        System.out.println("Syntax:");
        System.out.println("[-f filename] [-p] [-add key value] [-remove key] [-h | --help | /?]");
    }

    /**
     * LocaleIterator
     * Creates a sequence of file name suffixes: the suffix of the given Locale
     * (e.g. "_de_AT"), shortened token by token from the back down to the
     * empty suffix, then the suffix of the default Locale in the same way.
     * Each suffix is prefixed by the variant. Afterwards the variant is shortened
     * by its last token and the sequence of the given Locale is repeated, the
     * last time without a variant. After that the Iterator is empty.
     **/
    public static class LocaleIterator implements Iterator {
        /**
         * Set when the default Locale's suffixes have been queued or equal the start Locale; it
         * stays set across resets, so the default is tried only in the first pass.
         */
        private boolean defaultLocaleUsed = false;  // already added default Locale
        /**
         * Allows the empty suffix once per pass; reset clears it for the next variant pass.
         */
        private boolean empty = false;              // empty suffix already returned
        private Locale locale;
        private Locale baseLocale;
        /**
         * Next locale suffix to return; null marks the end of iteration.
         */
        private String suffix;
        /**
         * Kept with a leading underscore and shortened at its last underscore on each reset.
         */
        private String variant;

        public LocaleIterator(Locale locale, String variant) {
            // Set Locale
            this.baseLocale = locale;
            this.locale = locale;
            if(locale.equals(Locale.getDefault()))
                defaultLocaleUsed = true;

            // Set Suffix and variant
            suffix = '_'+ locale.toString();
            if(variant == null) {
                this.variant = null;
            } else {
                this.variant = "_" + variant;
            }
        }

        private void reset() {
            if(variant != null) {
                // Restart Variant Options
                suffix = '_'+ baseLocale.toString();
                // With variant '_x_y' the next pass uses '_x'; once the last underscore sits at
                // position 0 the following pass runs without a variant, and when no variant is
                // left iteration ends.
                int index = variant.lastIndexOf('_');
                if(index == 0) {
                    variant = null;    // cancel with this
                } else
                    variant = variant.substring(0, index);
                empty = false;
            } else
                suffix = null;  // Done 
        }

        // Iterator Interface 
        public boolean hasNext() {
            if(suffix != null)
                return true;
            else
                return false;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public Object next() {
            if(suffix == null)
                throw new NoSuchElementException();

            String result = null;
            // The result is taken before the suffix advances, so each call returns the current
            // state and prepares the next one.
            if(variant == null)
                result = suffix;
            else
                result = variant + suffix;

            // Example with Locale de_AT, default en_US and variant x: '_x_de_AT', '_x_de', '_x',
            // '_x_en_US', '_x_en', then a reset to '_de_AT', '_de', '' and the end; the default's
            // empty suffix is never returned because empty is already set when its language token
            // is reached.
            int index = suffix.lastIndexOf('_');
            if(index == 0) {  
                // last language token: try the empty suffix once, else restart
                if(empty) {
                    reset();
                } else {
                    suffix = "";
                    empty = true;
                }
            } else if(index == -1) {
                // no more language tokens to test ( without default locale)
                if(defaultLocaleUsed) {
                    reset();
                } else {
                    // now try default locale
                    locale = Locale.getDefault();
                    suffix = '_' + locale.toString();
                    defaultLocaleUsed = true;
                }
            } else {
                // straight forward
                suffix = suffix.substring(0, index);
            }
            return result;
        }
    }
}
