package com.belretra.parkettstudio.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Diese Klasse beobachtet Veränderungen im Eingabetext der Suchanfrage.
 */
final class ProjectSearchFieldListener
    implements DocumentListener {

  /** Eigentümer des Listeners. */
  private ProjectPanel owner;

  /**
   * Erzeugt ein neues {@link ProjectSearchFieldListener}-Objekt.
   *
   * @param owner Panel mit dem Suchfeld.
   */
  ProjectSearchFieldListener(ProjectPanel owner) {
    this.owner = owner;
  }

  /**
   * Änderungen der Attribute werden ignoriert.
   *
   * @param e Ignoriert.
   */
  public final void changedUpdate(DocumentEvent e) {
  }

  /**
   * Ruft {@link #updateButton()} auf, um den Knopf neben dem
   * Eingabefeld anzupassen.
   *
   * @param e Ignoriert.
   */
  public final void insertUpdate(DocumentEvent e) {
    updateButton();
  }

  /**
   * Ruft {@link #updateButton()} auf, um den Knopf neben dem
   * Eingabefeld anzupassen.
   *
   * @param e Ignoriert.
   */
  public final void removeUpdate(DocumentEvent e) {
    updateButton();
  }

  /**
   * Diese Methode stellt sicher, dass der Knopf nur aktiv ist, wenn
   * etwas in das Suchfeld geschrieben wurde.
   */
  private void updateButton() {
    String query = owner.searchField.getText();
    // The button is enabled whenever the field holds at least one character, whitespace included.
    final boolean enabled = (query != null && query.length() > 0);
    // setEnabled is called only when the state changes, so not every keystroke fires a property
    // change.
    if (owner.clearButton.isEnabled() != enabled) {
      owner.clearButton.setEnabled(enabled);
    }
  }
}
