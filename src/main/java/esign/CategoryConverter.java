/*
 * Converts catalogue category nodes to and from XStream elements. Marshalling writes the inherited
 * item fields first, then each subcategory wrapped in its own "Category" element. Unmarshalling
 * accepts children in any order: "Category" elements become nested subcategories, and every other
 * element goes to readField.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Iterator;

/**
 * Converter of a catalogue category: the item fields of CatalogItemConverter, then its
 * subcategories as nested "Category" elements.
 */
public final class CategoryConverter extends CatalogItemConverter
{
    public CategoryConverter(Mapper mapper)
    {
        super(mapper);
    }

    @Override
    public final boolean canConvert(Class type)
    {
        // Matches the exact class only, so subclasses of CategoryNode are not accepted.
        return type.equals(CategoryNode.class);
    }

    @Override
    public final void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        super.marshal(value, writer, context);
        for (Iterator it = ((CategoryNode) value).getCategories().iterator(); it.hasNext();)
        {
            writer.startNode("Category");
            context.convertAnother(it.next());
            writer.endNode();
        }
    }

    public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        CategoryNode category = new CategoryNode();
        while (reader.hasMoreChildren())
        {
            reader.moveDown();
            if (reader.getNodeName().equals("Category"))
            {
                // Each nested element is read as a CategoryNode and appended, so subcategories
                // keep their document order.
                category.addCategory((CategoryNode) context.convertAnother(category, CategoryNode.class));
            }
            else
            {
                readField(category, reader.getNodeName(), reader, context);
            }
            // Returning to the parent level is required before hasMoreChildren checks the next
            // sibling.
            reader.moveUp();
        }
        return category;
    }
}
