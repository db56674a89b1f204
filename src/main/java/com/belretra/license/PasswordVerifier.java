/*
 * Gates access behind a login dialog whose username and password are compared with entries in a
 * Properties table, unless the PASSWORD_VERIFIER_PROTECTION setting holds something other than
 * true. A successful result is cached in the state field, and the request panel is a label that
 * reports invalid credentials.
 */
package com.belretra.license;

import com.belretra.util.ApplicationConfig;

import esign.LoginDialog;

import java.util.Properties;

public class PasswordVerifier extends AbstractVerifier {
  private Properties users;
  private int state = 0; 
  
  public PasswordVerifier() {
    users = new Properties();
    // TODO: load properties here
    throw new RuntimeException("user information loading mechanism needs to be reworked");
  }
  
  @Override
  public final int checkLicenseState(boolean ignoreBuffer) {
    if(state == 1) {
      return state;
    }
    
    // the password protection is active unless it has been switched off explicitly
    String s = ApplicationConfig.getProperty("PASSWORD_VERIFIER_PROTECTION");
    // Protection applies when the setting is missing or equals true ignoring case; any other value
    // grants access with no dialog.
    if(s == null || "true".equalsIgnoreCase(s)) {
      LoginDialog dialog = new LoginDialog(
          LicenseManager.getInstance().getFrame());
      String username = dialog.getUsername();
      // A null username leaves state unchanged, which is 0 here, because a state of 1 already
      // returned above.
      if(username != null) {
        String password = dialog.getPassword();
        // An unknown user gives a null reference password, which never equals the entered one.
        String referencePassword = users.getProperty(username);
        if(password.equals(referencePassword)) {
          state = 1;
        } else {
          state = 0;
        }
      }
    } else {
      state = 1;
    }
    return state;
  }

  @Override
  public final RequestPanel getRequestPanel() {
    return new PasswordVerifier$RequestLabel(this);
  }
}
