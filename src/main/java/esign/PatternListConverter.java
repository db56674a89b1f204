/*
 * Converts a ListSelectionHolder with XStream, writing the elements of its list model as one
 * patterns child and reading them back. When the converter is built with an existing holder,
 * unmarshal appends to that holder's model instead of creating a holder, so loaded patterns join
 * whatever it already contains. When it is built with null, a new holder is created. An empty
 * model writes no child, and reading such output adds nothing.
 */
package esign;

import com.belretra.parkettstudio.ui.ListSelectionHolder;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

public final class PatternListConverter implements Converter
{
	/**
	 * This is the holder unmarshal fills. It may be null.
	 */
	private ListSelectionHolder patternList;
	
	public PatternListConverter(ListSelectionHolder list)
	{
		patternList=list;
	}
	
	public final boolean canConvert(Class c)
	{
		return c.equals(ListSelectionHolder.class);
	}

	public final void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		ListSelectionHolder s=(ListSelectionHolder)o;
		
		DefaultListModel m=s.getListModel();
		
		if(m.size()!=0) {
			// The model elements are copied in order into an ArrayList and converted as one list
			// under the patterns node.
			ArrayList array=new ArrayList(m.size());
			
			for(int i=0;i < m.size(); ++i)
				array.add(m.get(i));
			
			writer.startNode("patterns");
			context.convertAnother(array);
			writer.endNode();
		}
	}
	
	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		ListSelectionHolder s;
		
		if(patternList!=null) s=patternList;
		else
			s=new ListSelectionHolder();
		
		// Child nodes with other names are entered and left without being read.
		while(reader.hasMoreChildren())
		{
			boolean isParsed=false;
			reader.moveDown();
			
			String nodeName=reader.getNodeName();
			
			if(nodeName.equals("patterns")) {
				isParsed=true;
				ArrayList list=(ArrayList)context.convertAnother(null, ArrayList.class);
				DefaultListModel model=s.getListModel();
				
				model.ensureCapacity(list.size());
				
				for(int i=0; i < list.size(); ++i) {
					model.addElement(list.get(i));
				}
			}
			
			reader.moveUp();
		}
		
		return s;
	}

}
