/*
 * Empty interface declaring no methods or constants, usable as a type marker.
 */
package esign;

public interface Marker8 {
}
