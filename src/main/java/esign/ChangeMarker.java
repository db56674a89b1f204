/*
 * Declares no members, so implementing it adds only the type.
 */
package esign;

public interface ChangeMarker {
}
