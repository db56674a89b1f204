/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package esign;

public interface Marker5 {
}
