package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.math.BigDecimal;
import java.util.Map;

/**
 * XStream converter for RegionInfo: fields go in attributes and the description in a child node.
 */
public final class TaxRateConverter implements Converter {
	public final boolean canConvert(Class class1) {
		return class1.equals(RegionInfo.class);
	}

	public final void marshal(Object obj, HierarchicalStreamWriter hierarchicalstreamwriter, MarshallingContext marshallingcontext) {
		RegionInfo entity = (RegionInfo) obj;
		writeAttribute(hierarchicalstreamwriter, "key", entity.getKey());
		writeAttribute(hierarchicalstreamwriter, "country", entity.getCountry());
		writeAttribute(hierarchicalstreamwriter, "region", entity.getRegion());
		writeAttribute(hierarchicalstreamwriter, "name", entity.getName());
		writeAttribute(hierarchicalstreamwriter, "rate", entity.getPercent());
		// "default" is written only when true; when it is absent, unmarshal leaves the RegionInfo
		// default untouched.
		if (entity.isDefault())
			hierarchicalstreamwriter.addAttribute("default", Boolean.toString(entity.isDefault()));
		Map map;
		String s;
		// Categories come from a "taxToCategories" map in the context, keyed by region key;
		// omitted if the map or entry is missing.
		if ((map = (Map) marshallingcontext.get("taxToCategories")) != null && (s = (String) map.get(entity.getKey())) != null)
			hierarchicalstreamwriter.addAttribute("categories", s);
		String nodeName = "description";
		HierarchicalStreamWriter hierarchicalstreamwriter2 = hierarchicalstreamwriter;
		String s1;
		if ((s1 = TaxRateConverter.toString(entity.getDescription())) != null) {
			hierarchicalstreamwriter2.startNode(nodeName);
			hierarchicalstreamwriter2.setValue(s1);
			hierarchicalstreamwriter2.endNode();
		}
	}

    /**
     * Empty strings become null, so empty attributes and descriptions are omitted; other objects
     * use toString, e.g. BigDecimal 7.5 gives "7.5".
     */
    private static String toString(Object obj) {
        java.lang.String s = null;
        if (obj instanceof java.lang.String) {
            java.lang.String s4;
            if ((s4 = (java.lang.String) obj) == null ||
                    s4.length() == 0)
                s = null;
            else
                s = s4;
        } else
        if (obj != null)
            s = obj.toString();
        return s;
    }

	private void writeAttribute(HierarchicalStreamWriter hierarchicalstreamwriter, String s, Object obj) {
		String s1;

		if ((s1 = toString(obj)) != null)
			hierarchicalstreamwriter.addAttribute(s, s1);
	}

	public final Object unmarshal(HierarchicalStreamReader hierarchicalstreamreader, UnmarshallingContext unmarshallingcontext) {
		RegionInfo entity = new RegionInfo();
		String s;
		if ((s = hierarchicalstreamreader.getAttribute("key")) != null)
			entity.setKey(s);
		String s1;
		if ((s1 = hierarchicalstreamreader.getAttribute("country")) != null)
			entity.setCountry(s1);
		String s2;
		if ((s2 = hierarchicalstreamreader.getAttribute("region")) != null)
			entity.setRegion(s2);
		String s3;
		if ((s3 = hierarchicalstreamreader.getAttribute("name")) != null)
			entity.setName(s3);
		String s4;
		// Parsed as BigDecimal; a malformed rate throws NumberFormatException.
		if ((s4 = hierarchicalstreamreader.getAttribute("rate")) != null)
			entity.setPercent(new BigDecimal(s4));
		String s5;
		if ((s5 = hierarchicalstreamreader.getAttribute("default")) != null)
			entity.setDefault(Boolean.parseBoolean(s5));
		String s6;
		Map map;
		// Ignored when the context has no map; stored under the key read above, which is null if
		// "key" was missing.
		if ((s6 = hierarchicalstreamreader.getAttribute("categories")) != null && (map = (Map) unmarshallingcontext.get("taxToCategories")) != null)
			map.put(entity.getKey(), s6);
		// Visits every child node and keeps only "description"; if repeated, the last one wins.
		do {
			if (!hierarchicalstreamreader.hasMoreChildren())
				break;
			hierarchicalstreamreader.moveDown();
			String nodeName;
			if ((nodeName = hierarchicalstreamreader.getNodeName()).equals("description"))
				entity.setDescription(hierarchicalstreamreader.getValue());
			hierarchicalstreamreader.moveUp();
		} while (true);
		return entity;
	}
}
