/*
 * Builds a Swing panel where the user picks an assortment table and edits, for each changeable
 * DATANORM field, either its fixed text or its source column; commitValues writes the edits back
 * into the tables' property models. tableModels and rowEditors are indexed by table position in
 * the application's table list, with null slots for tables that have no property models or a
 * hidden tab, and tableIndexOf maps a combo position onto those slots. createPanel builds these
 * arrays and must run before commitValues. Static helpers read the models from XML elements and
 * copy texts and column ids to and from a Hashtable keyed by table name and field slot.
 */
package com.belretra.assortment.datanorm;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.editor.EachRowEditor;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.xml.Element;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * editor for the DATANORM field assignments of the assortment tables
 */

public class DatanormPropertiesControl implements DatanormConstants {

  private JComboBox tableSelector;
  /**
   * One JTable whose model and column-2 editor are swapped when another table is selected.
   */
  JTable table;
  /**
   * One model per table position; null where buildModels skipped the table.
   */
  DefaultTableModel[] tableModels;
  /**
   * Slot index into tableModels and rowEditors, not the combo position.
   */
  int selectedIndex;
  /**
   * Per table, an editor that gives each row of the content column its own cell editor.
   */
  EachRowEditor[] rowEditors;

  public final JPanel createPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0,0,10, 10);
    gbc.gridwidth = 1;

    JLabel label = new JLabel(Utilities.getString("DatanormPropertiesControl.table.label"));
    // gridy starts as GridBagConstraints.RELATIVE (-1), so this increment puts the label row at 0
    // and the later one puts the scroll pane at 1.
    gbc.gridx = 0; gbc.gridy++;
    gbc.gridwidth = 1;
    panel.add(label, gbc);
    tableSelector = new JComboBox();
    gbc.gridx++;
    panel.add(tableSelector, gbc);

    // The JTable and combo box must exist before buildModels, which fills the combo and hands the
    // table to each EachRowEditor.
    table = new JTable();
    buildModels();
    // Shows the first table that got a model, i.e. the one at combo position 0.
    selectedIndex = tableIndexOf(0);
    table.setModel(tableModels[selectedIndex]);
    table.getColumnModel().getColumn(0).setPreferredWidth(150);
    table.getColumnModel().getColumn(1).setPreferredWidth(80);
    table.getColumnModel().getColumn(2).setPreferredWidth(120);
    table.getColumnModel().getColumn(2).setCellEditor(rowEditors[selectedIndex]);

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(360, 216));
    gbc.gridx = 0; gbc.gridy++;
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(scrollPane, gbc);

    // Added after buildModels, so the addItem calls made while building do not trigger it.
    tableSelector.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        // Skipped tables leave gaps: with slot 0 skipped and slots 1 and 2 filled, combo position
        // 1 maps to slot 2.
        selectedIndex = tableIndexOf(cb.getSelectedIndex());
        table.setModel(tableModels[selectedIndex]);
        table.getColumnModel().getColumn(2).setCellEditor(rowEditors[selectedIndex]);
      }
    });

    return panel;
  }

  /**
   * Fills one table model and one row editor per shown table, with rows only for non-null
   * changeable fields in field order.
   */
  private void buildModels() {
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    AbstractAssortmentTable[] tables = app.getTables();
    tableModels = new DefaultTableModel[tables.length];
    rowEditors = new EachRowEditor[tables.length];
    String[] headers = new String[] {Utilities.getString("DatanormPropertiesControl.tableheader.field_description"),
                                  Utilities.getString("DatanormPropertiesControl.tableheader.content_source"),
                                  Utilities.getString("DatanormPropertiesControl.tableheader.content")};
    for (int i=0; i<tables.length; i++) {
      DatanormPropertyModel[] models = tables[i].getPropertyModels();
      if (models == null || app.isHiddenTab(tables[i].getAssortmentId())) continue;
      tableSelector.addItem(tables[i].getName());
      tableModels[i] = new DefaultTableModel(headers, 0);
      rowEditors[i] = new EachRowEditor(table);

      // Counts rows actually added, so row editors and commitValues address the same row numbers.
      int editableIndex = 0;
      for (int j=0; j<models.length; j++) {
        if (models[j] == null || !models[j].isChangeable()) continue;
        Vector data = new Vector(3);
        // Field Label
        String name = Utilities.getString("DatanormPropertiesControl.field" + (j + 1) + ".label");
        data.addElement(name);
        // Source
        if (models[j].getText() != null && models[j].getText().length()>0) {
          data.addElement(Utilities.getString("DatanormPropertiesControl.constantText"));
          data.addElement(models[j].getText());
          rowEditors[i].setRowEditor(editableIndex, new DefaultCellEditor(new JTextField()));
        }
        else if (models[j].getColumn() != null) {
          data.addElement(Utilities.getString("DatanormPropertiesControl.columnContent"));

          // create a list of all table columns
          JComboBox comboBox = new JComboBox();
          int colCount = tables[i].getColumnCount();
          for (int k = 0; k < colCount; k++) {
            comboBox.addItem(new KeyValueModel(tables[i].getAssortmentModel().getColumnIdentifier(k),
                                               tables[i].getColumnName(k)));
          }
          // The combo lists columns in model order, so the model's column index selects the
          // matching KeyValueModel as the initial value.
          int selectedColumnIndex = tables[i].getAssortmentModel().getColumnIndex(models[j].getColumn());
          // data is of type KeyValueModel
          data.addElement(comboBox.getItemAt(selectedColumnIndex));
          rowEditors[i].setRowEditor(editableIndex, new DefaultCellEditor(comboBox));
        }
        tableModels[i].addRow(data);
        editableIndex++;
      }
    }
  }

  /**
   * Maps a selector position to the index of the matching non-null slot in tableModels.
   */
  private int tableIndexOf(int selectorIndex) {
    for (int i = 0; i < tableModels.length; i++) {
      // Counts down selectorIndex at each filled slot and returns the slot where it reaches zero;
      // if none matches, slot 0 is returned.
      if (tableModels[i] != null && selectorIndex-- == 0) return i;
    }
    return 0;
  }

  /**
   * Repeats buildModels' skip rules exactly so editableIndex reaches the same rows; text rows
   * store the edited String and column rows store the chosen KeyValueModel's id; always returns
   * true.
   */
  public final boolean commitValues() {
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    AbstractAssortmentTable[] tables = app.getTables();
    for (int i=0; i<tables.length; i++) {
      DatanormPropertyModel[] models = tables[i].getPropertyModels();
      if (models == null || app.isHiddenTab(tables[i].getAssortmentId())) continue;
      int editableIndex = 0;
      for (int j=0; j<models.length; j++) {
        if (models[j] == null || !models[j].isChangeable()) continue;
        if (models[j].getText() != null && models[j].getText().length()>0) {
          String text = (String)tableModels[i].getValueAt(editableIndex, 2);
          models[j].setText(text);
        }
        else if (models[j].getColumn() != null) {
          KeyValueModel columnModel = (KeyValueModel)tableModels[i].getValueAt(editableIndex, 2);
          models[j].setColumn(columnModel.getId());
        }
        editableIndex++;
      }
    }
    return true;
  }

  public static DatanormPropertyModel[] readModels(Element element) {
    // A null element yields null, which the other methods treat as a table without DATANORM
    // mapping and skip.
    if (element == null) return null;
    DatanormPropertyModel[] models = new DatanormPropertyModel[29];
    Vector fields = element.getChildren("Field");
    for (int i=0; i<fields.size(); i++) {
      DatanormPropertyModel model = DatanormPropertyModel.fromElement((Element)fields.elementAt(i));
      // Each Field child fills the slot of its 1-based index among the 29 fields; fields not given
      // stay null and a repeated index keeps the last child.
      models[model.getIndex()-1] = model;
    }
    return models;
  }

  /**
   * Applies stored values keyed <table name>.<slot>.text and .id, so field 9 of a table uses slot
   * 8; unlike the panel, hidden tabs are not skipped.
   */
  public static void restoreState(Hashtable properties) {
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    AbstractAssortmentTable[] tables = app.getTables();
    for (int i=0; i<tables.length; i++) {
      DatanormPropertyModel[] models = tables[i].getPropertyModels();
      if (models == null) continue;
      for (int j=0; j<models.length; j++) {
        if (models[j] == null || !models[j].isChangeable()) continue;
        String key = tables[i].getName()+"."+j+".text";
        if (properties.containsKey(key)) {
          models[j].setText((String)properties.get(key));
        }
        key = tables[i].getName()+"."+j+".id";
        if (properties.containsKey(key)) {
          models[j].setColumn((String)properties.get(key));
        }
      }
    }
  }

  /**
   * Writes a text entry only for non-empty text and an id entry whenever a column is set, under
   * the same keys restoreState reads.
   */
  public static void storeState(Hashtable properties) {
    DefaultAssortmentApp app = DefaultAssortmentApp.instance;
    AbstractAssortmentTable[] tables = app.getTables();
    for (int i=0; i<tables.length; i++) {
      DatanormPropertyModel[] models = tables[i].getPropertyModels();
      if (models == null) continue;
      for (int j=0; j<models.length; j++) {
        if (models[j] == null || !models[j].isChangeable()) continue;
        if (models[j].getText() != null && models[j].getText().length()>0) {
          properties.put(tables[i].getName()+"."+j+".text", models[j].getText());
        }
        if (models[j].getColumn() != null) {
          properties.put(tables[i].getName()+"."+j+".id", models[j].getColumn());
        }
      }
    }
  }
}
