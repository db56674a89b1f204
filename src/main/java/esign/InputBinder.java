package esign;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Shows the options of the active palette tool: each handler is a ToolEntryContainer for one tool
 * entry; when the palette viewer activates that entry, the handler's UI is put into the component
 * and the handler is activated, and the previous one is deactivated and its UI removed.
 */
public final class InputBinder implements ValueListener {

    private JComponent component;
    private InputRouter editDomain;
    private ToolPanel paletteViewer;
    private List handlers = new ArrayList();
    private ToolEntryContainer active;

    public final void setComponent(JComponent component) {
        this.component = component;
    }

    public final void setEditDomain(InputRouter editDomain) {
        this.editDomain = editDomain;
    }

    public final void addHandler(ToolEntryContainer handler) {
        handlers.add(handler);
    }

    /**
     * Listens to the viewer's tool changes and shows the options of its current tool at once.
     */
    public final void setPaletteViewer(ToolPanel viewer) {
        if (paletteViewer != null)
            paletteViewer.removeListener(this);
        paletteViewer = viewer;
        if (viewer != null)
            viewer.addListener(this);
        notifyChanged();
    }

    @Override
    public final void notifyChanged() {
        PaletteTool tool = paletteViewer != null ? paletteViewer.getTool() : null;
        ToolEntryContainer next = null;
        for (Iterator i = handlers.iterator(); i.hasNext();) {
            ToolEntryContainer handler = (ToolEntryContainer) i.next();
            if (handler.getToolEntry() == tool)
                next = handler;
        }
        if (next == active)
            return;
        if (active != null) {
            active.deactivate();
            if (active.getUI() != null)
                component.remove(active.getUI());
        }
        active = next;
        if (active != null) {
            active.setToolContext(editDomain);
            if (active.getUI() != null)
                component.add(active.getUI(), BorderLayout.CENTER);
            active.activate();
        }
        component.revalidate();
        component.repaint();
    }
}
