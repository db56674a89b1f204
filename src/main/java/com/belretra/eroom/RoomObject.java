package com.belretra.eroom;

import com.belretra.eroom.representation.PropertiesRepresentation;
import com.belretra.eroom.representation.Representation;
import com.belretra.eroom.representation.Representation2D;
import com.belretra.eroom.representation.Representation3D;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.xml.Element;
import com.belretra.xml.XMLParseable;
import com.belretra.xml.XMLWriteable;
import com.belretra.xml.XMLWriter;

import esign.Vector2d;
import esign.Bounds3D;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Base class for all objects that are part of an <code>EroomViewer</code> object
 * (e.g. walls, floors, avatars...).
 * Objects should be only added to the viewer using a <code>ChangeOperation</code>
 * to be able to undo/redo the operation later.
 */
public abstract class RoomObject implements EroomConstants,XMLParseable,XMLWriteable { 
    // members
    private String name; // name as specified by the user
    /**
     * The value -1 means undefined; writeAttributes then omits the id attribute.
     */
    protected int objectId = -1; // id of this Object
    
    /**
     * Grows by one slot per add. Removal only nulls a slot and never shrinks the array, so every
     * loop over it must skip null entries.
     */
    Representation[] representations;
    
    /**
     * Stays null until the object is added to a room. updateRepresentations and
     * disconnectDimensioningLines dereference it without a check.
     */
    EroomViewer room;
    List parameters = new Vector();
    
    /**
     * A list of the DimensioningLine objects that are connected to the
     * RoomObject.
     */
    Vector dimensioningLines =  new Vector();
    
    public void setName(String newName) {
    	name = newName;
    }
    
    /**
     * Gets the name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the name string for this object. This name is proposed to the user
     * with the properties dialog if no name was specified when the object was created.
     * 
     * @return null default implementation.
     */
    public String createName() {
        return null;
    }
    
    /**
     * Returns the name of the XML start element tag to specify objects of 
     * the RoomObject derived class.
     */
    public abstract String getXMLTagName();
    
    /**
     * Returns the data object that the class was initialized with. By default
     * <code>null</code> is returned.
     */
    public Object getObjectData() {
        return null;
    }
    
    /**
     * Returns a localized string for the class. The string is expected to
     * be defined in the configuration file of the application (property).
     */
    protected final String getLocalizedString(String property) {
        // For tag "Wall" and property "label" the key looked up is "Wall.label".
        return ApplicationConfig.getLocalizedString(getXMLTagName()+"."+property);
    }
    
    /**
     * Returns the bounds of the object.
     *
     * The default implementation returns <code>null</code> which is interpreted
     * as no bounds.
     * 
     * @return The bounds of the object
     */
    public Bounds3D getBounds() {
        return null;
    }
    
    /**
     * Converts an array of per-dimension coordinate values to bounds2.
     */
    public Bounds3D toBounds(double pts[][]) {
        // The row index is the dimension, at most three rows (x, y, z). Each row holds all values
        // of that dimension. A fourth row throws ArrayIndexOutOfBoundsException.
        double mi[] = {Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE};
        double ma[] = {-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE};
        for (int dim=0;dim < pts.length;dim++) {
            for (int xy=0;xy < pts[dim].length;xy++) {
                double val = pts[dim][xy];
                if (val < mi[dim]) mi[dim] = val;
                if (val > ma[dim]) ma[dim] = val;
            }
        }
        // Passes minimums, then extents. For pts = {{1,4},{2,5},{0,3}}: minimums 1,2,0 and extents
        // 3,3,3. A dimension with no values keeps min Double.MAX_VALUE, and its extent overflows
        // to negative infinity.
        return new Bounds3D(mi[0],mi[1],mi[2],ma[0]-mi[0],ma[1]-mi[1],ma[2]-mi[2]);
    }
    
    /**
     * Returns the ID of the object.
     * @return the id of the object, -1 when undefined (default)
     */
    public int getID() {
        return objectId;
    }
    
    /**
     * Sets the ID of the object. The ID can be used to obtain references
     * to objects of a room.
     */
    public void setID(final int newID) {
        objectId = newID;
    }
    
    /**
     * Collects the polygons for aligning with the given object.
     * The default implementation returns false.
     */
    public boolean getAligningPolygons(RoomObject target,Vector data) {
        return false;
    }

    /**
     * Gets the points of this object. Points must be returned as 
     * <code>Vector2d</code> objects.
     * @return a <code>Vector</code> with all points of this object
     */
    public Vector getPoints() {
        return null;
    }
    
    /**
     * Gets a specified point of the object.
     */
    public Vector2d getPoint(int pidx) {
        Vector points = getPoints();
        // Returns null when the object has no points. An out-of-range index throws from elementAt.
        return (points != null ? (Vector2d) points.elementAt(pidx) : null);
    }
    
    /**
     * Defines the snapping relation of two object points. The current point
     * is placed at the snapped point location. 
     * An overriden method may do additionally object up dating.
     * 
     * @param targetObject the snapped object
     * @param targetPoint the snapped point
     * @param localPoint the current point 
     */
    public void snapped(RoomObject targetObject,int targetPoint,int localPoint) {
        Vector2d tp = targetObject.getPoint(targetPoint);
        Vector2d lp = getPoint(localPoint);
        // Moves the local point by mutating the object returned by getPoint. This only affects the
        // object if that is its stored point. The default getPoints returns null, which makes this
        // throw NullPointerException.
        lp.set(tp);
    }
    
    /**
     * Adds the visual representation to the object.
     * @param representation The representation which should be used.
     */
    public void addRepresentation(Representation representation){
        int oldLength = 0;
        if(representations != null)
            oldLength = representations.length;
        // Copy-on-append: each add allocates a new array one longer and copies the old entries.
        Representation newArray [] = new Representation[oldLength+1];
        if(representations != null)
            System.arraycopy(representations,0,newArray,0,oldLength);
        newArray[oldLength] = representation;
        representations = newArray;
    }
    
    /**
     * Removes the visual representation from the object.
     * @param representation The representation which should be removed.
     */
    public void removeRepresentation(Representation representation){
        // Every slot holding this exact reference is cleared. Equal but different instances are
        // kept.
        if(representations != null) {
            for(int i=0; i<representations.length;i++)
            if(representations[i] == representation)
                representations[i] = null;
        }
    }
    
    /**
     * Gets all representations of an object, irrespective of whether they
     * are live currently (see <code>Representation.isLive</code>).
     */
    public Vector getRepresentations() {
		Vector reps = new Vector();
		if (representations != null) {
			for (int i = 0; i < representations.length; i++) {
				if (representations[i] != null)
					reps.addElement(representations[i]);
			}
		}
		return reps;
    }
    
    /**
     * Updates all live representations in the room.
     */
    public void updateRepresentations() {
        if (representations!=null) {
            for(int i = 0; i < representations.length; i++) {
                // Only live representations are passed to the room.
                if (representations[i] != null && representations[i].isLive())
                    room.updateRepresentation(representations[i]);
            }
        } 
    }
    
    /**
     * Copies the corresponding represenations from the other <code>RoomObject</code>.
     * Properties representations are not copied.
     * @param source the object to be copied
     */
    public void copyRepresentations(RoomObject source) {
        if (source.representations != null) {
            for (int i = 0; i < source.representations.length; i++) {
                // Properties representations are left out, and so are cleared slots.
                if (source.representations[i] != null && !(source.representations[i] instanceof PropertiesRepresentation)) {
                    // each representation class is expected to have a constructor taking this object's class
                    Class args[] = { this.getClass() };
                    try {
                        // getConstructor needs the exact parameter type, so a constructor declared
                        // for a superclass of this object's class is not found. Any failure is
                        // logged and that representation is skipped.
                        Constructor c = source.representations[i].getClass().getConstructor(args);
                        addRepresentation((Representation)c.newInstance(new Object[] {this}));
                    }
                    catch (Exception e)
                    {
                        Log.logDebug(e);
                    }
                }
            }   
        }
    }   
    
    /**
     * Gets the 2D representation of an object. If the object has several
     * representations of type <code>Representation2D</code>, the last found
     * representation is returned.
     */
    public Representation2D findRepresentation2D() {
    	Representation2D result = null;
        if (representations != null) {
        	for (int i = 0; i < representations.length; i++) {
        		// No break: the last matching entry wins. Null slots fail instanceof and are
        		// skipped.
        		if (representations[i] instanceof Representation2D) {
        			result = (Representation2D) representations[i];
        		}
        	}
        }
        return result;
    }
    
    /**
     * Gets the 3D representation of an object.
     */
    public Representation3D findRepresentation3D() {
		Representation3D result = null;
        if (representations != null) {
        	for (int i = 0; i < representations.length; i++) {
        		if (representations[i] instanceof Representation3D) {
        			result = (Representation3D) representations[i];
        		}
        	}
        }
        return result;
    }
    
    /**
     * An derived class may overwrite this method for capturing the representation.
     * @param capturing true if captureing will start, false if stops
     */
    public void captureRepresentations(final boolean capturing) {
    }
    
    /**
     * This method is called after the object was added to a room. An overriden method
     * may add representations to the new room.
     */
    public void processAdd() {
    }
    
    /**
     * This method is called after the object was removed from a room. An overriden method
     * can do further processing.
     */
    public void processRemoval() {
    }

    /**
     * Adds a connected dimensioning line unless it is already present.
     */
    final void addDimensioningLine(DimensioningLine newConnectedDimLine){
        // Keeps the list free of duplicates, so each line is updated and disconnected once.
        if (!dimensioningLines.contains(newConnectedDimLine)) {
            dimensioningLines.addElement(newConnectedDimLine);
        }
    }
    
    /**
     * Removes a connected dimensioning line.
     */
    final void removeDimensioningLine(DimensioningLine uninvolvedDimLine){
        dimensioningLines.removeElement(uninvolvedDimLine);
    }
    
    /**
     * Disconnects all dimensioning lines that are connected to this object.
     * A line whose both targets are the same object is removed from the room.
     */
    final void disconnectDimensioningLines() {
        for (int i = 0; i < dimensioningLines.size(); i++){
            DimensioningLine dimLine = (DimensioningLine)dimensioningLines.elementAt(i);
            RoomObject explitTarget = dimLine.getTarget(0);
            RoomObject implicitTarget = dimLine.getTarget(1);
            
            // delete line that connects the same objects
            if (explitTarget == implicitTarget) {
                // Decrementing i assumes that removing the line from the room also drops it from
                // this list. Otherwise the following element would be skipped.
                room.removeObject(dimLine);
                i--;
            }
            else if (explitTarget == this) 
                dimLine.disconnect(0);
            else if (implicitTarget == this){
                dimLine.disconnect(1);
            }
        }
    }

    
    /**
     * Returns dimensioningLines.
     * @return a Vector of the dimensioning lines which connected to the object.
     */
    public Vector getDimensioningLines() {
        return dimensioningLines;
    }

    /**
     * Calls the update-method of all associated dimensioning lines.
     */
    public void updateDimensioningLines() {
        Enumeration en = dimensioningLines.elements();

        // update each element
        while(en.hasMoreElements()){
            DimensioningLine dimensioningLine = (DimensioningLine)en.nextElement();
            dimensioningLine.update();
        }
    }    
    
    /**
     * Defines the highlighting state of the object for all representations.
     * @param state the new highlight state 
     */
    public void setHighlighted(boolean state) {
        if(representations != null) {
            for(int i = 0; i < representations.length; i++) {
                if (representations[i] != null)
                    representations[i].setHighlighted(state);
            }
        }
    }
    
    /**
     * Sets the visibility of all representations of the object.
     * @param visible the new visible state
     */
    public void setVisible(final boolean visible) {
        if(representations != null) {
            for(int i = 0; i < representations.length; i++) {
                if (representations[i] != null)
                    representations[i].setVisible(visible);
            }
        }
    }
    
    /**
     * Sets the selected state of the object. The selected state indicates whether
     * an object is selected by the user.
     * @param state the new selected state 
     */
    public void setSelected(boolean state) {
        if(representations != null) {
            for(int i = 0; i < representations.length; i++) {
                if (representations[i] != null)
                    representations[i].setSelected(state);
            }
        }
    }
    
    /**
     * Returns the enabled state of an object, combined by AND over the
     * enabled states of all representations.
     * @return 0xFFFF when all representations are enabled for any interaction. 
     */
    public int getEnabled() {
        // 0xFFFF is the neutral start for the AND; with no representations every mode counts as
        // enabled. For example 0x00FF and 0x0F0F combine to 0x000F.
        int result = 0xFFFF;
        if (representations != null) {
            for (int i = 0; i < representations.length; i++) {
                if (representations[i] != null)
                    result &= representations[i].getEnabled();
            }
        }
        return result;
    }
    
    /**
     * Sets the enabled state of the object. The enabled state defines which
     * interaction modes allow the use of the object. This state is defined for
     * all representations of an object.
     * @param state An OR-based mask defining which interaction modes allows 
     *   	a reaction on the object. 
     */
    public void setEnabled(final int state) {
        if(representations != null) {
            for(int i = 0; i < representations.length; i++) {
                if (representations[i] != null)
                    representations[i].setEnabled(state);
            }
        }
    }

    /**
     * Returns the room the object is added to.
     */
    public EroomViewer getRoom() {
    	return room;
    }
    
    /**
     * Gets the parent object which encapsulates the object.
     */
    public RoomObject getParent() {
        return null;
    }
    
    protected static void registerParameter(Hashtable table,Parameter param) {
        // Keyed by parameter name; registering a second parameter with the same name replaces the
        // first.
        table.put(param.name,param);
    }

    private Parameter parseParameter(Element el,ParameterGroup pg,Hashtable registered) {
    	String name = el.getAttribute("name");
        Parameter param = (Parameter) registered.get(name);
        if (param == null) {
            // An unknown name is skipped together with all of its nested children.
            Log.log("Unknown Parameter: "+name);
            return null;
        }
        else {
            String layoutHint = el.getAttribute("layoutHint");
            if (layoutHint != null)
                param.setLayoutHint(layoutHint);
            // Null for top-level parameters, which the caller collects itself.
            if (pg != null)
                pg.add(param);
            
            if (param instanceof ParameterGroup) {
                ParameterGroup group = (ParameterGroup)param;
                // Only an explicit "false", in any case, collapses the group; any other value
                // leaves it expanded.
                group.setExpanded(!("false".equalsIgnoreCase(el.getAttribute("expanded"))));
                // Registered parameters are shared objects, so old children are cleared before
                // re-adding. Loading twice would otherwise duplicate them.
                group.removeAll();

                Enumeration children = el.getChildren().elements();
                while (children.hasMoreElements()) {
                    Element child = (Element) children.nextElement();
                    // Nested parameters are added to the group inside parseParameter; the return
                    // value is not needed here.
                    parseParameter(child,group,registered);
                }
            }

            return param;
        }
    }

    protected final List loadParameters(Hashtable registered,String startElement) {
        List paramList = new ArrayList();
        // For tag "Wall" and start element "params" the path is "Wall.params". It serves both as
        // document key and as element name.
        String path = getXMLTagName()+"."+startElement;
        Element paramRoot = ApplicationConfig.instance.getDocumentElement(path).findElement(path);
        if (paramRoot != null) {
            Enumeration children = paramRoot.getChildren().elements();
            while (children.hasMoreElements()) {
                Element child = (Element) children.nextElement();
                Parameter newParam = parseParameter(child,null,registered);
                if (newParam != null) 
                    paramList.add(newParam);
            }
        } 
        else 
            throw new RuntimeException("RoomObject: start element '"+startElement+"' for parameter of class "+getXMLTagName()+" not found in configuration file");

        return paramList;
    }

    public List getParameters() {
        return parameters;
    }

    public void resolveIDs() {
    }
    
    public boolean parseAttributes(Hashtable table) {
        String attr;
        if ((attr = (String)table.get("name")) != null)
            setName(attr);
        if ((attr = (String)table.get("id")) != null)
            setID(Integer.valueOf(attr).intValue());
        return(true);
    }
    
    public boolean parseChildren(Object child, String tagName) {
        return(true);
    }
    
    public boolean handleCharacterData(String characters) {
        return(true);
    }
    
    public void writeAttributes(XMLWriter writer) throws IOException {
        String name;
        // An empty name is treated like no name and not written.
        if (((name = getName()) != null) && (name.length() > 0))
            writer.writeAttribute("name",name);
        if (getID() != -1)
            writer.writeAttribute("id", Integer.toString(getID()));
    }
    
    public void writeChildren(XMLWriter writer) throws IOException {
    }
    
    public void writeXML(XMLWriter writer) throws IOException {
        // Starts each object element on its own line in the output.
        writer.writeText("\n",false);
        writer.startElement(getXMLTagName());
            
        writeAttributes(writer);
        writeChildren(writer);
        
        writer.endElement(getXMLTagName());
    }    
}
