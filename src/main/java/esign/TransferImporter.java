/*
 * Base class for Swing drag-and-drop imports into a pattern view; subclasses state which data
 * flavors they accept and prepare the request before a target is looked up. canImport and
 * importData both store the transfer support, call prepare, and find the target part under the
 * drop point. canImport then puts back the previous target, while importData runs the target's
 * command on the editor's command stack and clears all per-drop state. The request object is
 * created on first use and dropped after each call, so every call starts with a fresh request.
 */
package esign;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.Collections;

import javax.swing.TransferHandler;

public abstract class TransferImporter {
  private TransferHandler.TransferSupport transferSupport;
  private boolean importAccepted;
  /**
   * When set, canImport also builds the command and accepts only if it can execute; otherwise
   * finding any target is enough.
   */
  private boolean forced;
  private EditRequest context;
  private EditPart target;
  private PatternView editor;

  public TransferImporter(PatternView editContext) {
    this.editor = editContext;
  }

  protected EditRequest createContext() {
    return new EditRequest();
  }

  public boolean importData(TransferHandler.TransferSupport support) {
    this.importAccepted = true;
    this.transferSupport = support;
    this.prepare();
    // prepare must run before updateTarget, because the lookup uses the stored transfer support
    // for the drop point and the request from getContext.
    this.updateTarget();
    if (this.target != null) {
      EditCommand command = this.createCommand();
      if (command != null && command.canExecute()) {
        this.editor.getInputRouter().getCommandStack().execute(command);
      } else {
        this.importAccepted = false;
      }
    } else {
      this.importAccepted = false;
    }

    // Per-drop state is cleared whether or not the import ran, so nothing from this drop carries
    // into the next canImport.
    this.context = null;
    this.setTarget((EditPart)null);
    this.transferSupport = null;
    return this.importAccepted;
  }

  protected EditCommand createCommand() {
    return this.target.createChildPart(this.getContext());
  }

  public final TransferHandler.TransferSupport getTransferSupport() {
    return this.transferSupport;
  }

  protected IntPoint getDropPoint() {
    // Valid only inside a call: transferSupport is null between calls, and Swing's getDropLocation
    // throws IllegalStateException outside a drop.
    return new IntPoint(this.transferSupport.getDropLocation().getDropPoint());
  }

  protected Collection getExcludedItems() {
    return Collections.EMPTY_LIST;
  }

  protected final EditPart getTarget() {
    return this.target;
  }

  protected final EditRequest getContext() {
    // Created on first use, so within one call the target lookup and createCommand share the same
    // request.
    if (this.context == null) {
      this.context = this.createContext();
    }

    return this.context;
  }

  protected final PatternView getEditor() {
    return this.editor;
  }

  public boolean canImport(TransferHandler.TransferSupport support) {
    DataFlavor[] flavours = support.getDataFlavors();

    for(int i = 0; i < flavours.length; ++i) {
      DataFlavor flavour = flavours[i];
      if (this.supportsFlavor(flavour)) {
        // Only the first supported flavor matters; the method decides for it and returns.
        this.transferSupport = support;
        this.prepare();
        EditPart oldTarget = this.target;
        this.updateTarget();
        boolean result;
        if (this.target == null) {
          result = false;
        } else if (this.forced) {
          EditCommand command = this.createCommand();
          result = command != null && command.canExecute();
        } else {
          result = true;
        }

        this.context = null;
        // Putting back the earlier target means a canImport probe does not change the target.
        this.target = oldTarget;
        return result;
      }
    }

    return false;
  }

  protected abstract boolean supportsFlavor(DataFlavor flavor);

  protected abstract void prepare();

  protected final void setForced(boolean forced) {
    this.forced = forced;
  }

  private void setTarget(EditPart target) {
    if (target != this.target) {
      if (this.target != null) {
      }

      this.target = target;
    }

  }

  private void updateTarget() {
    EditPart target = this.editor.findItemAt(this.getDropPoint(), this.getExcludedItems(), new SelectionFilter(this));
    if (target != null) {
      // The part under the point may hand the request on to one of its children, which then
      // becomes the target.
      target = target.findChild(this.getContext());
    }

    this.setTarget(target);
  }
}
