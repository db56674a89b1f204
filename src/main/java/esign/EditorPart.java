package esign;

/**
 * Declares no members of its own beyond Adaptable.
 */
public interface EditorPart extends Adaptable {

}
