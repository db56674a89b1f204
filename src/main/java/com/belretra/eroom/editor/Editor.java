package com.belretra.eroom.editor;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.util.Log;

import java.awt.Component;
import java.lang.reflect.Method;

/*
 * Abstract base class for editors.
 */
public abstract class Editor {

    // The room object currently being edited
	RoomObject roomObject;        
    /**
     * Non-null only when the editor was built for a MultiSelection.
     */
    MultiSelection multiSelection = null;    
    
    // The parameter currently being edited
    Parameter parameter;
    
    // The method to get generic data from the room item
	private Method getMethod;
	
    // True if editor is enabled
    boolean enabled = true;
    
    /*
     * Constructor
     */
    public Editor(RoomObject element, Parameter parameter, Method getMethod) {
        this.roomObject = element;
        this.parameter = parameter;
        this.getMethod = getMethod;
        
        // Handle multi selection objects
        if (element instanceof MultiSelection) {
            // The getter then reads the first object only, so the first object's value is what is
            // shown for the whole selection.
            multiSelection = (MultiSelection)element;
            
            // We can use any of them - we take the first!
            this.roomObject = multiSelection.first();
        } 
    }
    
    /*
     * Enable or disable the underlying component.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flag also stops subclass update() calls from re-enabling the component.
        getComponent().setEnabled(enabled);
    }
    
    /*
     * That's the room item which we are editing.
     */
    public RoomObject getRoomObject() {
        return roomObject;
    }    
    
    /*
     * That's the parameter which we are editing.
     */
    public Parameter getParameter() {
        return parameter;
    }
    
    /*
     * Check if more than one object is selected.
     */
    public MultiSelection getMultiSelection() {
        return multiSelection;
    }

    /*
     * That's the get method which returns the value of the parameter to edit.
     */
    public Object get() {
    	Object result = null;
		try {
			// A null argument array means no arguments. On failure the error is logged and null is
			// returned, which makes the unboxing in subclasses throw.
			result = getMethod.invoke(roomObject, null);
		} catch (Exception ex) {
			Log.logDebug(ex);
		}
        return result;
    }
    
    /*
     * Returns the get method which is used to query the state of this 
     * editor.
     */
    public Method getGetMethod() {
    	return getMethod;
    }
    
    /* 
     * Called when the editor is about to be removed from the client.
     */
    public void processRemoval() {
        // References are dropped, so get() and the setters fail after removal.
        roomObject = null;
        multiSelection = null;
        parameter = null;
        getMethod = null;
    }
    
    /*
     * Update is called if the model state changes - we need
     * to update the controller accordingly.
     */
    public abstract void update();

    /*
     * Return the underlying component which implements the editor.
     */
    public abstract Component getComponent();
}
