package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for DJ Native Swing's native interface (see chrriis.dj.nativeswing.NSOption): the
 * stand-in components are plain Swing, so there is no native process to open.
 */
public final class NativeInterface {
    private NativeInterface() {
    }

    public static void open() {
    }
}
