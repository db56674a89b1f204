/*
 * Writes assortment table rows as semicolon-separated DATANORM records to an OutputStream. Each
 * public export clears the warning list, then writes a V header record, the rows of one table or
 * of every table, and an E footer that carries a record count. Field values come from each table's
 * DatanormPropertyModel entries, which name either a column of the row or a fixed text, and are
 * cut to per-field maximum lengths. writeLine turns each character into one byte through
 * charMapping and counts lines in recordCount, which writeHeader resets and writeFooter reads.
 * Problems are not thrown but collected as texts that getWarnings returns.
 */
package com.belretra.assortment.datanorm;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.assortment.model.TableRow;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
  * writes the content of the data model in the DATANORM format into a given
  * OutputStream
  */

public class DatanormExportWriter implements AssortmentConstants,
                                             DatanormConstants {

  /**
   * Each pair maps a Java char code (first) to the single byte written for it (second); writeLine
   * scans it linearly only for characters that are not ASCII letters or digits, and any character
   * not listed is written as '?'.
   */
  private static int[][] charMapping = {

     { 32,  32}, // space to space
     { 33,  33}, // exclamation mark to exclamation mark
     { 34,  34}, // quotation mark to quotation mark
     { 35,  35}, // number sign to number sign
     { 36,  36}, // dollar to dollar
     { 37,  37}, // percent to percent
     { 38,  38}, // ampersand to ampersand
     { 39,  39}, // apostrophe to apostrophe
     { 40,  40}, // left parentheses to left parentheses
     { 41,  41}, // right parentheses to right parentheses
     { 42,  42}, // asterisk to asterisk
     { 43,  43}, // plus to plus
     { 44,  44}, // comma to comma
     { 45,  45}, // hyphen to dash
     { 46,  46}, // period to period
     { 47,  47}, // slash to slash

     { 58,  58}, // colon to colon
     { 59,  59}, // semi-colon to semi-colon
     { 60,  60}, // less than sign to less than sign
     { 61,  61}, // equals sign to equals sign
     { 62,  62}, // greater than sign to greater than sign
     { 63,  63}, // question mark to question mark
     { 64,  64}, // at sign to at sign

     { 94,  94}, // caret to caret
     { 95,  95}, // underscore to underscore
     { 96,  96}, // grave accent to grave accent

     {252, 129}, // u-umlaut to 129
     {228, 132}, // a-umlaut to 132
     {196, 142}, // A-umlaut to 142
     {246, 148}, // o-umlaut to 148
     {214, 153}, // O-umlaut to 153
     {220, 154}, // U-umlaut to 154
     {223, 225}, // sharp s to 225

     {176, 248}, // degree sign to 248
     {178, 253}, // superscribed 2 to 253
     {179, 254}  // superscribed 3 to 254
  };

  // maximum lengths of the record fields, indexed by field number - 1
  private static int[] fieldLengths = {1,  // 01
                                       1,  // 02
                                       15, // 03
                                       40, // 04
                                       40, // 05
                                       4,  // 06
                                       1,  // 07
                                       6,  // 08
                                       10, // 09
                                       4,  // 10
                                       3,  // 11
                                       10, // 12
                                       15, // 13
                                       13, // 14
                                       15, // 15
                                       13, // 16
                                       35, // 17
                                       35, // 18
                                       18, // 19
                                       15, // 20
                                       5,  // 21
                                       15, // 22
                                       1,  // 23
                                       15, // 24
                                       2,  // 25
                                       1,  // 26
                                       13, // 27
                                       17, // 28
                                       1   // 29
  };

  /**
   * Lines written since writeHeader last reset it; writeLine increments it for the header too, and
   * writeFooter derives its total from it, so an overriding writeHeader must also reset it.
   */
  protected int recordCount;

  /**
   * Holds warning texts in the order they occur; every public export clears it first, so it
   * reflects only the latest export.
   */
  private Vector warningList = new Vector();

  /**
   * One header and one footer surround the rows of every table the application returns, so all
   * tables share one record count; the header record type is A.
   */
  public final void exportNewItems(boolean updateOnly, OutputStream out) {
    warningList.clear();
    writeHeader(out, "A", Utilities.getString("DatanormExportWriter.NewItems"));
    AbstractAssortmentTable[] tables = DefaultAssortmentApp.instance.getTables();
    for (int i = 0; i < tables.length; i++) {
      writeNewItemRows(tables[i], updateOnly, out);
    }
    writeFooter(out);
  }

  /**
   * Same record sequence as the all-tables variant, limited to the given table.
   */
  public final void exportNewItems(AbstractAssortmentTable table, boolean updateOnly, OutputStream out) {
    warningList.clear();
    writeHeader(out, "A", Utilities.getString("DatanormExportWriter.NewItems"));
    writeNewItemRows(table, updateOnly, out);
    writeFooter(out);
  }

  /**
   * Price export with header type P; each table adds its P records through writePriceRows, and
   * failures end up in getWarnings instead of being thrown.
   */
  public final void exportPriceChanges(boolean updateOnly, OutputStream out) {
    warningList.clear();
    writeHeader(out, "P", Utilities.getString("DatanormExportWriter.PriceChanges"));
    AbstractAssortmentTable[] tables = DefaultAssortmentApp.instance.getTables();
    for (int i = 0; i < tables.length; i++) {
      writePriceRows(tables[i], updateOnly, out);
    }
    writeFooter(out);
  }

  public final void exportPriceChanges(AbstractAssortmentTable table, boolean updateOnly, OutputStream out) {
    warningList.clear();
    writeHeader(out, "P", Utilities.getString("DatanormExportWriter.PriceChanges"));
    writePriceRows(table, updateOnly, out);
    writeFooter(out);
  }

  protected void writeHeader(OutputStream out, String recordType, String title) {
    LogParameter context;
    (context = new LogParameter()).context = Utilities.getString("DatanormExportWriter.header");
    context.rowIndex = 0;
    recordCount = 0;
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    String line = null;
    Calendar now = new GregorianCalendar();
    // The manufacturer id prefers the configured ILN and falls back to the first name line cut to
    // 13 characters here, so the later truncate call sees it already short and adds no warning for
    // it.
    String manufacturerId = ApplicationConfig.getProperty("Manufacturer.iln");
    if (manufacturerId == null || manufacturerId.length() == 0) {
      manufacturerId = ApplicationConfig.getProperty("Manufacturer.name1");
      if (manufacturerId.length() > 13) {
        manufacturerId = manufacturerId.substring(0, 13);
      }
    }
    // Field order: V, 050, record type, date as yyyyMMdd (Calendar months start at 0, hence + 1,
    // so 5 March becomes 0305 after padding), currency up to 3 chars, title up to 40 chars cut
    // without a warning because its context is null, an empty field, manufacturer id, three name
    // lines, street, country, postal code and city.
    line = (new StringBuilder(
         "V;")).append("050;").
        append(recordType).append(";").
        append(padLeft(now.get(Calendar.YEAR), 4, "0")).
        append(padLeft(now.get(Calendar.MONTH) + 1, 2, "0")).
        append(padLeft(now.get(Calendar.DAY_OF_MONTH), 2, "0")).append(";").
        append(truncate(app.getAssortment().getCurrency(), 3, context)).append(";").
        append(truncate(title, 40, null)).append(";").
        append(";").
        append(truncate(manufacturerId, 13, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.name1"), 30, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.name2"), 30, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.name3"), 30, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.street"), 30, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.country"), 3, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.postalCode"), 9, context)).append(";").
        append(truncate(ApplicationConfig.getProperty("Manufacturer.city"), 30, context)).
        append(";")
        .toString();
    // A write failure is logged and turned into a warning rather than propagated, so the export
    // goes on with the rows.
    try {
      if (!writeLine(line, out)) addInvalidCharWarning(context);
    }
    catch (IOException e) {
      Log.logDebug(e);
      addWarning(e.getLocalizedMessage(), context);
    }
  }

  private void writeFooter(OutputStream out) {
    try {
      // recordCount already includes the header and every row, and the + 1 counts the footer
      // itself: a header and three rows give E;5;.
      writeLine("E;" + (recordCount + 1) + ";", out);
    }
    catch (IOException e) {
      LogParameter context;
      (context = new LogParameter()).context = Utilities.getString("DatanormExportWriter.footer");
      // rowIndex here is the footer's record position, not a table row.
      context.rowIndex = recordCount + 1;
      addWarning(e.getLocalizedMessage(), context);
    }
  }

  /**
   * writes one article record for each row of the given table
   */
  private void writeNewItemRows(AbstractAssortmentTable table, boolean updateOnly, OutputStream out) {
    // One context object is reused for all rows; rowIndex is set per row and the format methods
    // set columnName, so a warning names the row and column being formatted.
    LogParameter context;
    (context = new LogParameter()).context = table.getName();
    DatanormPropertyModel[] models = table.getPropertyModels();
    AssortmentTableModel model = table.getAssortmentModel();
    int rowCount = model.getRowCount();
    String line;
    for (int row = 0; row < rowCount; row++) {
      context.rowIndex = row;
      TableRow tr;
      // The row that isSameAs the model's template row is never exported.
      if ((tr = model.getRow(row)).isSameAs(model.getTemplateRow())) continue;
      line = null;
      // Rows not available are written only in update mode, as B;L;<field 3>;; with one empty
      // trailing field; a full export leaves them out.
      if (tr.isNotAvailable()) {
        if (!updateOnly) continue;
        line = (new StringBuilder(
          "B;")).append("L;")
            .append(formatText(models[2], tr, fieldLengths[2], context)).append(";")
            .toString() + ";";
      }
      else {
        line = "A;";
        // Mode field: A only for an update export of a row not flagged changed, N otherwise, so a
        // full export always starts records with A;N;.
        line += (updateOnly && !tr.isChanged()) ? "A;" : "N;";
        boolean wasChanged = false;
        // col is the zero-based field index, 2 to 28 covering fields 3 to 29 after the two literal
        // ones; col 8 (field 9) is formatted as a price and col 5 (field 6) as a unit.
        for (int col = 2; col < 29; col++) {
          String value = "";
          switch (col) {
            case 8:
              value = formatPrice(models[col], tr, fieldLengths[col], context);
              break;
            case 5:
              value = formatUnit(models[col], tr, fieldLengths[col], context);
              break;
            default:
              value = formatText(models[col], tr, fieldLengths[col], context);
          }
          // In update mode a changed source cell that formats to empty is written as a single
          // space, so a changed field never appears empty in the record; wasChanged notes that at
          // least one field changed.
          if (updateOnly && isFieldChanged(models[col], tr)) {
            wasChanged = true;
            if (value.length() == 0) value = " ";
          }
          line += value + ";";
        }
        // An update export writes the row only if one of its mapped cells is flagged changed,
        // whatever tr.isChanged() chose for the mode field.
        if (updateOnly && !wasChanged) continue;
      }
      try {
        // A false result means characters were written as '?'; the record still stands and only a
        // warning is added, and an IOException also becomes a warning before the next row is
        // tried.
        if (!writeLine(line, out)) addInvalidCharWarning(context);
      }
      catch (IOException e) {
        addWarning(e.getLocalizedMessage(), context);
      }
    }
  }

  /**
   * Writes one record per row holding fields 3, 7, 8 and the price field 9, e.g.
   * P;<f3>;<f7>;<f8>;1235; for a price of 12.35; template rows and rows not available are skipped.
   */
  private void writePriceRows(AbstractAssortmentTable table, boolean updateOnly, OutputStream out) {
    LogParameter context;
    (context = new LogParameter()).context = table.getName();
    DatanormPropertyModel[] models = table.getPropertyModels();
    AssortmentTableModel model = table.getAssortmentModel();
    int rowCount = model.getRowCount();
    for (int row = 0; row < rowCount; row++) {
      context.rowIndex = row;
      TableRow tr;
      if ((tr = model.getRow(row)).isSameAs(model.getTemplateRow()))
        continue;
      if (tr.isNotAvailable())
        continue;
      // In update mode a row is skipped when it is flagged changed or its field 3 source cell is
      // flagged changed.
      if (updateOnly && (tr.isChanged() || isFieldChanged(models[2], tr)))
        continue;
      String line = "P;";
      line += formatText(models[2], tr, fieldLengths[2], context) + ";";
      line += formatText(models[6], tr, fieldLengths[6], context) + ";";
      line += formatText(models[7], tr, fieldLengths[7], context) + ";";
      line += formatPrice(models[8], tr, fieldLengths[8], context) + ";"; // price

      try {
        if (!writeLine(line, out)) addInvalidCharWarning(context);
      }
      catch (IOException e) {
        addWarning(e.getLocalizedMessage(), context);
      }
    }
  }

  /**
   * True only when the model names a column that exists in the row's model and that cell is
   * flagged changed; fixed-text fields and unknown columns give false.
   */
  private static boolean isFieldChanged(DatanormPropertyModel model, TableRow tr) {
    if (model.getColumn() != null && model.getColumn().length()>0) {
      int colIndex;
      if ((colIndex = tr.getModel().getColumnIndex(model.getColumn())) != -1) {
        return tr.isCellChanged(colIndex);
      }
    }
    return false;
  }

  /**
   * appends a CR LF combination and writes the line into the OutputStream
   * @param line       the line to be written
   * @param out        the OutputStream
   * @throws IOException if an I/O error occurs.
   * @return false, if a character without DATANORM mapping had to be replaced by '?'.
   */
  protected final boolean writeLine(String line, OutputStream out) throws IOException {
    // ASCII letters and digits are written as their own byte, other characters through
    // charMapping, and unmapped ones as '?': "Grüße" becomes G, r, 129, 225, e, while "é" becomes
    // '?' and the call returns false.
    boolean converted = false;
    char ch;
    for (int i = 0; i < line.length(); i++) {
      if (((ch = line.charAt(i)) >= 'a' && ch <= 'z') ||
           (ch >= 'A' && ch <= 'Z') ||
           (ch >= '0' && ch <= '9')) {
        out.write((byte)ch);
      }
      else {
        boolean mapped = false;
        for (int j = 0; j < charMapping.length; j++) {
          if (ch == charMapping[j][0]) {
            out.write(charMapping[j][1]);
            mapped = true;
            break;
          }
        }
        if (!mapped) {
          out.write('?');
          converted = true;
        }
      }
    }
    // Every record ends with CR LF and counts once toward recordCount, even when characters were
    // replaced.
    out.write('\r');
    out.write('\n');
    recordCount++;
    return !converted;
  }

  /**
   * A mapped column must hold a BigDecimal, which is written with two implied decimals and no
   * point; a fixed text is written as is up to the field length.
   */
  private String formatPrice(DatanormPropertyModel format, TableRow tr, int fieldLength, LogParameter context) {
    if (format.getColumn() != null && format.getColumn().length() > 0) {
      int index = tr.getModel().getColumnIndex(format.getColumn());
      context.columnName = tr.getModel().getColumnName(index);
      BigDecimal number = (BigDecimal)tr.getValue(index);
      // Rounding is half up to two places, so 2.005 becomes 2.01 and 7 becomes 7.00.
      if (number.scale() != 2)
        number = number.setScale(2, BigDecimal.ROUND_HALF_UP);
      String value = number.toString();
      // With scale 2 the string always contains a point, which is dropped: 12.35 gives 1235, 0
      // gives 000 and -1.5 gives -150.
      int pos = value.lastIndexOf(".");
      String first = value.substring(0, pos);
      // An integer part over 8 digits only adds a warning; the value is still written in full, and
      // fieldLength is not applied on this path.
      if (first.length() > 8) {
        addWarning(Utilities.getString("DatanormExportWriter.priceTooLarge"), context);
      }
      String last = value.substring(pos + 1);
      while (last.length() < 2) last += "0";
      return first + last;
    } else if (format.getText() != null) {
      return truncate(format.getText(), fieldLength, context);
    } else {
      // Without a column or text the price field is written as 0.
      return "0";
    }
  }

  private String formatUnit(DatanormPropertyModel format, TableRow tr, int fieldLength, LogParameter context) {
    if (format.getColumn() != null && format.getColumn().length() > 0) {
      int index = tr.getModel().getColumnIndex(format.getColumn());
      context.columnName = tr.getModel().getColumnName(index);
      String id = ((KeyValueModel)tr.getValue(index)).getId();
      try {
        // The unit id is translated through the resource key Abrechnungseinheit.<id>.datanorm, and
        // the looked-up text is returned without truncation.
        return Utilities.getString("Abrechnungseinheit." + id + ".datanorm");
      }
      catch (RuntimeException e) {
        // If the lookup throws a RuntimeException, the raw id is written instead, cut to the field
        // length, or empty if the id is null.
        addWarning(Utilities.getString("DatanormExportWriter.unknownUnit"), context);
        return id == null ? "" : truncate(id, fieldLength, context);
      }
    } else if (format.getText() != null) {
      return truncate(format.getText(), fieldLength, context);
    } else {
      return "";
    }
  }

  /**
   * The cell value's toString is cut to the field length; columnName is set first so a truncation
   * warning names the column.
   */
  private String formatText(DatanormPropertyModel format, TableRow tr, int fieldLength, LogParameter context) {
    if (format.getColumn() != null && format.getColumn().length() > 0) {
      int index = tr.getModel().getColumnIndex(format.getColumn());
      context.columnName = tr.getModel().getColumnName(index);
      Object value = tr.getValue(index);
      return truncate(value.toString(), fieldLength, context);
    } else if (format.getText() != null) {
      return truncate(format.getText(), fieldLength, context);
    } else {
      return "";
    }
  }

  /**
   * Null yields an empty string with no warning; a longer value keeps its first maxLength
   * characters ("ABCDEFG" with 3 gives "ABC") and adds a warning only when a context is given.
   */
  protected final String truncate(String value, int maxLength, LogParameter context) {
    if (value == null)
      return "";
    else {
      if (value.length() > maxLength) {
        if (context != null)
          addWarning(Utilities.getString("DatanormExportWriter.tooLong"), context);
        return value.substring(0, maxLength);
      }
      else
        return value;
    }
  }

  /**
   * Prepends ext until the length reaches size without ever shortening: padLeft(7, 2, "0") gives
   * 07, padLeft(12345, 4, "0") gives 12345.
   */
  protected static String padLeft(int value, int size, String ext) {
    String number = String.valueOf(value);
    while (number.length() < size) number = ext + number;
    return number;
  }

  protected final void addWarning(String warning, LogParameter context) {
    // The warning text is a MessageFormat pattern whose {0} is filled with the current column
    // name, then prefixed with the context and row index.
    String line = MessageFormat.format(warning,
                                       new Object[] {context.columnName});
    line = context.context + ", " +
        Utilities.getString("DatanormExportWriter.row") + " " +
        context.rowIndex + ": " +
        line;
    warningList.addElement(line);
  }

  protected final void addInvalidCharWarning(LogParameter context) {
    addWarning(Utilities.getString("DatanormExportWriter.replaceInvalidDatanormCharacter"), context);
  }

  /**
   * Returns the list itself, so a later export clears and refills what the caller holds.
   */
  public final Vector getWarnings() {
    return warningList;
  }

  /**
   * context information while writing the DATANORM data
   */
  public class LogParameter {
    /**
     * Zero-based row of the table model, or the record position for header and footer.
     */
    int rowIndex = 0;
    /**
     * Table name for rows, or the header or footer label.
     */
    String context = "";
    /**
     * Last column set by a format method; filled into {0} of warning patterns.
     */
    String columnName = "";

    /**
     * As a non-static inner class each instance belongs to a writer, so subclasses create it
     * inside their own methods as writeHeader does.
     */
    protected LogParameter() {
    }
  }

}
