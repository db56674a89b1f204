package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's component option (the native browser and file dialogs of
 * chrriis.dj.nativeswing, built on SWT, are not served): an option the stand-in components take
 * and ignore.
 */
public class NSOption {
}
