/*
 * Serializes an ObjectList with XStream as an element whose attributes hold a format version and
 * the creator application's name and version, followed by up to three child nodes for product
 * items, categories and category-item mappings. marshal writes a child only when its list is
 * non-empty. unmarshal reads the attributes and rejects a major version above 1. It then appends
 * the contents of each recognized child to a new ObjectList.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public final class CatalogConverter implements Converter
{
	public final boolean canConvert(Class c)
	{
		// Matches only the exact ObjectList class, so subclasses are not handled by this
		// converter.
		return c.equals(ObjectList.class);
	}
	
	public final void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		ObjectList list=(ObjectList)o;
		StringBuilder builder=new StringBuilder();
		// format version 1.0
		builder.append(1);
		builder.append(".");
		builder.append(0);
		writer.addAttribute("version", builder.toString());
		writer.addAttribute("creator_app", list.getName());
		writer.addAttribute("app_version", list.getVersion());
		
		// An empty list writes no node, so reading the output back leaves that list empty.
		if(list.items.size()>0 ) {
		    writer.startNode("ProductItems");
		    context.convertAnother(list.items);
		    writer.endNode();		    		    
		}

		if(list.categoryList.size()>0) {
			writer.startNode("Categories");
		    context.convertAnother(list.categoryList);
		    writer.endNode();
		}
		
		if(list.nodes.size()>0) {
			writer.startNode("CategoryItemsMap");
		    context.convertAnother(list.nodes);
		    writer.endNode();
		}
	}
	
	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		ObjectList list=new ObjectList();
		
		String str;
		
		// Example: "2.5" gives n=1 and major=2, which throws. "3" has no dot, so the whole string
		// is the major part. ".5" gives n=0, so major stays 1. A non-numeric part makes
		// Integer.parseInt throw NumberFormatException.
		if((str=reader.getAttribute("version"))!=null) {
			String s;
			if(str!=null && (s=str).length()>0) {
				int major = 1;
				int n;
				
				if ((n=s.indexOf('.'))<0) {
					n = s.length();
				}
				if (n > 0) {
					major = Integer.parseInt(s.substring(0,n));
				}
				// the minor version is parsed but not compared
				if (++n < s.length()) {
					Integer.parseInt(s.substring(n));
				}
				
				if(major>1)
				     throw new IllegalArgumentException("version "+str+" not supported");
			}
		}
		
		if((str=reader.getAttribute("creator_app")) != null) {
			list.setName(str);
		}
		
		if((str=reader.getAttribute("app_version")) != null) {
			list.setVersion(str);
		}

		
		// Children with other names are entered and left without being read, so unknown nodes are
		// skipped.
		while(reader.hasMoreChildren()) 
		{
			boolean isParsed=false;
			
			reader.moveDown();
			
			str=reader.getNodeName();
			
			if(str.equals("ProductItems")) {
				isParsed=true;
				// addAll appends, so repeated nodes of the same name accumulate in one list.
				List l=(List)context.convertAnother(null, ArrayList.class);
				list.items.addAll(l);
			}
			
			if(str.equals("Categories")) {
				isParsed=true;
				List l=(List)context.convertAnother(null, ArrayList.class);
				list.categoryList.addAll(l);
			}
			
			if(str.equals("CategoryItemsMap")) {
				isParsed=true;				
				List l=(List)context.convertAnother(null, ArrayList.class);
				list.nodes.addAll(l);
			}

			reader.moveUp();
		}
		return list;
	}
}
