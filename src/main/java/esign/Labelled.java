package esign;

/**
 * Something that names itself by the key of a message text (the dynamic menu actions of the
 * generic client show that message); a null label shows none.
 */
public interface Labelled {
    String getLabel();
}
