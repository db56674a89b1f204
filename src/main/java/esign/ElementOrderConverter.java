/*
 * Saves and restores, as UTF-8 XML, the texture label of every item in every region of a shared
 * list. load and save each build an XStream that aliases the root element as scene-installation
 * and registers this very instance as the converter for its own class, so marshal and unmarshal
 * work on this object's regions. Regions are matched by position, so on load the list must hold
 * the same regions in the same order as on save. IOExceptions are logged, not thrown.
 */
package esign;

import com.belretra.xml.MappingConverter;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lädt und speichert die Texturen der Elemente jeder Region.
 */
public class ElementOrderConverter
  extends MappingConverter
{
  private static Logger log = 
    Logger.getLogger("com.belretra.parquet.xml.ElementOrderConverter");
  
  /**
   * Held by reference, not copied. Each entry is cast to FloorLayout, and load rewrites its items'
   * labels in place.
   */
  private List regions;
  
  public ElementOrderConverter(List regions)
  {
    super();
    
    this.regions = regions;
  }
  
  /**
   * A new stream is built on each call; registering this converter instance is what binds the XML
   * to this object's regions.
   */
  private XStream createStream() 
  {
    XStream stream = XMLUtilities.createXStream();
    SafeCollectionConverter.register(stream);
    stream.alias("scene-installation", ElementOrderConverter.class);
    stream.registerConverter(this);
    return stream;
  }
  
  public final void load(File file)
  {
    try {
      XStream xstream = createStream();
      FileInputStream fis = new FileInputStream(file);
      Reader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
      try {
        // Passing this as the root makes XStream fill the existing object, which unmarshal reads
        // back through context.currentObject().
        xstream.fromXML(reader, this);
      } finally {
        reader.close();
      }
    } catch (IOException ex) {
      log.log(Level.SEVERE, "error loading element order", ex);
    }
  }
  
  public final void save(File file)
  {
    try {
      XStream xstream = createStream();
      BufferedOutputStream out = new BufferedOutputStream(
        new FileOutputStream(file));
      Writer writer = new BufferedWriter(new 
        OutputStreamWriter(out, "UTF-8"));
      try {
        xstream.marshal(this, XMLUtilities.createWriter(writer));
      } finally {
        writer.close();
      }
    } catch (IOException ex) {
      log.log(Level.SEVERE, "error saving element order", ex);
    }
  }

  /**
   * Matches this exact class only, not subclasses.
   */
  public boolean canConvert(Class type)
  {
    return type.equals(ElementOrderConverter.class);
  }

  public void marshal(Object source, HierarchicalStreamWriter writer,
      MarshallingContext context)
  {
    ElementOrderConverter self = (ElementOrderConverter) source;
    writer.startNode("regions");
    for (int i = 0; i < self.regions.size(); i++) {
      FloorLayout region = (FloorLayout) self.regions.get(i);
      // A region node is written even when the region has no items, so node positions stay aligned
      // with list positions for unmarshal.
      writer.startNode("region");

      List texts;
      if ((texts = region.getAllItems()) != null) {
        // StringBuffer fuer Elements
        ArrayList textsIndex = new ArrayList();
        HashMap textsIndex2 = new HashMap();
        StringBuffer elements = new StringBuffer();
        // erstellt Liste, die die Dateinamen enthaelt mit denen die Raster deklariert werden
        // und eine StringBuffer, die die IDs der Raster enthaelt
        for (int j = 0; j < texts.size(); j++)
        {
          String imageKey = ((PatternLayer)texts.get(j)).label;
          // Texturindex nachschlagen
          int texture;
          // Each distinct label gets the next index in first-seen order, so labels A, B, A, C give
          // textures [A, B, C] and indices 0 1 0 2.
          if (!textsIndex2.containsKey(imageKey)) {
            textsIndex2.put(imageKey, new Integer(textsIndex2.size()));
            textsIndex.add(imageKey);
            // The map has just grown by one, so its size minus one is the index just stored.
            texture = textsIndex2.size()-1;
          } else {
            texture = ((Integer) textsIndex2.get(imageKey)).intValue();
          }
          if (j > 0) {
            elements.append(" ");
          }
          elements.append(texture);
        }
        // erstellt Strings für Liste der Dateinamen
        StringBuffer textures = new StringBuffer();
        for(int m = 0; m < textsIndex.size(); m++){
          if(m > 0)
            textures.append(", ");
          textures.append((String)textsIndex.get(m));
        }
        // Dateinamen
        writer.startNode("textures");
        // Distinct labels are written in index order, so a label's list position equals the number
        // written for it in texture-indices.
        context.convertAnother(textsIndex); 
        writer.endNode();
        //Indexe der Dateinamen
        writer.startNode("texture-indices");
        writer.setValue(elements.toString());
        writer.endNode();
      }
      writer.endNode();
    }
    writer.endNode();
  }
  
  public Object unmarshal(HierarchicalStreamReader reader, 
      UnmarshallingContext context)
  {
    // When called from load, this is the object passed to fromXML.
    ElementOrderConverter self = (ElementOrderConverter) context
    .currentObject();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String elementName = reader.getNodeName();
      if (elementName.equals("regions")) {
        // Regionen laden
        int index = 0;
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          String innerNodeValue = reader.getNodeName(); 
          // Region nodes beyond the list's size are skipped, and if there are fewer nodes than
          // regions, the remaining regions keep their labels.
          if ("region".equals(innerNodeValue) &&
              index < self.regions.size()) {
            FloorLayout layer = (FloorLayout)
            self.regions.get(index++);
            List images = null;
            // Strings einlesen
            String elements = null;
            // textures and texture-indices may appear in either order; other children are ignored.
            while (reader.hasMoreChildren()){
              reader.moveDown();
              String c = reader.getNodeName();
              if("textures".equals(c)){
                images = (List) context.convertAnother(self, List.class);
              }else if("texture-indices".equals(c)){
                elements = reader.getValue(); 
             }
             reader.moveUp();
            }
            // Runs even if a part is missing, in which case applyTextures changes nothing; its
            // result is not checked here.
            applyTextures(layer, images, elements);
          }
          reader.moveUp();
        }
      }
      reader.moveUp();
    }
    return self;
  }
  
  /**
   * @return <code>true</code>, wenn die Anzahl der Elemente
   * übereinstimmt und die Texturen übernommen wurden
   */
  private static boolean applyTextures(FloorLayout region, 
      List images, String elements)
  {
    List texts; 
    if ((texts = region.getAllItems()) == null) 
      return false;
    
    // If either part is missing or the index string is empty, all labels stay unchanged.
    if(images == null || elements == null || elements.length() == 0){
      return false;
    }
    
    ArrayList elementsList = new ArrayList();
    // Tokens are split at spaces and commas with empty tokens dropped, so 0 1,,2 gives three
    // indices.
    StringTokenizer st = new StringTokenizer(elements," ,",false);
    while (st.hasMoreTokens()){
      elementsList.add(st.nextToken());
    }
    
    // ist nicht mehr kompatibel?
    if (texts.size() != elementsList.size())
      return false;
    
    for (int i = 0; i < texts.size(); i++) {
      try{
        // Item i takes the label at its index, so textures [A, B] and indices 1 0 1 give B, A, B.
        int imageIndex = Integer.parseInt((String)elementsList.get(i));
        ((PatternLayer)texts.get(i)).label = (String) images.get(imageIndex);
      }catch(NumberFormatException nfe){
        // nichts laden für diese Textur,
        // weil Indexformat nicht richtig
      }
    }
    // Returns true once the counts match, even if some tokens were skipped.
    return true;
  }
}
