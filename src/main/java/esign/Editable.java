/*
 * Marker interface that extends PriceItem and declares no members of its own.
 */
package esign;

public interface Editable extends PriceItem {
}
