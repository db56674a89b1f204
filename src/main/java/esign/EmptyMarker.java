/*
 * Declares an empty public class with no fields or methods.
 */
package esign;

public class EmptyMarker {}
