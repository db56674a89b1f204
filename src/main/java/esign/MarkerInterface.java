/*
 * Declares no members, so implementing it only tags a type.
 */
package esign;

public interface MarkerInterface {
}
