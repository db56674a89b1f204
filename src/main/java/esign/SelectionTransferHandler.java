/*
 * Transfers the current selection of a pattern view. Export wraps the selected items in a
 * transferable. After a non-zero export action, it reselects the items that the view's property
 * map now links to the models that prepareExport recorded.
 */
package esign;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

final class SelectionTransferHandler extends NodeTransferHandler {

  private List selectedModels;

  public SelectionTransferHandler(final PatternView context) {
    super(context);
  }

  public final Transferable createTransferable(final JComponent c) {
    super.createTransferable(c);

    List editParts = getContext().getItems();
    if (editParts.size() == 0) {
      // An empty selection yields null, so nothing is exported.
      return null;
    }

    Object[] models = editParts.toArray();
    return new EditPartTransferable(models);
  }

  public final void prepareExport() {
    List editParts = getContext().getItems();
    this.selectedModels = new ArrayList();

    for (int i = 0; i < editParts.size(); ++i) {
      EditPart ep = (EditPart)editParts.get(i);
      this.selectedModels.add(ep.getModel());
    }
  }

  public final void exportFinished(final int action) {
    // Action 0 ends the export without reselecting; the saved models are dropped either way.
    if (action == 0) {
      this.selectedModels = null;
      return;
    }

    // Reselect the edit parts now registered for the previously selected models
    List editParts = new ArrayList();
    // prepareExport must have run first or selectedModels is null; models with no current entry
    // are skipped.
    for (int i = 0; i < this.selectedModels.size(); ++i) {
      Object ep = getContext().getProperties().
        get(this.selectedModels.get(i));
      if (ep != null) {
        editParts.add(ep);
      }
    }
    getContext().setSelection(new Selection(editParts));
    this.selectedModels = null;
  }
}
