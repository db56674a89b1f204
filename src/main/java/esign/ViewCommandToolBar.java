/*
 * Builds a rollover toolbar of four mutually exclusive toggle buttons that set the viewer's
 * default view command: select is 3, zoom 1, pan 2 and move cursor 0. Each button reports to
 * actionPerformed, which identifies the pressed button by reference and passes its code on. The
 * select button starts chosen.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * This class implements the separate view command panel.
 */
public final class ViewCommandToolBar extends JToolBar implements ActionListener {
    private Viewer viewController;
    private AbstractButton selectButton, zoomButton, panButton, moveCursorButton;
    private boolean tooltipsEnabled = false;

    /**
     * Creates the tool bar with the select, zoom, pan and move cursor buttons.
     */
    public ViewCommandToolBar(int orientation, boolean isVisible, Viewer viewController) {
        super(orientation);

        this.viewController = viewController;
        // This must be set before the buttons are made, because createButton reads it to decide
        // whether to add tooltips.
        tooltipsEnabled = true;

        setRollover(true);

        ViewCommandToolBar root = this;
        ButtonGroup bg = new ButtonGroup();
        root.selectButton = root.createButton("Select Object");
        bg.add(root.selectButton);
        root.add(root.selectButton);
        root.zoomButton = root.createButton("Zoom View");
        bg.add(root.zoomButton);
        root.add(root.zoomButton);
        root.panButton = root.createButton("Pan View");
        bg.add(root.panButton);
        root.add(root.panButton);
        root.moveCursorButton = root.createButton("Move Cursor");
        bg.add(root.moveCursorButton);
        root.add(root.moveCursorButton);
        // ButtonGroup.setSelected fires no action event, so the matching command 3 is set
        // directly.
        bg.setSelected(root.selectButton.getModel(), true);
        root.viewController.setDefaultViewCommand(3);
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == selectButton) {
            viewController.setDefaultViewCommand(3);
        } else if (ae.getSource() == zoomButton) {
            viewController.setDefaultViewCommand(1);
        } else if (ae.getSource() == panButton) {
            viewController.setDefaultViewCommand(2);
        } else if (ae.getSource() == moveCursorButton) {
            viewController.setDefaultViewCommand(0);
        }
    }

    private AbstractButton createButton(String command) {
        // File and key names come from the command text. "Zoom View" becomes Zoom_View, is loaded
        // from media/zoom_view.gif, and takes its tooltip from the key ViewCommandPanel.Zoom_View.
        String imageName = command.replace(' ', '_');
        String imageLocation = "media/" + imageName.toLowerCase();
        ImageIcon rolloverImage = new ImageIcon(imageLocation + ".gif");
        // The normal icon is a grayscale copy, and the full-colour image shows on rollover and
        // while selected. GrayFilter supplies the disabled look.
        ImageIcon image = new ImageIcon(GrayscaleFilter.toGrayscale(rolloverImage.getImage()));
        Image dim = GrayFilter.createDisabledImage(rolloverImage.getImage());
        ImageIcon disabledRolloverImage = new ImageIcon(dim);
        AbstractButton newButton = new JToggleButton(image);

        newButton.setDisabledIcon(disabledRolloverImage);
        newButton.setRolloverIcon(rolloverImage);
        newButton.setSelectedIcon(rolloverImage);
        if (tooltipsEnabled) {
            newButton.setToolTipText(ApplicationConfig.getLocalizedString("ViewCommandPanel." + imageName));
        }
        // Zero margins and a non-opaque background leave the button showing only its icon.
        newButton.setMargin(new Insets(0, 0, 0, 0));
        newButton.setOpaque(false);
        newButton.addActionListener(this);
        return newButton;
    }
}
