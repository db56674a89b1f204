package esign;

import java.util.ArrayList;
import java.util.List;

/**
* A request to edit a set of objects.
*/
public class ObjectRequest extends EditRequest{
/**
 * Null until setObjects or setSingleObject is called.
 */
private List objects;

/**
* Constructs an edit request of the given type.
*/
public ObjectRequest(Object type){
    setType(type);
}

public ObjectRequest() {
	super();
	
}

/**
* Returns the objects being edited.
*/
public final List getObjects() {
    return objects;
}

/**
* Sets the objects being edited.
*/
public final void setObjects(List list) {
    // Keeps the caller's list itself, so later changes to it are seen here.
    objects = list;
}

public final void setSingleObject(EditPart object) {
    // Replaces any earlier list with a new one-element list.
    objects = new ArrayList();
    objects.add(object);
}

}
