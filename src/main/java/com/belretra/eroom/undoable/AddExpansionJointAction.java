/*
 * Undoable action that places an expansion joint in the viewer. Running or redoing it adds the
 * joint, and undoing it removes the joint again. The undone flag records which of those happened
 * last.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.ExpansionJoint;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Add expansion joint action.
 */
public class AddExpansionJointAction extends AbstractUndoableAction {
    private EroomViewer viewer;
    private ExpansionJoint joint;

    public AddExpansionJointAction(EroomViewer viewer, ExpansionJoint joint) {
        this.viewer = viewer;
        this.joint = joint;
    }

    public String getDescription() {
        return getString("AddExpansionJointAction.undoDescription");
    }

    public Object undo() {
        viewer.removeObject(joint);
        setUndone(true);
        return null;
    }

    /**
     * Both branches of isUndone end in the same addObject call, so a redo re-adds exactly the
     * joint that was given to the constructor.
     */
    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {}
        viewer.addObject(joint);
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
