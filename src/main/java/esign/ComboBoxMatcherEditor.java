/*
 * Turns each selection in a combo box into a filter change for a Glazed Lists matcher. Every
 * action event reads the selected item, derives an id from it according to the type given at
 * construction, and fires a new ValueMatcher carrying that id and the type. A null selection fires
 * nothing.
 */
package esign;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

public final class ComboBoxMatcherEditor extends AbstractMatcherEditor implements ActionListener {

	private static Logger log = Logger.getLogger("com.belretra.commerce.gui.ComboBoxMatcher");

	private JComboBox comboBox;
	private int type;

	public ComboBoxMatcherEditor(JComboBox comboBox, int type) {
		super();

		this.comboBox = comboBox;
		this.type = type;

		// Registering here means every later selection in the box reaches actionPerformed.
		comboBox.addActionListener(this);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Object selectedItem = this.comboBox.getSelectedItem();

		if (selectedItem != null) {
			if (selectedItem instanceof String) {
				// Any String item maps to the NO_VALUE id rather than to an entity id.
				int noValue = ValueMatcher.NO_VALUE;

				this.fireChanged(new ValueMatcher(noValue, this.type));
			} else {
				// If the item's class does not fit the type, as with a Customer selected under
				// type 1, the cast fails, the error is logged and no change is fired; an unknown
				// type throws IllegalArgumentException, which is not caught here.
				try {
					int id;

					// For an Invoice, type 1 reads the sales representative, 3 the customer and 2
					// the building project.
					if (selectedItem instanceof Invoice) {
						Invoice invoice = (Invoice) selectedItem;

						if (this.type == 1) {
							id = invoice.getSalesRepresentative().getId();
						} else if (this.type == 3) {
							id = invoice.getCustomer().getId();
						} else if (this.type == 2) {
							id = invoice.getBuildingProject().getId();
						} else {
							throw new IllegalArgumentException("DAO-Type not known! (" + this.type + ")");
						}
					} else if (this.type == 1) {
						id = ((ItemInfo) selectedItem).getId();
					} else if (this.type == 3) {
						id = ((Customer) selectedItem).getId();
					} else if (this.type == 2) {
						id = ((AddressInfo) selectedItem).getId();
					} else {
						throw new IllegalArgumentException("DAO-Type not known! (" + this.type + ")");
					}

					this.fireChanged(new ValueMatcher(id, this.type));
				} catch (ClassCastException e) {
					log.log(Level.SEVERE, "DAO-Type not known!", e);
				}
			}
		}
	}
}
