/*
 * A Swing TransferHandler that passes drag and drop on to lists of registered sources and
 * importers. On export, createTransferable asks each source in registration order and remembers
 * the first one that returns a non-null Transferable. exportDone then reports the final action to
 * that source and forgets it. On import, canImport picks the first target that accepts the support
 * object, and importData delegates to it. Imports therefore rely on Swing calling canImport before
 * importData, since canImport is what sets activeTarget.
 */
package esign;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public final class ComponentTransferHandler extends TransferHandler {
    private List dragSources = new ArrayList();
    private NodeTransferHandler currentSource;

    private List dropTargets = new ArrayList();
    private TransferImporter activeTarget;

    public ComponentTransferHandler(PatternView view) {
    }

    public final void addDragSource(NodeTransferHandler source) {
        dragSources.add(source);
    }

    public final boolean hasNoSources() {
        return dragSources.isEmpty();
    }

    /**
     * The result is NONE while no source is registered, and COPY_OR_MOVE otherwise. OR-ing the
     * same flag again in later passes leaves it unchanged.
     */
    public final int getSourceActions(JComponent component) {
        int actions = NONE;
        // we'll determine later if we can drag .. this just says that we might
        for (int i = 0; i < dragSources.size(); ++i) {
            dragSources.get(i);
            actions |= COPY_OR_MOVE ;
        }
        return actions;
    }

    protected final Transferable createTransferable(JComponent component) {
        // Cleared first so that, when no source produces data, exportDone finds no leftover source
        // from an earlier drag.
        currentSource = null;
        for (int i = 0; i < dragSources.size(); ++i) {
            NodeTransferHandler source = (NodeTransferHandler) dragSources.get(i);
            Transferable t = source.createTransferable(component);
            if (t != null) {
                currentSource = source;
                return t;
            }
        }
        return null;
    }

    protected final void exportDone(JComponent component, Transferable transferable, int action) {
        if (currentSource != null)
            currentSource.setAction(action);
        // Reset so each drag starts without a source.
        currentSource = null;
    }

    public final void addDropTarget(TransferImporter importer) {
        dropTargets.add(importer);
    }

    public final boolean hasNoTargets() {
        return dropTargets.isEmpty();
    }

    public final boolean importData(TransferHandler.TransferSupport support) {
        // If the last canImport call rejected the data, or never ran, activeTarget is null and the
        // import is refused.
        if (activeTarget != null) {
            return activeTarget.importData(support);
        }
        return false;
    }


    public final boolean canImport(TransferHandler.TransferSupport support) {
        // Registration order is priority, and the first accepting target wins. Resetting at the
        // start means a pass where every target rejects leaves no target behind.
        activeTarget = null;
        for (int i = 0; i < dropTargets.size(); ++i) {
            TransferImporter target = (TransferImporter) dropTargets.get(i);
            if (target.canImport(support)) {
                activeTarget = target;
                return true;
            }
        }
        return false;
    }
}
