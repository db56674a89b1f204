/*
 * Event holding one int value, fixed at construction and read through getValue.
 */
package com.belretra.x3d;

import java.util.EventObject;

public final class ValueEvent extends EventObject {
  private int value;

  public final int getValue() {
    return this.value;
  }

  public ValueEvent(Object source, int v) {
    super(source);
    value = v;
  }
}
