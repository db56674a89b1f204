package esign;

/** 
 * A generic skeleton node of an abstract syntax tree.
 * <P>Each node carries a kind ID and an array of child nodes.
 */
public class SyntaxNode
{
  private SyntaxNode[] children;
  private int id;

  public SyntaxNode(int i)
  {
    id = i;
  }

  /**
   * Grows the array to exactly i+1 slots, copying old children. Any slots below i that were never
   * set stay null.
   */
  public final void addChild( SyntaxNode n, int i)
  {
    if ( children == null)
      children = new SyntaxNode[i+1];
    else
    if ( i >= children.length)
    {
      SyntaxNode[] c = new SyntaxNode[i+1];
      System.arraycopy( children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public final SyntaxNode getChild(int i)
  {
    return children[i];
  }

  /**
   * Counts array slots, including null slots left by addChild.
   */
  public final int jjtGetNumChildren()
  {
    return (children == null) ? 0 : children.length;
  }

  /** Accept the visitor. **/
  public Object accept( ValueVisitor visitor, Object data) 
  throws ExpressionParseException
  {
    return visitor.apply( this, data);
  }

  public final Object childrenAccept( ValueVisitor visitor, Object data)
  throws ExpressionParseException
  {
    // Every child is visited with the same data object, and that same object is returned.
    if (children != null)
      for (int i = 0; i < children.length; ++i)
        children[i].accept( visitor, data);
    return data;
  }

  @Override
  public String toString()
  {
    // id must be a valid index into jjtNodeName.
    return ParserConstants.jjtNodeName[id];
  }
}
