package esign;

/**
 * Type of the listeners an AbstractRepaintManager keeps; it declares no members.
 */
public interface RendererListener {}
