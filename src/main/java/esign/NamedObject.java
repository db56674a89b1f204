/*
 * Keeps a nullable name that static helpers read and overwrite on a given object; getName reads
 * the same field.
 */
package esign;

public class NamedObject  {
	private String name = null;
	
	/**
	 * Uses null-aware equality: equal names, or both null, leave the field untouched, and a null
	 * obj throws NullPointerException.
	 */
	public static void setNameIfChanged(NamedObject obj,String name) {
		if ((obj.name == null && name == null) || obj.name!= null && name!=null && obj.name.equals(name)) {
			return;
		}
		obj.name = name;
	}

	/**
	 * Clears and then assigns, so the end state is simply the given name, null included.
	 */
	public static void assignName(NamedObject obj, String name) {
		clearName(obj);
		obj.name = name;
	}
    
    public static void replaceName(NamedObject obj, String name) {
        clearName(obj);
        obj.name = name;
    }

	public static String nameOf(NamedObject obj) {
		return obj.name;
	}

	private static void clearName(NamedObject obj) {
		if (obj.name != null) {
			obj.name = null;
		}
	}

    public final String getName() {
        return this.name;
    }

}
