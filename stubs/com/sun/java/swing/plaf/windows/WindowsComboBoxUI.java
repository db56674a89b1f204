/*
 * Stand-in for the JDK's Windows combo box UI, which exists only in Windows JDKs. A plain
 * subclass of Swing's basic combo box UI, so the project's subclasses (custom popups) run on it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
