package com.belretra.assortment.csv;

import com.belretra.assortment.Utilities;
import com.belretra.util.ApplicationConfig;

import esign.LimitedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * CsvPropertiesControl class dealing with properties of CSV files
 */
public class CsvPropertiesControl implements CsvConstants {

	/** Field used to set the column separator **/
    private LimitedTextField columnSeparatorField;
    /** Field used to set the decimal separator**/
    private LimitedTextField decimalSeparatorField;
    /** Field used to set the text limiter **/
    private LimitedTextField textLimiterField;
    /** Boolean used to say if the header is present or no **/
    private JCheckBox withHeadersBox;

    /**
     * Create and build the panel
     * @return built JPanel
     */
    public final JPanel buildPanel() {
        // Labels sit in grid column 1 and fields in column 2. The checkbox starts at column 0 and
        // spans three columns.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 10, 10);
        gbc.gridwidth = 1;

        JLabel label = new JLabel(Utilities.getString("CsvPropertiesControl.columnSeparator.label"));
        gbc.gridx = 1;
        gbc.gridy = 0;
        panel.add(label, gbc);

        // Each field takes one character. The export writer uses the separator and limiter strings
        // whole, but only the first character of the decimal separator.
        columnSeparatorField = new LimitedTextField(1);
        columnSeparatorField.setMaxLength(1);
        gbc.gridx++;
        panel.add(columnSeparatorField, gbc);

        label = new JLabel(Utilities.getString("CsvPropertiesControl.decimalSeparator.label"));
        gbc.gridx = 1;
        gbc.gridy++;
        panel.add(label, gbc);

        decimalSeparatorField = new LimitedTextField(1);
        decimalSeparatorField.setMaxLength(1);
        gbc.gridx++;
        panel.add(decimalSeparatorField, gbc);

        label = new JLabel(Utilities.getString("CsvPropertiesControl.textLimiter.label"));
        gbc.gridx = 1;
        gbc.gridy++;
        panel.add(label, gbc);

        textLimiterField = new LimitedTextField(1);
        textLimiterField.setMaxLength(1);
        gbc.gridx++;
        panel.add(textLimiterField, gbc);

        withHeadersBox = new JCheckBox(Utilities.getString("CsvPropertiesControl.withHeaders.label"));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 3;
        panel.add(withHeadersBox, gbc);

        //Set the value in the different fields. Values are retrieved from the application configuration
        columnSeparatorField.setText(ApplicationConfig.getProperty("CsvExport.ColumnSeparator"));
        // When no decimal separator is configured, the locale's one is shown, which is the same
        // fallback the export writer uses.
        char decimal = Utilities.symbols.getDecimalSeparator();
        String decimalStr = ApplicationConfig.getProperty("CsvExport.DecimalSeparator");
        if (decimalStr == null || decimalStr.length() == 0) {
            decimalStr = String.valueOf(decimal);
        }
        decimalSeparatorField.setText(decimalStr);
        textLimiterField.setText(ApplicationConfig.getProperty("CsvExport.TextLimiter"));
        // Only "true", ignoring case, ticks the box. A missing property leaves it clear.
        boolean withHeaders = Boolean.valueOf(ApplicationConfig.getProperty("CsvExport.Header"));
        withHeadersBox.setSelected(withHeaders);

        return panel;
    }

    /**
     * Validate the created panel
     * @return null if everything OK, otherwise the error message
     */
    public final String validate() {
    	//The column separator field must be filled
        if (columnSeparatorField.getText().length() == 0) {
            return Utilities.getString("CsvPropertiesControl.columnSeparator.error");
        }
      //The decimal separator field must be filled
        if (decimalSeparatorField.getText().length() == 0) {
        	return Utilities.getString("CsvPropertiesControl.decimalSeparator.error");
        }
        // An empty text limiter is accepted, and strings are then exported without limiters.
        return null;
    }

    /**
     * Save the properties information in the application configuration
     * @return always true
     */
    public final boolean save() {
        // Must follow buildPanel, which creates the fields. Nothing here calls validate, so empty
        // values are saved unless the caller checks first.
        ApplicationConfig.setProperty("CsvExport.ColumnSeparator", columnSeparatorField.getText());
        ApplicationConfig.setProperty("CsvExport.DecimalSeparator", decimalSeparatorField.getText());
        ApplicationConfig.setProperty("CsvExport.TextLimiter", textLimiterField.getText());
        ApplicationConfig.setProperty("CsvExport.Header", Boolean.toString(withHeadersBox.isSelected()));
        return true;
    }
}
