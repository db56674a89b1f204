/*
 * Marker interface that declares no methods, so implementing it adds no behaviour.
 */
package esign;

public abstract interface ValidationContext
{
}
