/*
 * Single-method interface through which a caller obtains an ActionPopupMenu.
 */
package esign;

public interface ModelProvider {
    ActionPopupMenu getModel();
}
