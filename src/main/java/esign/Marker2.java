/*
 * Marker interface that declares no members.
 */
package esign;

public interface Marker2 {
}
