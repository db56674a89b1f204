/*
 * Converts QuoteLine objects to and from XML for XStream. Marshal writes the id as an attribute
 * and each filled field as a child element. Unmarshal reads the children back into a new QuoteLine
 * in any order. Both directions share the element names, so a value is read back only from the
 * name it was written under.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.math.BigDecimal;

/**
 * Maps QuoteLine to XML and back. The quantity element carries getAmount, and any renaming must
 * change marshal and unmarshal together.
 */
public final class LineItemConverter implements Converter {
   /**
    * Because the check uses isAssignableFrom, subclasses of QuoteLine are accepted as well.
    */
   public final boolean canConvert(Class type) {
      return QuoteLine.class.isAssignableFrom(type);
   }

   public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
      QuoteLine item;
      item = (QuoteLine)source;
      // An id of -1 writes no attribute, so unmarshal then never calls setId and the line keeps
      // QuoteLine's own default id.
      if(item.getId() != -1) {
         writer.addAttribute("id", Integer.toString(item.getId()));
      }

      writeNode(writer, "itemKey", item.getItemKey());
      writeNode(writer, "name", item.getName());
      writeNode(writer, "quantity", item.getAmount());
      writeNode(writer, "unit", item.getUnit());
      writeNode(writer, "unitPrice", item.getUnitPrice());
      writeNode(writer, "currency", item.getCurrency());
      writeNode(writer, "lineTotal", item.getLineTotal());
      writeNode(writer, "taxCode", item.getTaxCode());
      writeNode(writer, "tax", item.getTax());
   }

   /**
    * Writes an element only when the value is non-null and, for strings, non-empty. Other objects
    * such as BigDecimal are written with toString, so an amount of 12.50 is written as the text
    * 12.50.
    */
   private static void writeNode(HierarchicalStreamWriter writer, String name, Object o) {
      String value;
      value = null;
      if(o instanceof String) {
         value = (String)o;
         // An empty string is treated like null, so it produces no element and reads back as unset
         // rather than as empty.
         if(value != null && value.length() == 0) {
            value = null;
         }
      }
      else if(o != null) {
         value = o.toString();
      }
      if(value != null) {
         writer.startNode(name);
         writer.setValue(value);
         writer.endNode();
      }
   }

   public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
      QuoteLine item;
      String id;
      String nodeName;
      String value;

      item = new QuoteLine();
      // The id attribute is optional. An attribute that is not an integer makes parseInt throw
      // NumberFormatException.
      if((id = reader.getAttribute("id")) != null) {
         item.setId(Integer.parseInt(id));
      }

      // Children are matched by name, so their order does not matter, and unknown elements are
      // passed over without error.
      while(reader.hasMoreChildren()) {
         reader.moveDown();
         if((nodeName = reader.getNodeName()).equals("itemKey")) {
            item.setItemKey(reader.getValue());
         }
         else if(nodeName.equals("name")) {
            item.setName(reader.getValue());
         }
         else if(nodeName.equals("quantity")) {
            // Numeric text is parsed with new BigDecimal, which throws NumberFormatException on
            // anything that is not a decimal number.
            if((value = reader.getValue()) != null) {
               item.setAmount(new BigDecimal(value));
            }
         }
         else if(nodeName.equals("unit")) {
            item.setUnit(reader.getValue());
         }
         else if(nodeName.equals("unitPrice")) {
            if((value = reader.getValue()) != null) {
               item.setUnitPrice(new BigDecimal(value));
            }
         }
         else if(nodeName.equals("currency")) {
            item.setCurrency(reader.getValue());
         }
         else if(nodeName.equals("lineTotal")) {
            if((value = reader.getValue()) != null) {
               item.setLineTotal(new BigDecimal(value));
            }
         }
         else if(nodeName.equals("taxCode")) {
            item.setTaxCode(reader.getValue());
         }
         else if(nodeName.equals("tax")) {
            if((value = reader.getValue()) != null) {
               item.setTax(new BigDecimal(value));
            }
         }
         // Each moveDown must be paired with this moveUp before hasMoreChildren checks the next
         // sibling.
         reader.moveUp();
      }

      return item;
   }
}
