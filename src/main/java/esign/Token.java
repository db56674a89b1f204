package esign;

/**
 * Contains information about a token.
 */
public final class Token {
   /**
    * An integer that describes the kind of this token.
    */
   public int kind;

   /**
    * The line number of the first character of this token.
    */
   public int beginLine;

   /**
    * The column number of the first character of this token.
    */
   public int beginColumn;

   /**
    * The string image of the token.
    */
   public String image;

   /**
    * The next token.
    */
   public Token next;

   /**
    * Returns the image.
    */
   @Override
   public final String toString() {
      // May return null when no image was set.
      return image;
   }
}
