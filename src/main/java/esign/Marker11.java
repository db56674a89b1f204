package esign;

/**
 * Marker interface.
 */
public interface Marker11 {}
