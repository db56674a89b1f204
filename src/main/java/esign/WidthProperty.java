/*
 * Spinner editor for Shape.WidthC that starts at 1, steps by 0.1, has no bounds, and applies edits
 * through a ControlPointsCommand.
 */
package esign;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class WidthProperty extends CheckedSpinnerEditor {
  public WidthProperty() {
    super("Shape.WidthC", "Width");
  }

	@Override
	protected final SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel(new Double(1),
								  		null,
								  		null,
								  		new Double(0.1));
	}
	
	@Override
	protected final SetPropertyValueCommand newCommand(final String name) {
		return new ControlPointsCommand(name);
	}
}
