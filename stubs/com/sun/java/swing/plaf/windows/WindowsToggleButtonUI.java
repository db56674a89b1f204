/*
 * Stand-in for the JDK's Windows toggle button UI, which exists only in Windows JDKs. A plain
 * subclass of Swing's basic toggle button UI, so the project's subclasses draw on top of it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicToggleButtonUI;

public class WindowsToggleButtonUI extends BasicToggleButtonUI {
}
