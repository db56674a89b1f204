package com.belretra.license;

/**
 * Thrown by a verifier that cannot check its licence state.
 */
public class LicenseException extends Exception
{
  public LicenseException(String message)
  {
    super(message);
  }
}
