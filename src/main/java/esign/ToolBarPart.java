/*
 * Container part whose UI is a toolbar that cannot float and has no border; subclasses fill it
 * through buildToolBar and can use the editor panel.
 */
package esign;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public abstract class ToolBarPart extends ToolEntryContainer {

	protected EditorPanel editor;

	public ToolBarPart(PaletteTool title, EditorPanel ed) {
		super(title);
		editor = ed;
	}

	@Override
	protected final JComponent createUI() {
		JToolBar toolbar;

		toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setBorder(null);

		// Subclasses add their buttons to the configured toolbar before it is returned.
		buildToolBar(toolbar);

		return toolbar;
	}

	protected abstract void buildToolBar(JToolBar toolbar);

}
