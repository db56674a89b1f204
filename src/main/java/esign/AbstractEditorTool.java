package esign;

/**
 * Adds nothing to PropertySection. It only marks the type abstract so it cannot be instantiated
 * directly.
 */
public abstract class AbstractEditorTool extends PropertySection {
 
}
