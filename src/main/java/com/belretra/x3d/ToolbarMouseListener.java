/*
 * Handles clicks and hover on the X3DHelpPanel toolbar buttons by comparing the event's component
 * with each button field. A click toggles the panel state, saves an image, returns to the default
 * view, adds a named view, or shows control help, and then returns keyboard focus to the browser
 * component. Entering a button writes its help text into the info label and exiting clears it,
 * each followed by invalidate and validate so the label is laid out again.
 */
package com.belretra.x3d;

import com.belretra.generic_client.B3DClient;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

/**
 * A MouseListener for the toolbar buttons and their mouseOver help.
 */
final class ToolbarMouseListener implements MouseListener
{

	private X3DHelpPanel controlPanel;

	ToolbarMouseListener(X3DHelpPanel panel)
	{
		this.controlPanel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent evt)
	{
		if (evt.getComponent() == this.controlPanel.minimizeButton)
		{
			// State toggles between 0 and 1; any other value becomes 0.
			controlPanel.setState((controlPanel.state == 0) ? 1 : 0);
		}
		else if (evt.getComponent() == this.controlPanel.saveImageButton)
		{
			controlPanel.saveImage();
		}
		else if (evt.getComponent() == this.controlPanel.defaultViewButton)
		{
			this.controlPanel.browser.getCamera().zoomToExtent(this.controlPanel.browser.animateViews);
			// Index 0 in the selector stands for the default view, matching the zoomToExtent call
			// above.
			if (this.controlPanel.viewsEnabled)
				this.controlPanel.viewSelector.setSelectedIndex(0);
		}
		else if (evt.getComponent() == this.controlPanel.editViewButton)
		{
			// The dialog is modal, so getName below runs only after it is closed; null means
			// cancelled.
			NameDialog dialog = new NameDialog(B3DClient.instance.getMainFrame());
			
			String name = dialog.getName();
			if (name != null)
			{
				this.controlPanel.helper.addView(name);
				this.controlPanel.refreshViewList();
				this.controlPanel.selectLastView();
				B3DClient.instance.disposeActions();
				
			}
		}
		else if (evt.getComponent() == this.controlPanel.controlInfoButton)
		{
			String infoText = X3DHelpPanel.getString("X3DHelpPanel.controlHelpText");
			String infoTitle = X3DHelpPanel.getString("X3DHelpPanel.controlHelpTitle");
			JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), infoText, infoTitle,
			JOptionPane.INFORMATION_MESSAGE);
		}
		// Runs after every click, including clicks on components that match no button.
		this.controlPanel.browser.getComponent().requestFocus();
	}

	@Override
	public final void mousePressed(MouseEvent evt)
	{
	}

	@Override
	public final void mouseReleased(MouseEvent evt)
	{
	}

	@Override
	public final void mouseEntered(MouseEvent evt)
	{
		if (evt.getComponent() == this.controlPanel.minimizeButton)
		{
			if (controlPanel.state == 0)
			{
				// In state 1 the minimize button sets no help text, so the label keeps whatever it
				// held.
				this.controlPanel.infoLabel.setText(this.controlPanel.minimizeText);
			}
		}
		else if (evt.getComponent() == this.controlPanel.saveImageButton)
		{
			this.controlPanel.infoLabel.setText(this.controlPanel.saveImageText);
		}
		else if (evt.getComponent() == this.controlPanel.defaultViewButton)
		{
			this.controlPanel.infoLabel.setText(this.controlPanel.defaultViewText);
		}
		else if (evt.getComponent() == this.controlPanel.editViewButton)
		{
			this.controlPanel.infoLabel.setText(this.controlPanel.editViewText);
		}
		else if (evt.getComponent() == this.controlPanel.controlInfoButton)
		{
			this.controlPanel.infoLabel.setText(this.controlPanel.controlText);
		}
		this.controlPanel.infoLabel.invalidate();
		this.controlPanel.controlPanel.validate();
	}

	@Override
	public final void mouseExited(MouseEvent evt)
	{
		this.controlPanel.infoLabel.setText(this.controlPanel.emptyText);
		this.controlPanel.infoLabel.invalidate();
		this.controlPanel.controlPanel.validate();
	}
}
