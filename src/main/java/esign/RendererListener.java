package esign;

/**
 * Type of the listeners a Renderer2 keeps; it declares no members.
 */
public interface RendererListener {}
