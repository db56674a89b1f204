package com.l2fprod.common.beans.editor;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.JComponent;

/**
 * Stand-in for the l2fprod property editors: a java.beans PropertyEditor whose custom editor is
 * the component a subclass puts into {@link #editor}.
 */
public abstract class AbstractPropertyEditor extends PropertyEditorSupport {
    protected JComponent editor;

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        return editor;
    }
}
