/*
 * Decides whether the machine license holds, and keeps a valid result in a field so that later
 * calls return at once. checkLicenseState runs LicenseCheck.checkLicense and isValidProduct. It
 * then lets the license manager's revoke handler inspect the text of license.exw. For a license
 * with an expiration code, it compares the creation, expiry and current dates cut to whole days,
 * and uses a reference timestamp kept in ApplicationConfig to notice a clock that moved backwards.
 * getOption and getProductId hand out static values held by LicenseCheck.
 */
package com.belretra.license;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

class MaschineVerifier extends AbstractVerifier {
  // 0 = invalid, 1 = valid, 2 = revoked, 3 = expired
  private int state = 0;

  @Override
  public final int checkLicenseState(boolean ignoreBuffer) {
    // Only state 1 is cached, so revocation and expiry are not re-examined for the life of this
    // object once a check succeeds; ignoreBuffer is not consulted.
    if (state == 1) {
      return state;
    }
    
    // Clears an earlier revoked, expired or invalid result, so a failing LicenseCheck leaves 0.
    state = 0;
    
    if (LicenseCheck.checkLicense()) {
      Log.log("LICENSECHECK SUCCESSFUL");
      boolean valid = isValidProduct();

      if(valid)
        state = 1;
      
      // check if the license has been disabled
      if(state == 1) {
        LicenseManager.RevokeHandler revokeHandler = LicenseManager.getInstance().getRevokeHandler();
        if(revokeHandler != null) {
          String path = AppFolders.resolvePath(35, "license.exw");
          // readTextFile gives null when the file is absent or unreadable, and then no revocation
          // applies.
          String text = readTextFile(path);
          if(text != null) {
            // A true answer from the handler marks the license revoked and skips all date checks.
            if(revokeHandler.onRevoke(text.toUpperCase())) {
              state = 2;
              return state;
            }
          }
        }
      }

      // Date checks run only for a valid, unrevoked license with an expiration code; without one,
      // nothing here can make it expire.
      if(state == 1 && LicenseCheck.expirationCode != null) {
        // Calculates the creation and expiration dates
        Date creationDate = LicenseCheck.parseDate(LicenseCheck.creationCode);
        Date currentExpirationDate = LicenseCheck.parseDate(LicenseCheck.expirationCode);
        Date realDate = new Date();
        // Cutting each date to midnight makes the comparisons count whole days, so a license is
        // treated the same at every hour of a given day.
        Calendar calendarCreation = startOfDay(creationDate);
        Calendar calendarValidUntil = startOfDay(currentExpirationDate);
        Calendar calendarReal = startOfDay(realDate);
        
        // Checks the stored reference time stamp against the current time
        String stampedTime = ApplicationConfig.getProperty("MaschineVerifier.referenceTime");
        if (stampedTime != null) {
          long compareTime = Long.parseLong(stampedTime);
          Date referenceTime = new Date(compareTime);
          // A stored stamp later than now means the clock was set back since the last stamped
          // check, so the result becomes invalid.
          if (referenceTime.after(realDate)) {
            state = 0;
            LicenseManager.showErrorDialog(null,
                ApplicationConfig.getLocalizedString("TimeVerifier.referenceTimeError.message"),
                " (1)");
            return state;
          }
        }

        // Now check the license
        if(calendarReal.before(calendarCreation)) {
          state = 0;
          LicenseManager.showErrorDialog(null,
              ApplicationConfig.getLocalizedString("TimeVerifier.timeStampDeleted.message"),
              " (2)");
          return state;
        } else if(calendarReal.compareTo(calendarValidUntil) >= 0) {
          state = 3;
        } else {
          // still valid, but warn the user if the expiration date is approaching
          // soon.
          long remaining = (calendarValidUntil.getTime().getTime()
              - calendarReal.getTime().getTime()) / (1000 * 24 * 60 * 60);
          // remaining is whole days between the two midnights: expiry the 15th and today the 10th
          // gives 5, which shows the warning, while 8 days shows none.
          if(remaining <= 7) {
            LicenseManager.showError(null, MessageFormat.format(
                ApplicationConfig.getLocalizedString("MaschineVerifier.licenseExpires"),
                Long.valueOf(remaining)));
          }
        }
        
        // store the current time as the new reference time stamp
        ApplicationConfig.setProperty("MaschineVerifier.referenceTime", Long.toString(realDate.getTime()));
      }
    }

    return state;
  }

  /**
   * Returns a Calendar in the default time zone set to midnight of the given date; setting its own
   * millisecond value back makes it compute its time from the cleared fields.
   */
  private static Calendar startOfDay(Date date) {
    Calendar result = Calendar.getInstance();
    result.setTime(date);
    result.set(Calendar.HOUR_OF_DAY, 0);
    result.set(Calendar.MINUTE, 0);
    result.set(Calendar.SECOND, 0);
    result.set(Calendar.MILLISECOND, 0);
    result.setTimeInMillis(result.getTimeInMillis());
    return result;
  }

  /**
   * Reads the whole file as text in the platform default charset; returns null when the file does
   * not exist, or when reading throws, after logging the message.
   */
  private static String readTextFile(String fileName) {
    String result = null;

    File f = new File(fileName);
    if (f.exists()) {
      try {
        FileInputStream fis = new FileInputStream(f);

        byte[] content = Utilities.readAll(fis);

        fis.close();
        result = new String(content);
      } catch (Exception e) {
        Log.error(e.getMessage());
      }
    }
    return result;
  }

  @Override
  public final String getProductId() {
    return getOption("MaschineVerifier.productID");
  }

  @Override
  public final RequestPanel getRequestPanel() {
    return new LicenseRequest();
  }

  @Override
  public final String getOption(String tag) {
    String result = null;

    // Unknown tags give null; both known tags read static fields of LicenseCheck, the serial part
    // from checksum and the product id from dateCode.
    if (tag.equals("MaschineVerifier.serialPart")) {
      result = LicenseCheck.checksum;
      Log.log("SERIAL PART: " + result);
    } else if (tag.equals("MaschineVerifier.productID")) {
      result = LicenseCheck.dateCode;
      Log.log("PRODUCT ID: " + result);
    }
    
    Log.log("OPTION: " + result);

    return result;
  }
}
