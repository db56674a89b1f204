package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.representation.Representation;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoManager;
import com.belretra.util.Utilities;

import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Base class of all commands that can be executed in the CommandPanel. After
 * the command was set, it reacts to <code>MouseEvent</code>'s and
 * modifies the room, if the command wants.<br>
 * Important tasks for subclasses are:
 * <ul>
 * <li>constructObject() - creation of new objects (architectual, dimensioning,
 * ...)</li>
 * <li>pressEvent(), moveEvent() and releaseEvent(), respectively
 * clickEvent() - define the commands reaction to a mouse press, move or
 * release</li>
 * <li>start() and stop() - start and stop the commands behavior</li>
 * </ul>
 */
public abstract class Command {
  
  /**
   * The parent panel
   */
  CommandPanel panel;
  
  /**
   * The UI component that activates this command.
   */
  protected JComponent component;
    
  /**
   * If this command needs a target. See subclass for more specific
   * informations.
   */
  boolean targetRequired = false;
  
  /**
   * True, if this command finished its work and should be stopped with the
   * next release event. It is reset when the command is started.
   */
  private boolean stopPending = false;
  
  /**
   * Short description of the command used for displaying e.g. in undo/redo
   * control.
   */
  String description;
  
  /**
   * The class of objects that the command will use.
   */
  private Class objectClass;
  
  /**
   * The class of representations that the command will use.
   */
  private Class []representationClasses;
  
  /**
   * The arg that is passed to the constructor while creating the new object.
   */
  Object constructorArg = null;
  
  /**
   * Creates a command.
   * @param description short description of command
   * @param objectClass class of the objects created by this command
   * @param representationClasses classes of the representations added to
   *        created objects
   */
  public Command(String description, Class objectClass, 
      Class []representationClasses) {
    // A null objectClass is allowed; constructObject() then logs the failure and returns null.
    if (objectClass != null && !Utilities.isSubclassOf(RoomObject.class,
        objectClass)) {
      throw new RuntimeException(objectClass + " is no subclass of RoomObject");
    }
    if (representationClasses != null) {
      for (int i = 0; i < representationClasses.length; i++) {
        if (!Utilities.isSubclassOf(Representation.class, representationClasses[i])) {
          throw new RuntimeException(representationClasses[i] + " is no subclass of Representation");
        }
      }
    }
    this.description = description;
    this.objectClass = objectClass;
    this.representationClasses = representationClasses;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Sets the panel that handles this command.
   * @param panel <code>CommandPanel</code>
   */
  public void setCommandPanel(CommandPanel panel) {
    this.panel = panel;
  }
  
  /**
   * Sets the component that activates this command.
   * @param component <code>JComponent</code> that activates the command
   */
  public void setComponent(JComponent component) {
    this.component = component;
  }

  /**
   * @return the component that activates this command
   */
  public JComponent getComponent() {
    return component;
  }
  
  /**
   * Sets or clears this command as target of the properties panel.
   * @param set whether this command becomes the properties target
   */
  protected final void setPropertiesTarget(boolean set) {
    // Requires the panel to be set.
    PropertiesPanel propPanel = panel.getRoom().getPropertiesPanel();
    if (propPanel != null) {
      if (set) {
        propPanel.setTarget(this);
      } else {
        propPanel.setTarget((Command)null);
      }
    }
  }
  
  /**
   * Implementers can return a UI component for the mode bar. If no UI is
   * given, null shall be returned.
   * 
   * @return the user interface component for the mode bar.
   */
  public JComponent getUI() {
    return null;
  }
  
  /**
   * Reacts to the mouse move event. Optional.
   * @param e the MouseEvent object
   * @param x the x position of the object coordinate system
   * @param y the y position of the object coordinate system
   * @param hit the hit room object not being the room of this object
   */
  public void moveEvent(MouseEvent e, double x, double y, 
      RoomObject hit) {
    // empty implementation 
  }
  
  /**
   * Reacts to the mouse drag event. Optional.
   * @param e the MouseEvent object
   * @param x the x position of the object coordinate system
   * @param y the y position of the object coordinate system
   */
  public void dragEvent(MouseEvent e, double x, double y) {
    // empty implementation 
  }
  
  /**
   * Reacts to the mouse press event. Optional.
   * @param e the MouseEvent object
   * @param x the x position of the object coordinate system
   * @param y the y position of the object coordinate system
   * @param hit the hit room object not being the room of this object
   */
  public void pressEvent(MouseEvent e, double x, double y, 
      boolean secondPress, RoomObject hit) {
    // empty implementation 
  }
  
  /**
   * Called when the CommandPanel receives a mouse release. Stops the command
   * if stopAfterRelease() was called before.
   */
  public void releaseEvent() {
    // Only a command that called stopAfterRelease() since its last start() stops here.
    if (stopPending) {
      stop();
    }
  }
  
  /**
   * Reacts to the mouse click event. Optional.
   * @param secondClick is this the second click of a double click?
   */
  public void clickEvent(boolean secondClick) {
    // empty implementation 
  }
  
  /**
   * @return if this command needs a target (see subclass for detailed 
   * informations)
   */
  public boolean needTarget() {
    return targetRequired;
  }
  
  /**
   * Creates a new instance of the object class of this command together
   * with its representations.
   * @return the new object or <code>null</code> if construction failed
   */
  public RoomObject constructObject() {
    RoomObject obj = null;
    // Failures are logged, not thrown. The result is null if instantiation failed, or an object
    // lacking some representations if a later step failed.
    try {
      // getConstructor matches the exact runtime class of constructorArg, so a constructor
      // declared with a supertype parameter is not found.
      if (constructorArg != null) {
        // create special room object
        Constructor constr = 
          objectClass.getConstructor(new Class[] {constructorArg.getClass()});
        obj = (RoomObject)constr.newInstance(new Object[] {constructorArg});
      } else {
        // create default constructed object
        obj = (RoomObject)objectClass.newInstance();
      }
      if (representationClasses != null) {
        // Representation constructors are looked up by the object's runtime class, which may be a
        // subclass of objectClass.
        Class []paramTypes = new Class[] {obj.getClass()};
        Object []args = new Object[] {obj};
        for (int i = 0; i < representationClasses.length; i++) {
          Constructor constr = 
            representationClasses[i].getConstructor(paramTypes);
          Representation rep = 
            (Representation)constr.newInstance(args);
          obj.addRepresentation(rep);
        }
      } else {
        // Without explicit classes, the factory chooses the representations.
        RepresentationFactory.getInstance().createRepresentations(obj);
      }
    } catch (Exception e) {
      Log.logDebug(e);
    }
    return obj;
  }
  
  /**
   * Starts the receiving of mouse events.
   */
  public void start() {
    // Registers this command as the room's active command. Undo stays disabled until stop().
    panel.getRoom().setCommand(this);
    stopPending = false;
    UndoManager.getInstance().setEnabled(false);
    UndoManager.getInstance().setEnabled(false);
  }

  /**
   * Stops the receiving of mouse events and re-enables the undo manager.
   */
  public void stop() {
    // Every start() needs a matching stop(), because undo stays disabled in between.
    UndoManager.getInstance().setEnabled(true);
    // reset the ModeBar
    panel.stop();
    panel.getRoom().setCommand(null);
  }
  
  /**
   * Calls stop() automatically after mouseRelease is reached, useful if
   * the end of the command is reachable with the first mouse press
   */
  public void stopAfterRelease() {
    // Only marks the command; the actual stop() comes with the next releaseEvent().
    stopPending = true;
  }
  
  /**
   * Loads an image resource.
   * @param resource the image path
   * @return the image icon
   */
  protected static ImageIcon loadIcon(String resource) {
    return new ImageIcon(ApplicationConfig.instance.getResource(resource));
  }
}
