/*
 * Stand-in for the JDK's Windows look and feel, which exists only in Windows JDKs. A plain
 * subclass of the Metal look and feel under the Windows class name, so the code that tests for
 * the Windows look and feel compiles; it is never the look and feel in use on this platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
