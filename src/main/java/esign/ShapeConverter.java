/*
 * XStream converter for exactly the ProfileShape class, built on the inherited helpers for
 * attributes and child items.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Lädt und speichert ein {@link ProfileShape} von XML.
 */
public final class ShapeConverter
   extends AbstractShapeConverter
{
  public ShapeConverter(Mapper mapper) {
    super(mapper);
  }
  
  @Override
  public final boolean canConvert(Class type)
  {
    return type.equals(ProfileShape.class);
  }

  @Override
  public final void marshal(Object source, HierarchicalStreamWriter writer, 
    MarshallingContext context)
  {
    ProfileShape shape = (ProfileShape) source;
    writeAttributes(shape, writer, context);
    writeChildren(shape, writer, context);
  }

  @Override
  public final Object unmarshal(HierarchicalStreamReader reader,
    UnmarshallingContext context)
  {
    // Reading starts from a new ProfileShape, so the constructor's curve is present before any
    // child is read.
    ProfileShape shape = new ProfileShape();
    readAttributes(shape, reader, context);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      readItem(shape, reader.getNodeName(), reader, context);
      reader.moveUp();
    }
    // Clip areas are refreshed once, after the last child has been read.
    shape.updateClipAreas();
    return shape;
  }
}
