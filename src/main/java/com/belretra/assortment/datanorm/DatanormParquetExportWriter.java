/*
 * Overrides only the header of the DATANORM writer, keeping the record layout and counting of the
 * base class. Its header stops after the manufacturer id field, which is always empty, and writes
 * no name or address fields: V;050;<type>;<yyyyMMdd>;<currency>;<title>;;;.
 */
package com.belretra.assortment.datanorm;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatanormParquetExportWriter extends DatanormExportWriter {

  @Override
  protected final void writeHeader(OutputStream out, String recordType, String title) {
    LogParameter context;
    (context = new LogParameter()).context = Utilities.getString("DatanormExportWriter.header");
    context.rowIndex = 0;
    // Reset here as in the base header, because the footer count depends on it.
    recordCount = 0;
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    String line = null;
    Calendar now = new GregorianCalendar();
    line = (new StringBuilder(
         "V;")).append("050;").
        append(recordType).append(";").
        append(padLeft(now.get(Calendar.YEAR), 4, "0")).
        append(padLeft(now.get(Calendar.MONTH) + 1, 2, "0")).
        append(padLeft(now.get(Calendar.DAY_OF_MONTH), 2, "0")).append(";").
        append(truncate(app.getAssortment().getCurrency(), 3, context)).append(";").
        append(truncate(title, 40, null)).append(";").
        append(";").
        append(truncate("", 13, context)).append(";")
        .toString();
    try {
      if (!writeLine(line, out)) addInvalidCharWarning(context);
    }
    catch (IOException e) {
      Log.logDebug(e);
      addWarning(e.getLocalizedMessage(), context);
    }
  }
}
