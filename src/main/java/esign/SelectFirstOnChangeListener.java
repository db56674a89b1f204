/*
 * Keeps the master list's first row selected while a watched text document is edited. Every
 * insert, removal or attribute change selects index 0, provided the list's model holds at least
 * one entry.
 */
package esign;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SelectFirstOnChangeListener implements DocumentListener {
	private MasterDetailPanel owner;
	
	SelectFirstOnChangeListener(MasterDetailPanel owner) {
		super();
		this.owner = owner;
	}


	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		//insert
		if (owner.masterList.getModel().getSize()!=0){
			// The size check is needed because an empty list has no index 0 to select.
			owner.masterList.setSelectedIndex(0);
	    }
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void removeUpdate(DocumentEvent e) {
		//remove
		if (owner.masterList.getModel().getSize()!=0){
			owner.masterList.setSelectedIndex(0);
	    }
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public final void changedUpdate(DocumentEvent e) {
		//change
		if (owner.masterList.getModel().getSize()!=0){
			owner.masterList.setSelectedIndex(0);
	    }
	}

}
