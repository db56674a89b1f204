package com.belretra.generic_client;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.LocaleProperties;
import com.belretra.util.Log;
import com.belretra.util.ProgressEvent;
import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.ValueListener;
import com.belretra.x3d.java3d.Java3DViewerPanel;
import com.belretra.x3d.java3d.ViewlessJava3DBrowser;

import esign.AWTUtilities;
import esign.TimedProgressBar;
import esign.UndoRedoManager;
import esign.SplashPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.File;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Подготовка и инициализация главного для клиента окна приложения.
 */

public abstract class AbstractB3DClient {

    /**
     * Static because the static createBrowser and the ApplicationMutex classes also log through
     * it.
     */
    static Logger log = Logger.getLogger(AbstractB3DClient.class.getName());
    public  com.belretra.x3d.X3DBrowser browser;
    
    /** Класс, обеспечивающий управление 3D браузером. */
    protected X3DControl x3dControl;

    /** Панель, отображающая 3D данные. */
    protected Panel panel;     
    
    /** Отображение прогресса выполнения задач. */
    protected TimedProgressBar progressListener;
    
    /**
     * Set only by the main constructor, from the configured resource bundle or else from
     * initializeLocalisation. It stays null when the no-argument constructor is used, and
     * getLocale and substitute read it.
     */
    private Locale locale;     
    /**
     * Created by addListener on first use, so it is null until a listener has been added.
     */
    protected Vector listeners;        
    
    /** Главное окно приложения. */
    protected JFrame mainFrame;
    
    /** Менеджер действий пользователей. */
    protected ActionBuilder actionBuilder;
    
    /** Окно загрузки приложения. */
    protected SplashPanel splashWindow;
    
    /** Иконка приложения. */
     
     private Image iconImage;
    
    protected UndoRedoManager undoManager;    
    
    /**
     * Package-private constructor that does none of the setup: no system properties, logging,
     * locale or splash window, and every field stays null.
     */
    AbstractB3DClient() {
    }
    
    /**
     * Основной конструктор. Инициализирует все поля класса, в том числе окна.
     */
    public AbstractB3DClient(final String[] args) {
        // Установить настройки по умолчанию
        if (System.getProperty("ApplicationConfigBuilder") == null) {
            // Both properties are set only when absent, so a value given on the command line with
            // -D wins. They are set before anything below touches ApplicationConfig.
            System.setProperty("ApplicationConfigBuilder", "default");
        }
        // Из разных классов будут читаться разные свойства. 
        if (System.getProperty("ApplicationConfigBuilder.baseName") == null) {
            // The base name is the simple name of the concrete subclass, so each client reads its
            // own property set.
            System.setProperty("ApplicationConfigBuilder.baseName", getSimpleClassName());
        }
        // парсинг аргументов главной функции
        parseArguments(args);      
               
        // инициализация системных критериев протоколирования
        String logLevelName = ApplicationConfig.instance.getPropertyM("LOG_LEVEL");
        // LOG_LEVEL can come from the -loglevel argument that parseArguments has just stored, so
        // arguments must be parsed before this lookup.
        if (logLevelName == null) {
            Log.setLevel(7L);
        } else {
            Log.setLevelByName(logLevelName);
        }
        Log.setConsoleEnabled(true);
        Log.setFileEnabled(true);        
        // Runs after the level and both outputs are configured. logSystemInfo must follow it.
        Log.init(); // инициализация логгера 
        Log.logSystemInfo(); // вывод параметров к выводу в лог

        // проинициализируем языковой и региональный контекст приложения
        LocaleProperties resourceBundle = ApplicationConfig.instance.getResourceBundle();
        if (resourceBundle == null) { // не задан какой-нибудь статический набор
            // getSupportedLocales is overridable and runs inside the base constructor, so an
            // override must not rely on subclass fields, which are not yet initialised.
            Vector supportedLocales = getSupportedLocales();
            locale = ApplicationConfig.instance.initializeLocalisation(getSimpleClassName(), supportedLocales);
        } else { // использовать контекст существующего набора
            locale = resourceBundle.getLocale();
        }
        
        // установка стилей отображения для стандартных компонентов
        try {
            // использовать системный вид (look and feel)
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // A failure is only logged, and the constructor continues with the current look and
            // feel.
            log.log(Level.SEVERE, "error setting look and feel", e);
        }
        
        // Инициализировать иконку главного окна
        // 
        String iconImageProperty;
        // Without this property iconImage stays null, and both the splash window and showMainFrame
        // receive or check that null.
        if ((iconImageProperty = ApplicationConfig.instance.getPropertyM("B3DClient.iconImage")) != null) {
            iconImage = AWTUtilities.getImage(iconImageProperty);
        }
        
        // Splash window
        //
        String image;
        // If VERSION is unset, the string concatenation below shows the text "vnull".
        String version = (String) ApplicationConfig.instance.getPropertyM("VERSION");
        Graphics g;
        // No splash window is created when no image path is configured. splashWindow then stays
        // null, which showMainFrame checks.
        if ((image = getSplashImagePath()) != null) {
            Image splashImage = AWTUtilities.getImage(image);
            // A missing or unreadable image is replaced by a plain white 500 x 300 canvas, so the
            // splash window can still be shown with its title and version.
            if(splashImage==null){
                splashImage = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
                g = splashImage.getGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, splashImage.getWidth(null), splashImage.getHeight(null));
                g.dispose();                
            }
            final String titleKey = "Application.title";
            final String title = ApplicationConfig.getLocalizedString(titleKey);
            splashWindow = new SplashPanel(splashImage, title, iconImage);
            // установить шрифт версии приложения
            splashWindow.setFont(new Font("Helvetica", Font.BOLD, 9));
            splashWindow.setForeground(new Color(0x000000));
            // вывести версию приложения
            final String versionPrefix = "v";
            // Both positions are required whenever a splash image is configured. A missing or
            // non-numeric value makes Integer.parseInt throw NumberFormatException, which aborts
            // the constructor.
            int versionXpos = Integer.parseInt(ApplicationConfig.instance.getPropertyM("B3DClient.splashWindow.version.xpos"));
            int versionYpos = Integer.parseInt(ApplicationConfig.instance.getPropertyM("B3DClient.splashWindow.version.ypos"));
            splashWindow.setVersion(versionPrefix + version, versionXpos, versionYpos);
            // -1 means "not configured", and a configured -1 also counts as unset. setTextLocation
            // is called only when both coordinates are present and non-empty.
            int textx = -1;
            String val;
            if (((val = ApplicationConfig.instance.getPropertyM("B3DClient.splashWindow.textx")) != null) && (val.length() > 0)) {
                textx = Integer.parseInt(val);
            }
            int texty = -1;
            if (((val = ApplicationConfig.instance.getPropertyM("B3DClient.splashWindow.texty")) != null) && (val.length() > 0)) {
                texty = Integer.parseInt(val);
            }
            if ((textx != -1) && (texty != -1)) {
                splashWindow.setTextLocation(textx, texty);
            }
            // отобразить окно прогресса запуска приложения
            splashWindow.setVisible(true);
        }
        // отметим момент начала инициализации в статусе окна прогресса 
        // запуска приложения
        String key = "B3DClient.init";
        showInitMessage(ApplicationConfig.getLocalizedString(key));
    }
    /**
     * Called as the last step of the base constructor, even when there is no splash window.
     * Implementations run before subclass fields are initialised.
     */
    protected abstract void showInitMessage(String title);

    /** Возвращает путь к файлу окна прогресса при запуске. */
    public static String getSplashImagePath() {
        String image;
        final ApplicationConfig config = ApplicationConfig.instance;
        // The property is a MessageFormat pattern: {0} is the language and {1} the installed
        // product ID. For example, "splash_{0}_{1}.png" with "ru" and "0060" gives
        // "splash_ru_0060.png", and the fallback gives "splash_ru_.png".
        if ((image = (String) config.getPropertyM("B3DClient.splashWindow.image")) != null) {
            File file = null;
            // подстановочные значения: язык и идентификатор продукта
            Object[] arguments = {config.getResourceBundle().getLocale().getLanguage(), ""};
            String productPackage = (String) config.getPropertyM("License.installedProductID");
            if ((productPackage != null) && (productPackage.length() > 0)) {
                // продукт 0031 использует изображение продукта 0060
                if (productPackage.equals("0031")) {
                    productPackage = "0060";
                }
                // вставить идентификатор установленного продукта
                arguments[1] = productPackage;
                // получить отдельное изображение для продукта
                String localizedImage = MessageFormat.format(image, arguments);
                file = new File(localizedImage);
            }
            // The product-specific path is used only if that file exists on disk. The fallback
            // path with an empty product ID is returned without any existence check.
            if ((file != null) && (file.exists())) {
                image = file.getPath();
            } else {
                arguments[1] = "";
                image = MessageFormat.format(image, arguments);
            }
        }
        return image;
    }

    protected void onInitialize() {
    }

    /**
     * Показывает главное окно приложения. Скрывает окно прогресса запуска
     * и устанавливает иконку.
     */
    protected void showMainFrame() {
        // mainFrame must already have been created by the subclass. The splash window is hidden
        // and dropped first, so repeated calls skip this step.
        if (splashWindow != null) {
            splashWindow.setVisible(false);
            splashWindow = null;
        }
        if (iconImage != null) {
            mainFrame.setIconImage(iconImage);
        }
        // показать главное окно приложения
        mainFrame.setVisible(true);
        mainFrame.toFront();
    }    
    
    /**
    * Вернуть главное окно B3DClient.
    */
    public final JFrame getMainFrame()
    {
        return mainFrame;
    } 
    
    /**
     * For example, "com.belretra.generic_client.B3DClient" gives "B3DClient". A class without a
     * package keeps its whole name, because lastIndexOf returns -1. A nested class keeps its
     * "Outer$Inner" form.
     */
    protected final String getSimpleClassName() {
        String className = getClass().getName();
        int index = className.lastIndexOf(".");
        String simpleName = className.substring(index + 1);
        return simpleName;
    }

    /**
     * Runs from the base constructor, so overrides must not depend on subclass fields. -l and -c
     * are only stored as properties, while -defaultlocale changes the JVM default locale at once.
     */
    protected void parseArguments(final String[] args) {
        String argument;
        if ((argument = (String) ApplicationConfig.getArgument(args, "-l")) != null) {
            ApplicationConfig.setProperty("LANGUAGE", argument);
        }
        if ((argument = (String) ApplicationConfig.getArgument(args, "-c")) != null) {
            ApplicationConfig.setProperty("COUNTRY", argument);
        }
        if ((argument = (String) ApplicationConfig.getArgument(args, "-defaultlocale")) != null) {
            Locale locale;
            // Only the first underscore splits the value. "en_US" gives language "en" and country
            // "US", "en_US_X" gives country "US_X", and "de" gives a language-only locale.
            int index = argument.indexOf("_");
            if (index != -1) {
                String language = argument.substring(0, index);
                String country = argument.substring(index + 1);
                locale = (Locale) new Locale(language, country);
            } else {
                locale = (Locale) new Locale(argument);
            }
            Locale.setDefault(locale);
            log.info("Setting default locale to " + Locale.getDefault());
        }
        if ((argument = (String) ApplicationConfig.getArgument(args, "-loglevel")) != null) {
            ApplicationConfig.setProperty("LOG_LEVEL", argument);
        }
    }

    public final Locale getLocale() {
        return locale;
    }

    protected Vector getSupportedLocales() {
        return ApplicationConfig.instance.getSupportedLocales(getSimpleClassName());
    }

    /**
     * Sets the bounds of the Frame.
     */
    protected final void restoreWindowBounds() {
        // Worked example: a 1920x1080 screen with a 40-pixel bottom inset gives a usable area of
        // 1920x1040 at (0,0). The 5% margins (96 and 52) then give a default of 1728x936 at
        // (96,52).
        Frame frame = mainFrame;
        GraphicsConfiguration gc = mainFrame.getGraphicsConfiguration();
        Rectangle bounds = mainFrame.getGraphicsConfiguration().getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        // adjust the bounds not to be obscured by borders, task bars or menus
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom;
        // bounds keeps the usable area, because defaultBounds is then replaced by a new Rectangle
        // rather than edited in place.
        Rectangle defaultBounds = bounds;
        // make default bounds be slightly smaller than screen bounds
        int hbuf = (int) (0.05 * defaultBounds.width);
        int vbuf = (int) (0.05 * defaultBounds.height);
        defaultBounds = new Rectangle(defaultBounds.x + hbuf,
                defaultBounds.y + vbuf,
                defaultBounds.width - 2 * hbuf,
                defaultBounds.height - 2 * vbuf);
        // set default width/height, x/y from config file or props
        Rectangle frameBounds = (Rectangle) defaultBounds.clone();
        // Each configured value overrides one default. An empty or non-numeric value throws
        // NumberFormatException from getIntegerProperty.
        frameBounds.width = getIntegerProperty("B3DClient.bounds.width", frameBounds.width);
        frameBounds.height = getIntegerProperty("B3DClient.bounds.height", frameBounds.height);
        frameBounds.x = getIntegerProperty("B3DClient.bounds.x", frameBounds.x);
        frameBounds.y = getIntegerProperty("B3DClient.bounds.y", frameBounds.y);
        // ensure bounds are within screen bounds
        if (frameBounds.width > bounds.width) {
            frameBounds.width = bounds.width;
        }
        if (frameBounds.height > bounds.height) {
            frameBounds.height = bounds.height;
        }
        // The size is clamped first, then the frame is shifted back so its right edge ends at
        // least one pixel inside. For example, x=1000 with width 1728 on a 1920 area gives diff
        // 809, so x becomes 191.
        int diff = frameBounds.x + frameBounds.width + 1 - (bounds.x + bounds.width);
        if (diff > 0) {
            frameBounds.x -= diff;
        }
        // The left clamp is applied last and wins. A frame as wide as the usable area therefore
        // ends up at bounds.x.
        if (frameBounds.x < bounds.x) {
            frameBounds.x = bounds.x;
        }
        diff = frameBounds.y + frameBounds.height + 1 - (bounds.y + bounds.height);
        if (diff > 0) {
            frameBounds.y -= diff;
        }
        if (frameBounds.y < bounds.y) {
            frameBounds.y = bounds.y;
        }
        frame.setBounds(frameBounds);
        // maximize?
        String maximizeString = (String) ApplicationConfig.instance.getPropertyM("B3DClient.bounds.maximized");
        // Only the text "true", in any case, maximizes. Any other value or none leaves the frame
        // at the computed bounds.
        if ("true".equalsIgnoreCase(maximizeString)) {
            frame.setExtendedState(frame.getExtendedState() |
                    Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
        }
    }

    private static int getIntegerProperty(String prop, int def) {
        int propval = def;
        String propstr = (String) ApplicationConfig.instance.getPropertyM(prop);
        if (propstr != null) {
            propval = Integer.parseInt(propstr);
        }
        return propval;
    }

    /**
     * Records the current Frame bounds to a property file.
     */
    public final void saveWindowBounds() {
        Frame frame = mainFrame;
        // Uses the same keys restoreWindowBounds reads. Either axis being maximized counts as
        // maximized.
        boolean isExtendedState = (frame.getExtendedState() &
                (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) != 0;
        ApplicationConfig.instance.setPropertyM("B3DClient.bounds.maximized",
                "" + isExtendedState);
        // When maximized, the old x, y, width and height stay stored, so the next start restores
        // the last unmaximized size.
        if (!isExtendedState) { // don't restore maximized
            Rectangle frameBounds = frame.getBounds();
            ApplicationConfig.instance.setPropertyM("B3DClient.bounds.x", Integer.toString(frameBounds.x));
            ApplicationConfig.instance.setPropertyM("B3DClient.bounds.y", Integer.toString(frameBounds.y));
            ApplicationConfig.instance.setPropertyM("B3DClient.bounds.width", Integer.toString(frameBounds.width));
            ApplicationConfig.instance.setPropertyM("B3DClient.bounds.height", Integer.toString(frameBounds.height));
        }
    }

    /**
     * Replaces every "$language$" with the locale language. For example,
     * "help/$language$/index.html" with "ru" gives "help/ru/index.html".
     */
    public final String substitute(String path) {
        String key = "$language$";
        String value = locale.getLanguage();
        int index;
        do {
            index = path.indexOf(key);
            if (index != -1) {
                path = path.substring(0, index)
                        + value
                        + path.substring(index + key.length());
            }
        } while (index != -1);
        return path;
    }

    // Utility for loading an image
    public static Image getImage(String image) {
        return AWTUtilities.getImage(image);
    }

    /**
     * Возвращает объект управления 3D браузером.
     */   
    public final X3DControl getX3DControl() {
        return x3dControl;
    } 
    
    /**
     * Создаёт менеджер действий пользователей.
     */        
    protected ActionBuilder createActionBuilder(B3DClient client) {
        return new ActionBuilder(client);
    }            

    /**
     * Менеджер действий пользователей.
     */
    public final ActionBuilder getActionBuilder()
    {
        return actionBuilder;
    } 

    /**
     * Указывает визуальный тип курсора.
     */
    public final void setCursor(Cursor cursor) {
        mainFrame.setCursor(cursor);
    }     
    
    protected void onPostInit() {    
    }    
    
    protected static X3DBrowser createBrowser() {
        X3DBrowser b;
        try {
            // в безопасном режиме отключаются display lists Java 3D
            boolean safeMode;
            // Boolean.valueOf is true only for "true" in any case. The j3d properties are set
            // before any browser class is loaded below.
            if (safeMode = (Boolean.valueOf(
                    ApplicationConfig.getProperty("Setup3D.safeMode"))).booleanValue()) {
                log.severe("Java3D safe mode activated");
                System.setProperty("j3d.displaylist", "false");
            }
            String rendName;
            if ((rendName = ApplicationConfig.getProperty("Setup3D.selectedBrowser")) != null) {
                // номер выбранного браузера определяет значение j3d.rend
                int rendNumber = Integer.parseInt(rendName);
                // явно заданное системное свойство j3d.rend имеет приоритет
                String rendProperty = System.getProperty("j3d.rend");
                if (rendProperty == null) {
                    // 1 selects "ogl" and 2 selects "d3d". Any other number leaves j3d.rend unset.
                    // A j3d.rend already given on the command line is never overwritten.
                    if (rendNumber == 1) { // предпочт. ogl
                        rendProperty = "ogl";
                        // установить одноименное системное свойство
                        System.setProperty("j3d.rend", rendProperty);
                    } else if (rendNumber == 2) { // предпочт. d3d
                        rendProperty = "d3d";
                        // Direct3D
                        // установить одноименное системное свойство
                        System.setProperty("j3d.rend", rendProperty);
                    }
                }
                if ((rendProperty != null) && log.isLoggable(Level.INFO)) {
                    log.info("Renderer property set: j3d.rend=" + rendProperty);
                }
                if ((rendNumber != 0) && (!safeMode)) {
                    // записать в журнал свойства Java 3D
                    String java3D = Java3DViewerPanel.getJava3DInfo();
                    log.severe("Java3D properties:" + java3D);
                }
                // 0 означает браузер без визуального отображения
                if (rendNumber == 0) { // browser without visible output
                    return new ViewlessJava3DBrowser();
                }
            }
            String browserClassName;
            if ((browserClassName = ApplicationConfig.instance.getPropertyM("X3DControl.browser")) == null) {
                // Used when no class is configured. Any configured class must implement X3DBrowser
                // and have an accessible no-argument constructor, because it is created with
                // newInstance.
                browserClassName = "com.belretra.x3d.shout3d.Shout3DBrowser";
            }
            Class c = Class.forName(browserClassName);
            b = (X3DBrowser) c.newInstance();
        } catch (Exception e) {
            // Any failure, including an unknown class or a failed cast, returns null, so callers
            // must handle a null browser.
            log.log(Level.SEVERE, "cannot create Browser", e);
            return null;
        }
        return b;
    }     
    
     /**
     * Устанавливает фоновый цвет 3D сцены.
     */
    public final void setSceneBackground(Color newColor) {
        x3dControl.setBackgroundColor(newColor);
    }      

     /**
     * Вызывается при закрытии главного окна.
     */
    protected abstract void doClose();
    /**
     * Сообщает слушателю о прогрессе выполнения.
     */
    protected final void reportProgress(int numerator, int denominator) {
        ProgressEvent event = new ProgressEvent(this, numerator, denominator, -1);
        if (progressListener != null) {
            progressListener.onProgress(event);
        }
    } 
    
    /**
    * Listen for value change events
    */
    public final void addListener(ValueListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }  
    
    /**
     * Called when the main window is closing.
     */
    public void handleWindowClosing() {
        doClose();
    }      

/***
 * Manages multiple instances of the application
 */

public static class ApplicationMutex implements Runnable {
    /**
     * The server writes this ID as its first line. A client sends its args only if that line
     * matches its own ID, so instances with different IDs ignore each other.
     */
    private String mutexId;
    private ApplicationMutexCallback callback;
    private ServerSocket serverSocket;
    private int port;

    public ApplicationMutex(String mutexId, 
        ApplicationMutexCallback callback) {
        this.mutexId = mutexId;
        this.callback = callback;
        // At most ten ports are tried, 7123 through 7132.
        this.port = 7123;	// start port
    }

    /*** 
     * Try to send args to the ports in the mutex port range.
     *
     * If no app is already running on that port range, startServer is called.
     *
     * Returns false if args have been sent to an app found running at one of
     * the ports, true otherwise.
     */
    public final boolean tryAcquire(String[] args) {
        // For example, -1 on 7123 and 0 on 7124 starts the server on 7124 and returns true. If all
        // ten ports give -1, no server starts and the call still returns true.
        int count = 1, status;
        do {
            AbstractB3DClient.log.info("trying port " + port);
            // a +ve result means the args were successfully sent to a running app.
            // a 0 indicates the mutex port range is free, so start the server
            // a -ve result indicates a problem sending - try another port.
            if ((status = sendArgsToPort(port, args)) < 0) {
                // port is left at the last port tried, which is where startServer binds.
                port++;
                count++;
            }
        } while ((status < 0) && (count < 11));
        if (status == 0) {
            AbstractB3DClient.log.info("starting server on port " + port);
            startServer();
        }
        return (status < 1);
    }

    private int sendArgsToPort(int port, String[] args) {
        int status = 0;
        Socket socket = null;
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            // Status 0 results only from ConnectException, meaning nothing listens. If the peer
            // closes without an ID line, readLine returns null, equals throws, and the result is
            // -1.
            socket = new Socket(localhost, port);
            socket.setSoTimeout(1000); //1sec
            BufferedReader is = new BufferedReader(
                new InputStreamReader(socket.getInputStream()));
            String instanceID = is.readLine();
            if (instanceID.equals(mutexId)) {
                PrintWriter os = new PrintWriter(
                    socket.getOutputStream(), true);
                // Each argument is sent as one line. An argument containing line breaks arrives
                // split into several.
                for (int i = 0; i < args.length; i++) {
                    os.println(args[i]);
                }
                status = 1;
            } else {
                status = -1;
            }
        } catch (ConnectException ce) {} // no app running on that port, leave status as 0
            catch (SocketTimeoutException e) { status = -1; } // another app must own that port
        catch (Exception e) {
            status = -1;
            AbstractB3DClient.log.log(Level.SEVERE, "", e);
        }
        finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    AbstractB3DClient.log.log(Level.SEVERE, "", e);
                }
            }
        }
        return status;
    }
    /*** 
     * Starts the server thread listening on the current port.
     * See {@link #run()}.
     */
    private boolean startServer() {
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            // Binds on localhost only, with a backlog of 50. If binding fails, serverSocket stays
            // null and no listener thread starts.
            this.serverSocket = new ServerSocket(port, 50, localhost);
            Thread t = new Thread(this, "ApplicationMutex");
            // A daemon thread, so the listener does not keep the JVM running.
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            AbstractB3DClient.log.log(Level.SEVERE, "", e);
            this.serverSocket = null;
        }
        return (this.serverSocket != null);
    }

    /*** 
     * Runs in a background thread, listening for other instances on the 
     * port range
     */
    @Override
    public void run() {
        while (this.serverSocket != null) {
            Socket socket = null;	
            try {
                socket = this.serverSocket.accept();	
                PrintWriter os = new PrintWriter(
                    socket.getOutputStream(), true);
                BufferedReader is = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
                // The ID is sent first. Args are then read until the sender closes its socket.
                // Connections are served one at a time, and the callback runs on this thread, not
                // the Swing event thread.
                os.println(this.mutexId);
                // now read the args line by line and remember them
                String line;
                ArrayList args = null;
                while ((line = is.readLine()) != null) {
                    if (args == null) {
                        args = new ArrayList();
                    }
                    args.add(line);
                }
                // A connection that sent no lines does not trigger the callback.
                if ((args != null) && (this.callback != null)) {
                    this.callback.onArgsReceived(args);
                }
            } catch (IOException ioe) {
                AbstractB3DClient.log.log(Level.SEVERE, "accept failed", ioe);
            }
            finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        AbstractB3DClient.log.log(Level.SEVERE, "", e);
                    }
                }
            }
        } // end while
    }
} // end class

/***
 * Called when another instance of the application has been started, 
 * and has passed us its command line args.
 */
public interface ApplicationMutexCallback {
    /*** 
     * Called by {@link ApplicationMutex#run()} to pass command line 
     * arguments passed from another application instance.
     */
    public abstract void onArgsReceived(List args);
}

/***
 * MainWindowListener
 * Helper class for catching events of the main window.
 */ 
static class MainWindowListener extends WindowAdapter {
    private AbstractB3DClient client;

    MainWindowListener(AbstractB3DClient client) {
        this.client = client;
    }

    /**
     * The main window is closing; let the client handle it.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Subclasses change close handling by overriding handleWindowClosing or doClose, not this
        // listener.
        client.handleWindowClosing();
    }
}
}
