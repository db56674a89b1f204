package esign;

import javax.swing.JPanel;

/**
 * Base class of the wizard panels
 */
public abstract class ModelPanel extends JPanel {

	protected WizardDialog model;

	/**
	 * Sets a reference to the containing wizard
	 * 
	 * @param model
	 *            The parent WizardDialog
	 */
	public final void setModel(final WizardDialog model) {
		this.model = model;
	}

	/**
	 * Hook for initialization when showing the panel.
	 */
	public void activate() {
	}

	/**
	 * Hook for validation & cleanup when hiding the panel.
	 */
	public void deactivate() {
	}

	/**
	 * Determines the next panel to show.
	 * 
	 * @return Name of next panel in workflow.
	 */
	@Override
	public String getName() {
		// Returns the wizard's next panel name instead of the component name, so setModel must
		// have been called first.
		return model.nextPanelName();
	}
}
