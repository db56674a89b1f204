package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for DJ Native Swing's native interface (see chrriis.dj.nativeswing.NSOption): the
 * stand-in components are plain Swing, so there is no native process to open.
 */
public final class NativeInterface {
    private static boolean open;

    private NativeInterface() {
    }

    public static void open() {
        open = true;
    }

    public static boolean isOpen() {
        return open;
    }
}
