package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Aktion für den "Ausschneiden"-Menubefehl des Editors.
 */
public final class CutMenuAction extends AbstractMenuAction {

	private QuoteCreator editor;

	/**
	 * Erzeugt einen neuen Menu-Befehl.
	 * 
	 * @param quoteEditor
	 *            der Editor, dessen Tabelle den Befehl ausführt.
	 */
	public CutMenuAction(QuoteCreator quoteEditor) {
		super("CutAction");
		this.editor = quoteEditor;
	}

	/**
	 * Executes the <code>cut</code> action of the quote table.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Runs the table's own "cut" action. The event is rebuilt with the table as source so the
		// action works on the table; id, command, time and modifiers are kept.
		Action cut = editor.quoteTable.getActionMap().get("cut");
		cut.actionPerformed(new ActionEvent(editor.quoteTable, e.getID(), e.getActionCommand(), e.getWhen(),
				e.getModifiers()));
	}
}
