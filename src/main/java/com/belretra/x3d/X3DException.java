/*
 * Checked exception for X3D errors that carries only a message.
 */
package com.belretra.x3d;

public final class X3DException extends Exception {
  public X3DException(String message) {
    super(message);
  }
}
