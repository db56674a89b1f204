package esign;

import com.belretra.x3d.NodeContainer;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

import sun.net.www.ParseUtil;

/**
 * Most-recently-used list of soft references to loaded models, found by URL or by identity of the
 * node array.
 */
public final class GeometryCache
  {
  private int cacheSize;
  // SoftReferences to ModelData entries, most recently used first.
  private LinkedList entries = new LinkedList();
  // The node last passed to setOwner; handed to each entry when it is fetched.
  private com.belretra.x3d.ImageNode owner = null;
  public static float EPSILON = 0.008f;
  /**
   * Computed once as 1 - 0.008 = 0.992; both fields are static and not final, so a later change to
   * EPSILON does not update this one.
   */
  public static float COMPLEMENT_EPSILON = 1.f - EPSILON;
  
  public GeometryCache(int capacity)
    {
    // The capacity argument is ignored; the cache starts with six entries.
    this.cacheSize = 6;
    }
	
  public final void setCacheSize(int newSize)
    {
    // A new size discards every entry.
    this.cacheSize = newSize;
    this.entries.clear();
    }
	
  public final void clear()
    {
    this.entries.clear();
    }
    
  public final NodeContainer[] findGeometry(String url)
    {
    ModelData modelData;
    if ( (modelData = this.findEntry(url,null)) != null)
      {
      return modelData.nodes;
      }
    return null;
    }
    
  /**
   * The node array is matched by identity and the URL by equals. Cleared references are pruned on
   * the way, and a hit moves to the head.
   */
  private ModelData findEntry(String url,NodeContainer[] rootNodes)
    {
    int position = 0;
    for (Iterator i = this.entries.iterator(); i.hasNext();)
      {
      SoftReference entry = (SoftReference)i.next();
	  ModelData modelData;
	  // de-reference the SoftReference, which will be null
	  // if the entry has been garbage collected. 
      if ( (modelData = (ModelData)entry.get()) == null)
        {
    	i.remove();
    	continue;
    	}
      if (
      // if searching by root NodeContainer, does it match?
        (   
		  (rootNodes != null)
		  && (rootNodes == modelData.nodes)
		)
	  ||
	  // if searching by url, does it match?
	    (
		  (url != null) && (url.equals(modelData.name))
		)
	  )
        {
    	if (position > 0)
    	  {
    	  // if not at head, move to head
    	  i.remove();
          // Safe to add to the list here because the loop returns at once.
          this.entries.addFirst(entry);
          }
        return modelData;
        }
      position++;
      }
    return null;
    }
    
  public final void store(String url,NodeContainer[] array,String[] textures,com.belretra.x3d.MaterialNode database)
    {
    // The tail is the least recently used entry. Cleared entries also free room.
    if (this.entries.size() == this.cacheSize)
      {
      this.entries.removeLast();
      }
    ModelData entryMedia = new ModelData(this);
    entryMedia.name = url;
    entryMedia.nodes = array;
    entryMedia.textureNames = textures;
    entryMedia.material = database;
    // wrap the entry in a SoftReference which allows garbage collection to take it later:
    this.entries.addFirst(new SoftReference(entryMedia));
    }
   
  public final NodeContainer fetchShape(NodeContainer[] rootArray,int position)
    {
    ModelData modelData;
    if ( (modelData = this.findEntry(null,rootArray)) == null)
      {
      return null;
      }
      
    NodeContainer result = modelData.nodes[position];
    // The texture is set up only on the first fetch; clearing the name means later fetches return
    // the node as it is.
    if (modelData.textureNames[position] != null)
      {
	  // Configure the texture node.
      com.belretra.x3d.ImageNode texture = result.getTexture();
      String fileOrURLString = modelData.textureNames[position];
      String urlString;
      // Absolute paths become file URIs, other names are URL-encoded
      File testFile = new File(fileOrURLString);
      // Absolute paths become file URIs; other names are path-encoded as they are.
      if (testFile.isAbsolute())
        {
        urlString = testFile.toURI().toString();
        }
      else
        {
        urlString = ParseUtil.encodePath(fileOrURLString);
        }
      
	  texture.setUrl(urlString);
	  result.setMaterial(modelData.material);
      
      result.removeTexture(this.owner);
      
      modelData.textureNames[position] = null;
      }
    return result;
    }
	
  public final void setOwner(com.belretra.x3d.ImageNode newOwner)
    {
    // When the owner changes, every cached node drops its texture for the new owner.
    if (newOwner != this.owner)
      {
      for (Iterator i = this.entries.iterator(); i.hasNext();)
        {
        SoftReference entry = (SoftReference)i.next();
	    ModelData modelData;
        if ( (modelData = (ModelData)entry.get()) == null)
          {
    	  i.remove();
    	  continue;
    	  }
        for (int j=modelData.nodes.length-1 ; j >= 0 ; j--)
          {
          modelData.nodes[j].removeTexture(newOwner);
          }
        }
      }
    this.owner = newOwner;
    }
  }
