package esign;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Arranges a set of property sections in a single column. The layout uses
 * the <code>GridBagLayout</code> to construct its arrangement.
 */

public final class PropertySectionLayout {

	/**
	 * Null until setSections is called, and every method below iterates it.
	 */
	private PropertySection[] sections;
	private boolean created = false;

	PropertySectionLayout() {
		super();
	}

	/**
	 * This implementation arranges each section in a column using the grid bag
	 * constraints <code>gridx = 0</code> and <code>fill = GridBagConstraints.HORIZONTAL</code>.
	 * Also, a glue component is added at the end, allowing each section to float
	 * in the top of the grid.
	 */
	public final Component createControl(SelectionListPart listPart) {

		JPanel container = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		// The shared constraints are handed to the list part so that each section's attach uses
		// them. They are cleared once all sections are placed.
		listPart.setConstraints(constraints);

		for (int i = 0; i < sections.length; i++) {
			PropertySection section = sections[i];

			constraints.gridx = 0;
			// Moves one row past the previous cell. Since gridy starts at 0 and gridheight
			// defaults to 1, the sections occupy rows 1, 2, 3 and so on.
			constraints.gridy = constraints.gridy + constraints.gridheight;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.BASELINE_LEADING;
			constraints.insets.bottom = constraints.insets.right = constraints.insets.left = 0;
			constraints.insets.top = 4;
			constraints.fill = GridBagConstraints.HORIZONTAL;

			section.attach(container, listPart);

		}

		listPart.setConstraints(null);

		// Fill in the rest of the view
		constraints.gridx++;
		constraints.gridy++;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		container.add(Box.createGlue(), constraints);

		// refresh does nothing until this flag is set.
		created = true;

		return container;

	}

	/**
	 * Iterates through the property sections defined and calls
	 * <code>onActivate()</code> on each until all sections are
	 * exhausted.
	 */

	public final void activate() {
		for (int i = 0; i < sections.length; i++) {
			PropertySection section = sections[i];
			section.onActivate();
		}

	}

	/**
	 * Iterates through the property sections defined and calls
	 * <code>onDeactivate()</code> on each until all sections are exhausted.
	 */

	public final void deactivate() {
		for (int i = 0; i < sections.length; i++) {
			PropertySection section = sections[i];
			section.onDeactivate();
		}

	}

	/**
	 * Iterates through the property sections defined and calls
	 * <code>attachModel(editor, selection)</code> on each until all sections are
	 * exhausted.
	 */

	public final void setInput(AbstractEditorController editor, Selection selection) {
		for (int i = 0; i < sections.length; i++) {
			PropertySection section = sections[i];
			section.attachModel(editor, selection);
		}

	}

	/**
	 * @param sections
	 *            The sections to set.
	 */
	final void setSections(PropertySection[] sections) {
		this.sections = sections;
	}

	/**
	 * @return Returns the created.
	 */
	public final boolean isCreated() {
		return created;
	}

	public final void refresh() {
		if (created) {
			for (int i = 0; i < sections.length; i++) {
				PropertySection section = sections[i];
				section.refresh();
			}
		}
	}

}
