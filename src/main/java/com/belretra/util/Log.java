package com.belretra.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The application log. Each message carries a flag (ERROR 1, WARNING 2, INFO 4, DEBUG 8,
 * DETAIL 16, TRACE 2048) and is written when that flag is set in the current level mask, to the
 * console and, after init(), to the log file <code>log/&lt;prefix&gt;.log</code> below the
 * working directory.
 */
public class Log {

    public static final long ERROR = 1L;
    public static final long WARNING = 2L;
    public static final long INFO = 4L;
    public static final long DEBUG = 8L;
    public static final long DETAIL = 16L;
    public static final long TRACE = 2048L;

    private static final String[] LEVEL_NAMES = { "OFF", "ERROR", "WARN", "INFO", "DEBUG", "DETAIL", "TRACE" };
    private static final long[] LEVEL_MASKS = { 0L, 1L, 3L, 7L, 15L, 31L, -1L };

    private static long level = 7L;
    private static boolean consoleEnabled = true;
    private static boolean fileEnabled = true;
    private static boolean redirectStandardError;
    private static boolean logThreadInfo;
    private static PrintStream console = System.out;
    private static PrintStream file;
    private static String logDirectory = "log";
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static void setLevel(long flags) {
        level = flags;
    }

    public static void setLogFlags(long flags) {
        setLevel(flags);
    }

    /**
     * Takes one of OFF, ERROR, WARN, INFO, DEBUG, DETAIL, TRACE (or ALL), each including the
     * levels before it, or a number that is used as the flag mask. An unknown name is reported
     * and leaves the level as it is.
     */
    public static void setLevelByName(String name) {
        String n = name.trim().toUpperCase();
        if (n.equals("ALL"))
            n = "TRACE";
        if (n.equals("WARNING"))
            n = "WARN";
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            if (LEVEL_NAMES[i].equals(n)) {
                level = LEVEL_MASKS[i];
                return;
            }
        }
        try {
            level = Long.parseLong(n);
        } catch (NumberFormatException e) {
            warn("Unknown log level '" + name + "'");
        }
    }

    public static void setLogLevel(String name) {
        setLevelByName(name);
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setFileEnabled(boolean enabled) {
        fileEnabled = enabled;
    }

    public static void setRedirectStandardError(boolean redirect) {
        redirectStandardError = redirect;
    }

    public static void setLogThreadInfo(boolean threadInfo) {
        logThreadInfo = threadInfo;
    }

    public static String getLogDirectory() {
        return AppFolders.resolvePath(35, logDirectory);
    }

    /** Log files are named after the program's settings base name. */
    public static String getLogFilePrefix() {
        return System.getProperty("ApplicationConfigBuilder.baseName", "application");
    }

    /**
     * Opens the log file (when file output is enabled) and, if asked for, sends standard error
     * into it. A log file that can't be opened leaves the console as the only output.
     */
    public static synchronized void init() {
        if (fileEnabled && file == null) {
            File dir = new File(getLogDirectory());
            dir.mkdirs();
            try {
                file = new PrintStream(new FileOutputStream(new File(dir, getLogFilePrefix() + ".log"), true), true, "UTF-8");
            } catch (IOException e) {
                warn("Can't open log file in " + dir + ": " + e);
            }
        }
        if (redirectStandardError && file != null)
            System.setErr(file);
    }

    /** Uncaught exceptions of every thread go to the log. */
    public static void redirectExceptions() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                logException(ERROR, e);
            }
        });
    }

    public static void logSystemInfo() {
        String[] keys = { "java.version", "java.vendor", "os.name", "os.version", "os.arch", "user.dir", "user.home" };
        for (int i = 0; i < keys.length; i++)
            log(INFO, keys[i] + ": " + System.getProperty(keys[i]));
        Runtime rt = Runtime.getRuntime();
        log(INFO, "max memory: " + rt.maxMemory() / (1024 * 1024) + " MB, processors: " + rt.availableProcessors());
    }

    public static boolean isEnabled(long flags) {
        return (level & flags) != 0;
    }

    public static boolean isLoggable(int flags) {
        return isEnabled(flags);
    }

    public static void log(long flags, String message) {
        if (isEnabled(flags))
            print(flags, message, null);
    }

    public static void log(long flags, Throwable t) {
        logException(flags, t);
    }

    public static void log(String message) {
        log(INFO, message);
    }

    public static void write(long flags, String message) {
        log(flags, message);
    }

    public static void trace(long flags, String message) {
        log(flags, message);
    }

    public static void debug(long flags, String message) {
        log(flags, message);
    }

    public static void debug(String message) {
        log(DEBUG, message);
    }

    public static void debug(Throwable t) {
        logException(DEBUG, t);
    }

    public static void info(String message) {
        log(INFO, message);
    }

    public static void warn(String message) {
        log(WARNING, message);
    }

    public static void error(String message) {
        log(ERROR, message);
    }

    public static void error(Throwable t) {
        logException(ERROR, t);
    }

    public static void exception(Throwable t) {
        logException(ERROR, t);
    }

    public static void logException(long flags, Throwable t) {
        if (isEnabled(flags))
            print(flags, String.valueOf(t), t);
    }

    public static void debugException(Throwable t) {
        logException(DEBUG, t);
    }

    /** An exception of debug interest. */
    public static void logDebug(Throwable t) {
        logException(DEBUG, t);
    }

    /** An error. */
    public static void logError(Throwable t) {
        logException(ERROR, t);
    }

    /** A fatal error. */
    public static void logFatal(Throwable t) {
        logException(ERROR, t);
    }

    private static synchronized void print(long flags, String message, Throwable t) {
        StringBuilder line = new StringBuilder(TIME.format(new Date()));
        line.append(' ').append(levelName(flags));
        if (logThreadInfo)
            line.append(" [").append(Thread.currentThread().getName()).append(']');
        line.append(' ').append(message);
        if (consoleEnabled)
            print(console, line, t);
        if (file != null)
            print(file, line, t);
    }

    private static void print(PrintStream out, CharSequence line, Throwable t) {
        out.println(line);
        if (t != null)
            t.printStackTrace(out);
        out.flush();
    }

    private static String levelName(long flags) {
        if ((flags & ERROR) != 0)
            return "ERROR";
        if ((flags & WARNING) != 0)
            return "WARN";
        if ((flags & INFO) != 0)
            return "INFO";
        if ((flags & DEBUG) != 0)
            return "DEBUG";
        return (flags & DETAIL) != 0 ? "DETAIL" : "TRACE";
    }
}
