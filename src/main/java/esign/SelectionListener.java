package esign;

/**
 * Wird benachrichtigt, wenn die Selektion sich ändert. 
 */
public interface SelectionListener
{
  /**
   * @param object hinzugefügtes, entferntes Objekt, kann null sein
   */
  void selectionChanged(ComponentChangeEvent object);
}
