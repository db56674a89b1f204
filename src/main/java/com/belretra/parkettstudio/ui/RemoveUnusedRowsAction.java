package com.belretra.parkettstudio.ui;

import com.belretra.util.Utilities;

import esign.QuoteLine;
import esign.PricedLine;
import esign.Invoice;
import esign.Section;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Diese Klasse implementiert eine Aktion, die die Angebotstabelle mit dem
 * aktuellen Angebot abgleicht und nicht mehr enthaltene Zeilen entfernt.
 */
public final class RemoveUnusedRowsAction
    implements ActionListener {

  /** Eigentümer der Aktion. */
  private QuoteCreator owner;

  /**
   * Erzeugt ein neues {@link RemoveUnusedRowsAction}-Objekt.
   *
   * @param owner Anwendung, deren Angebotstabelle bearbeitet wird.
   */
  protected RemoveUnusedRowsAction(QuoteCreator owner) {
    this.owner = owner;
  }

  /**
   * Wird von Swing aufgerufen, um die Zeilen des aktuellen Angebots in die
   * Tabelle zu übernehmen und alle übrigen Positionen zu entfernen.
   *
   * @param event Ignoriert.
   */
  public final void actionPerformed(ActionEvent event) {

    // Aktueller Zustand
    Invoice quote = owner.createEmptyQuote();

    ProjectTreeTableModel model =
        (ProjectTreeTableModel)owner.quoteTable.getModel();

    // Collects every object still contained in the current quote. The cleanup loop below keeps
    // these rows and removes other rows.
    HashSet found = new HashSet(model.getRowCount());

    List sections = quote.getSections();
    for (int j = 0; j < sections.size(); j++) {
      Section section = (Section) sections.get(j);
      int idx = findSectionRow(model, section);
      // Existing sections are matched by name. A new section is inserted at getRowCount() - 1,
      // which is before the last row.
      if (idx == -1) {
        idx = model.insertRow(model.getRowCount() - 1, section);
      }
      found.add(model.getUserObjectAt(idx));

      // The lines are copied and then cleared from the section before insertion. Each insert uses
      // the index returned by the previous one.
      List list = new ArrayList(section.getLines());
      section.clearLines();
      for (int i = 0; i < list.size(); i++) {
        QuoteLine line = (QuoteLine) list.get(i);
        idx = model.insertRow(idx, line);
        found.add(line);
      }
    }

    boolean needRemove = false;
    int start = model.getRowCount() - 1;
    // The scan runs backwards so that removals don't shift rows still to be visited. An unfound
    // section is removed only if it is empty and a PricedLine below it was just removed; other row
    // types are kept.
    for (int i = start; i >= 0; i--) {
      Object item = model.getUserObjectAt(i);
      if (!found.contains(item)) {
        if (item instanceof PricedLine) {
          model.removeRow(i);
          needRemove = true;
        } else if (item instanceof Section) {
          Section section = (Section) item;
          if (section.getLines().isEmpty() && needRemove) {
            model.removeRow(i);
            needRemove = false;
          }
        }
      }
    }
  }

  /**
   * Sucht nach einer Zeile, die den gleichen Titel wie die angegebene Sektion
   * hat.
   *
   * @param model   Tabellenmodell, das nach Elementen durchsucht wird.
   * @param section Sektion, deren Titel gesucht wird.
   *
   * @return Index des Elements, das die gleiche Sektion darstellt oder <code>-1
   *   </code>, wenn es nicht gefunden wurde.
   */
  private static int findSectionRow(final ProjectTreeTableModel model,
                                    Section section) {
    String name = section.getName();
    // Sections are compared by name only, and the first match wins.
    for (int idx = 0; idx < model.getRowCount(); idx++) {
      Object item = model.getUserObjectAt(idx);
      if (item instanceof Section &&
          Utilities.equals(name, ((Section) item).getName())) {
        return idx;
      }
    }

    return -1;
  }

}
