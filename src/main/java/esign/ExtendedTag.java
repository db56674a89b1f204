package esign;

/**
 * Extension of {@link SourceProvider}.
 */
public interface ExtendedTag extends SourceProvider {
} // end interface ExtendedTag
