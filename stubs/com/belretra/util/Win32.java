package com.belretra.util;

/**
 * Stand-in for the project's binding to the Windows shell and volume API, whose native library
 * exists only on Windows. Here the binding is never available: getInstance() returns null and
 * getShellFolderPath(..) returns null, so the callers take their own non-Windows paths (AppFolders
 * keeps paths relative to the working directory, the licence check reads the machine id its own
 * way). It reports no volume serial or any other id, so it can never help a licence check pass.
 */
public final class Win32 {

    private Win32() {
    }

    /** The binding, or null where the Windows library is not available (always, here). */
    public static Win32 getInstance() {
        return null;
    }

    /** The path of a Windows shell folder (CSIDL constant), or null where there is none. */
    public static String getShellFolderPath(int csidl) {
        return null;
    }

    /** Would fill serialNo[0] with the system volume's serial number; here there is none. */
    public boolean getVolumeInformation(int[] serialNo) {
        return false;
    }
}
