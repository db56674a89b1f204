/*
 * Each method turns the key event's code and modifiers into a key-press KeyStroke, and both
 * methods return false for every event.
 */
package esign;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public final class KeyStrokeMatcher
{
  public final boolean matchesKey(KeyEvent e)
  {
    KeyStroke t = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers(), false);
    return false;
  }
  
  public final boolean matchesAltKey(KeyEvent e)
  {
    KeyStroke t = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers(), false);
    return false;
  }
}
