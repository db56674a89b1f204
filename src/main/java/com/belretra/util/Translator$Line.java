package com.belretra.util;

public class Translator$Line {

  String text, key;

  public Translator$Line(String str) { text = str; }

  
  /**
   * Lines with the same non-null key are equal; others compare by identity.
   */
  public boolean equals(Object o)
  {
    if (key != null && o instanceof Translator$Line) {
      Translator$Line obj = (Translator$Line)o;
      if (key.equals(obj.key))
        return true;
    }
    return super.equals(o);
  }

  public String toString() { return text.toString(); }
}
