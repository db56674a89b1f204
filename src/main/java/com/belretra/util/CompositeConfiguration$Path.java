package com.belretra.util;

import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A dot separated path to a configuration element and the value found for it.
 */
public class CompositeConfiguration$Path {
		
		/**
		 * These are the path's dot-separated names. StringTokenizer drops empty segments, so
		 * "a..b" gives [a, b], and a null path resolves to the root itself.
		 */
		List segments = new ArrayList();
		
		Element element;
		
		String value;
		
		public CompositeConfiguration$Path(String p) {
			setPath(p);
		}
		
		private void setPath(String p) {
			segments.clear();
			if (p==null) {
				return;
			}
			StringTokenizer st = new StringTokenizer(p, ".");
			while(st.hasMoreElements()) {
				String segment = st.nextToken();
				segments.add(segment);
			}
		}
		
		public final Element findElement(Element root) {
			Element element = root;
			for(int i=0;i<segments.size() && element!=null;i++) {
				String center = (String) segments.get(i);
				element = element.getChildElement(center);
			}
			return element;
		}
		
		public final void loadFrom(Document document) {
			this.element = findElement(document.getRootElement());			
			if(element!=null) {
				// If the element exists but has no text child (none, or child elements only), value
				// keeps whatever an earlier loadFrom left there.
				if(element.getFirstChild() instanceof Text) {
					this.value = ((Text) element.getFirstChild()).getNodeValue();
				}
			} else {
				this.value = null; 
			}
			// Text that is empty after trimming is reported as null, the same as a missing
			// property.
			if(this.value!=null) {
				this.value = this.value.trim();
				if(this.value.length()==0) {
					this.value = null;
				}
			}			
		}
		
		public final boolean hasElement() {
			return element!=null;
		}
}
