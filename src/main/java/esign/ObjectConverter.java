/*
 * XStream converter for CurveEditor objects only. marshal writes the curve's attributes and then
 * its children through the base class. unmarshal reads the attributes, passes each child element
 * to readItem by node name, and then updates the clip areas.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * A CurveEditor converter
 */
public final class ObjectConverter extends AbstractShapeConverter {

  public ObjectConverter(final Mapper mapper) {
    super(mapper);
  }

  public final boolean canConvert(final Class type) {
    return type.equals(CurveEditor.class);
  }

  public final void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
    final CurveEditor curve = (CurveEditor)source;
    writeAttributes(curve, writer, context);
    writeChildren(curve, writer, context);
  }

  /**
   * Each moveDown is paired with a moveUp so the reader is back on the curve element before the
   * next child. updateClipAreas runs only after every child has been read.
   */
  public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
    final CurveEditor curve = new CurveEditor();
    readAttributes(curve, reader, context);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      readItem(curve, reader.getNodeName(), reader, context);
      reader.moveUp();
    }
    curve.updateClipAreas();
    return curve;
  }
}
