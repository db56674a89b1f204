/*
 * Gives each leaf node of a NodeTree a name. A node whose source name differs from the resolver's
 * name for its source gets that name normalised; other nodes get the subclass's default name for
 * their index. Subclasses supply the prefix and the default names. The base versions return null,
 * so without overrides only nodes with a custom name are renamed.
 */
package esign;

public abstract class ObjectNameAssigner
{
  protected String getNamePrefix()
  {
    return null;
  }
  
  protected String getDefaultName(int defaultCount)
  {
    return null;
  }
  
  protected final void assignNames(NodeTree tree, ShapeNameResolver resolver)
  {
    for (int i = 0; i < tree.getLeafNodes().size(); i++)
    {
      SceneItem node = (SceneItem)tree.getLeafNodes().get(i);
      String sourceName = node.getSourceName();
      
      String indexName = "object" + i;
      String prefix = getNamePrefix();
      if (prefix != null)
      {
        String prefixedIndexName = prefix + indexName;
      }
      String vname = null;
      
      boolean customName = false;
      // customName stays false for a null or empty source name, which then falls through to the
      // default name.
      if (vname == null && sourceName != null && !sourceName.isEmpty())
      {
        if (!sourceName.equals(resolver.getName(node.getSource()))) {
          customName = true;
        }
        String namePrefix = getNamePrefix();
        String lower = sourceName.toLowerCase();
        int length = lower.length();
        // Sized at twice the length, since each transliterated letter becomes at most two
        // characters.
        StringBuilder element2 = new StringBuilder(length << 1);
        // spaces become underscores, umlauts and sharp s are transliterated
        for (int cb = 0; cb < length; cb++)
        {
          char ch = lower.charAt(cb);
          switch (ch)
          {
          case ' ': 
            element2.append('_');
            break;
          case '\u00c4': 
            element2.append("AE");
            break;
          case '\u00d6': 
            element2.append("OE");
            break;
          case '\u00dc': 
            element2.append("UE");
            break;
          case '\u00df': 
            element2.append("ss");
            break;
          case '\u00e4': 
            element2.append("ae");
            break;
          case '\u00f6': 
            element2.append("oe");
            break;
          case '\u00fc': 
            element2.append("ue");
            break;
          default: 
            element2.append(ch);
            break;
          }
        }
        // Example: "Große Tür" with prefix "p_" becomes "p_grosse_tuer".
        String converted = element2.toString();
        if (namePrefix != null)
        {
          converted = namePrefix + converted;
        }
        vname = customName ? converted : null;
      }
      // A source name equal to the resolver's name gives no custom name, so the default name is
      // used; a null default leaves the node's name unchanged.
      if ((vname == null) && (!customName)) {
        vname = getDefaultName(i);
      }
      if (vname != null) {
        node.setName(vname);
      }
    }
  }
}
