/*
 * Turns the editor's opacity spinner percentage into a 0 to 255 alpha and stores it on the editor.
 * It then recolors every ShapeNode in the layer manager and schedules one refresh, only if at
 * least one shape was updated.
 */
package esign;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Listener for opacity adjustments
public final class OpacityListener implements ChangeListener
{
	/* Parent */

	private EditorPanel editor;

	/**
	* Construct listener
	*/
	protected OpacityListener(EditorPanel editor) {
		this.editor = editor;
	}

	/**
	* Converts a opacity percentage into a alpha value
	*/
	protected static int toAlpha(double percentage) {
		// Truncates: 50 percent gives 127.5, which becomes 127.
		return (int)(percentage*((double)0xff)/100.0);
	}

	/**
	* ChangeListener method
	*/
	@Override
	public final void stateChanged(final ChangeEvent ev)
	{
		final int newAlpha = toAlpha(
			((Number)editor.opacitySpinner.getValue()).intValue());
		// An unchanged alpha skips both recoloring and refresh.
		if (newAlpha == editor.opacityValue)
			return;
		editor.opacityValue = newAlpha;

		List shapes = editor.layerManager.getItems();
		if (shapes.size() > 0)
		{
			boolean atLeastOne = false;
			for (int i = shapes.size() - 1; i >= 0; i--)
			{
				Object ent = shapes.get(i);
				if (ent instanceof ShapeNode)
				{
					((ShapeNode) ent).updateColor();
					atLeastOne = true;
				}
			}
			if (atLeastOne)
				editor.layerManager.scheduleRefresh();
		}
	}
}
