/*
 * A Swing action that, whenever performed, asks its owning editor panel to load an image; the
 * event itself is ignored.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunAction extends AbstractAction {

    RunAction(EditorPanel p) {
        this.owner = p;
    }

    @Override
    final public void actionPerformed(ActionEvent e) {
        owner.loadImage();
	}
    
    private EditorPanel owner;

}
