package esign;

/**
 * Keeps the creation buttons in line with the selection while a connection handler is active.
 */
final class SelectionSyncListener
  implements SelectionListener
    {
      private PathCreationTool owner;

      SelectionSyncListener(PathCreationTool owner)
      {
        this.owner = owner;
      }

      /**
       * ev may be null. The buttons are still updated, but no pending creation is finished.
       */
      @Override
      public final void selectionChanged(ComponentChangeEvent ev)
      {
        // finish selection of connection
        ToolHandler activeHandler = owner.toolContext.getActiveHandler();
        // Handlers other than PolylineCreationTool ignore selection changes.
        if (activeHandler != null && activeHandler instanceof PolylineCreationTool)
        {
          PolylineCreationTool handler = (PolylineCreationTool) activeHandler;
          // if there are no connections left, but only shapes:
          // disable "add to line" button
          CurvesEditor con = PolylineCreationTool.findConnectionPart(owner.selectionManager);
          // With no connection selected, shape creation is switched on and add-to-shape is
          // disabled.
          if (con == null) {
            // auf Linien-Eingabe-Modus umschalten
            if (!owner.createShapeButton.isSelected())
              owner.createShapeButton.setSelected(true);
            if (owner.addToShapeButton.isEnabled())
              owner.addToShapeButton.setEnabled(false);
          } else if (!owner.addToShapeButton.isEnabled()) {
            owner.addToShapeButton.setEnabled(true);
          }
          // Nur nach einer Änderung neu abschliessen
          if (ev != null)
            handler.finishPendingCreation();
        }
      }
}
