/*
 * Checks a license's state, reads its named options and supplies a request panel.
 */
package com.belretra.license;

abstract interface LicenseVerifier
{
  public abstract int checkLicenseState(boolean flag)
    throws LicenseException;
  
  public abstract String getOption(String name);
  
  public abstract RequestPanel getRequestPanel();
}
