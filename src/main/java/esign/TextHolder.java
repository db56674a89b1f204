package esign;

/**
 * The texture name of the current RIB Surface statement (see RibReader).
 */
final class TextHolder {
	String text;
}
