package com.belretra.license;

import java.util.EventObject;

/**
 * Event of the LicenseManager, made when it closes the application.
 */
public class LicenseEvent extends EventObject
{
  public LicenseEvent(LicenseManager source)
  {
    super(source);
  }
}
