/*
 * A request holding a type object and an attribute map; getAttributes creates an empty HashMap
 * whenever none is set, so it never returns null.
 */
package esign;

import java.util.HashMap;
import java.util.Map;

public class EditRequest {
	private Object type;
	private Map attributes;

	public EditRequest() {
	}

	public EditRequest(Object type) {
		setType(type);
	}

	public final Map getAttributes() {
		if (attributes == null) {
			attributes = new HashMap();
		}
		return attributes;
	}

	public final Object getType() {
		return type;
	}

	public final void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public final void setType(Object type) {
		this.type = type;
	}

}
