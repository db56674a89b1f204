/*
 * A scrolling panel that shows either a command's own UI or editors for a room object's
 * parameters. When a room object is set, the panel saves the expansion state of its top-level
 * groups, removes the old editors and walks the parameter tree. createGroup makes one editor per
 * getter and one nested panel per group, collecting the editors in pendingEditors before they move
 * into editors. Layout flags start new columns or rows, and a final pass merges grid rows that
 * hold the same widgets. The updating flag stops update from re-entering while editors refresh.
 */
package com.belretra.eroom;

import com.belretra.eroom.command.Command;
import com.belretra.eroom.editor.ArrayListEditor;
import com.belretra.eroom.editor.BooleanEditor;
import com.belretra.eroom.editor.ColorEditor;
import com.belretra.eroom.editor.DoubleEditor;
import com.belretra.eroom.editor.Editor;
import com.belretra.eroom.editor.KeyValueEditor;
import com.belretra.eroom.editor.StringArrayEditor;
import com.belretra.eroom.editor.StringEditor;
import com.belretra.eroom.editor.UnitValueEditor;
import com.belretra.eroom.editor.VoidEditor;
import com.belretra.eroom.representation.PropertiesRepresentation;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import esign.InstallationDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PropertiesPanel extends JScrollPane
{
  /**
   * While a command is set, room object targets are recorded but no editors are built.
   */
  private Command command;
  private RoomObject target;
  private PropertiesRepresentation representation;
  private JPanel container;
  private JLabel emptyLabel = new JLabel(
      ApplicationConfig.getLocalizedString("PropertiesPanel.nothing"));
  private Editor[] editors;
  /**
   * Editors created during createGroup collect here until setTarget copies them into editors and
   * clears the list.
   */
  private Vector pendingEditors = new Vector();
  /**
   * Maps each top-level InstallationDialog to its ParameterGroup so the expansion state can be
   * written back on the next setTarget.
   */
  private Hashtable groupsByPanel = new Hashtable();
  /**
   * Set while editors refresh, so any update call made during that refresh returns at once.
   */
  private boolean updating = false;

  public PropertiesPanel()
  {
    this(false, true);
  }

  public PropertiesPanel(boolean horizontalScrolling, boolean verticalScrolling)
  {
    container = new JPanel();
    // Placing the container at NORTH keeps it at its preferred height instead of stretching it
    // over the viewport.
    JPanel view = new JPanel(new BorderLayout());
    view.add(container, BorderLayout.NORTH);
    setViewportView(view);

    FontMetrics fontMetrics = getFontMetrics(getFont());
    JScrollBar scrollBar = getVerticalScrollBar();
    // Scrolling moves by one text line vertically and by the widest character horizontally.
    scrollBar.setUnitIncrement(fontMetrics.getHeight());
    scrollBar = getHorizontalScrollBar();
    scrollBar.setUnitIncrement(fontMetrics.getMaxAdvance());

    container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
    container.add(emptyLabel);
  }

  public PropertiesRepresentation getRepresentation()
  {
    // Created on first use and reused afterwards.
    if (representation == null)
      representation = new PropertiesRepresentation(this);
    return representation;
  }

  public void setTarget(Command command)
  {
    // Clearing through setTarget(null) removes the old editors when no command was active. The
    // field is then restored so the target can be rebuilt once the command is cleared.
    if (target != null)
    {
      RoomObject target = this.target;
      setTarget((RoomObject) null);
      this.target = target;
    }

    this.command = command;
    container.removeAll();
    // A command's UI replaces the editors; a null command rebuilds the editors for the remembered
    // target.
    if (command != null)
      container.add(command.getUI());
    else
      setTarget(target);

    invalidate();
    validate();
    repaint();
  }

  public void setTarget(RoomObject target)
  {
    this.target = target;
    // With a command active, only the field is updated.
    if (command != null)
      return;

    getRepresentation().setTarget(target);

    // Expansion state is saved before the panels are thrown away, so the rebuilt panels can reopen
    // in the same state.
    Enumeration enumeration = groupsByPanel.keys();
    while (enumeration.hasMoreElements())
    {
      InstallationDialog panel = (InstallationDialog) enumeration.nextElement();
      ParameterGroup parameter = (ParameterGroup) groupsByPanel.get(panel);
      parameter.setExpanded(panel.isExpanded());
    }
    groupsByPanel.clear();

    container.removeAll();
    // Each old editor gets processRemoval before the array is dropped.
    if (editors != null)
      for (int i = 0; i < editors.length; i++)
        editors[i].processRemoval();
    editors = null;

    if (this.target != null)
    {
      // For a MultiSelection, getters are looked up on the first member's class, but the parameter
      // list comes from the selection. That list is empty unless all members share a class.
      // Editors still receive the whole selection as their target.
      RoomObject object = this.target instanceof MultiSelection ?
          ((MultiSelection) this.target).first() : this.target;
      List parameters = this.target.getParameters();

      createGroup(object, container, parameters);
      editors = (Editor[]) Utilities.vectorToArray(pendingEditors, Editor.class);
      pendingEditors.removeAllElements();
    }
    else
      container.add(emptyLabel);

    invalidate();
    validate();
    repaint();
  }


  /**
   * Lays out the parameters in the container and recurses into groups. It returns a Dimension
   * whose height is the number of grid rows used before merging; the width stays 0.
   */
  public Dimension createGroup(RoomObject object, Container container,
    List parameters)
  {
    int x = 0;
    int y = 0;
    // The row where a new column starts; each exclusive row moves it down by one.
    int lastXEof = 0;
    int left = 0;

    Dimension size = new Dimension();
    Vector constraintsByWidgets = new Vector();
    // The object's enabled mask, tested against each parameter's control type.
    int controlType = object.getEnabled();

    for (int i = 0; i < parameters.size(); i++)
    {
      Parameter parameter = (Parameter) parameters.get(i);
      JLabel[] labels = new JLabel[1];
      boolean isGroup = false;

      Component component;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = x;
      gridBagConstraints.gridy = y;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets.left = left;
      gridBagConstraints.insets.right = 5;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridwidth = 1;
      if (parameter instanceof ParameterGroup)
      {
        ParameterGroup group2 = (ParameterGroup) parameter;
        InstallationDialog dialog = null;
        JPanel panel;

        // Only top-level groups become InstallationDialogs and are recorded for expansion state;
        // nested groups get a titled etched border.
        if (container == this.container)
        {
          panel = dialog = new InstallationDialog(new GridBagLayout(),
            getString(parameter));
          groupsByPanel.put(panel, parameter);
        }
        else
        {
          panel = new JPanel(new GridBagLayout());
          panel.setBorder(new TitledBorder(new EtchedBorder(),
              getString(parameter)));
        }

        isGroup = true;

        Dimension s = createGroup(object, panel, group2.getParameters());
        // A group covers its child rows plus one row, and two grid columns (label and editor).
        gridBagConstraints.gridheight = s.height + 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        component = panel;
        y += s.height;

        if (dialog != null)
          dialog.setExpanded(group2.isExpanded());
      }
      else
      {
        Method get = null;
        try
        {
          // Looks up a public getter with no arguments named "get" plus the parameter name; a
          // lookup failure is only logged at debug level.
          get = object.getClass().getMethod("get" + parameter.name, null);
        }
        catch (Exception e1)
        {
          Log.logDebug(e1);
        }

        Editor editor = createEditor(parameter, get, labels);
        pendingEditors.addElement(editor);

        // The flag stops an update call made during this first refresh from running all editors.
        updating = true;
        editor.update();
        updating = false;

        component = editor.getComponent();
        // Example: mask 1 and control type 2 give 1 & 2 = 0, so the editor is disabled.
        if ((controlType & parameter.controlType) == 0)
          editor.setEnabled(false);

        if (labels[0] != null)
        {
          // The label is queued with a clone because gridx is changed next for the editor.
          if (container.getLayout() instanceof GridBagLayout)
            constraintsByWidgets.addElement(new Object[] {labels[0],
              gridBagConstraints.clone()});
          else
            container.add(labels[0], gridBagConstraints);
          gridBagConstraints.gridx = x + 1;
        }
        else
        {
          // Without a label, the editor spans both columns.
          gridBagConstraints.gridwidth = 2;
          gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        }

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      }

      y++;
      // size.height records the deepest row reached.
      if (size.height < y)
        size.height = y;

      // Flag 1 starts a new column two grid columns to the right, indented by 6, at row lastXEof.
      if (parameter.layoutFlags == 1)
      {
        if (! isGroup)
          gridBagConstraints.insets.top = 4;
        left = 6;
        x += 2;
        y = lastXEof;
      }
      else if (parameter.layoutFlags == 2)
      {
        // Flag 2 spans the rest of the row, and the following widgets start on the next exclusive
        // row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        lastXEof++;
        y = lastXEof;
      }
      else if (parameter.layoutFlags == 4)
      {
        // Flag 4 fills to the bottom of the grid and then starts a new column.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        left = 6;
        x += 2;
        y = lastXEof;
      }
      else if (parameter.layoutFlags == 8)
      {
        // Flag 8 gives the container to this one component and stops. Because the layout is no
        // longer a GridBagLayout, the queued widgets are never added.
        container.removeAll();
        container.setLayout(new BorderLayout());
        container.add(component, BorderLayout.CENTER);
        break;
      }

      // GridBag widgets are queued so their rows can be merged before they are added.
      if (! (container.getLayout() instanceof GridBagLayout))
        container.add(component);
      else
        constraintsByWidgets.addElement(new Object[] {component,
          gridBagConstraints});
    }

    // Rows covered by exactly the same set of constraints merge into one. Example: A on row 0 and
    // group B on rows 0 to 2 give sets {A,B}, {B}, {B}, so rows map to 0, 1, 1 and B's height
    // becomes 1 + 1 - 1 = 1.
    if (container.getLayout() instanceof GridBagLayout)
    {
      // bring gridbagconstraints to order
      Vector[] constraints = new Vector[size.height];
      int[] rows = new int[size.height];
      for (int i = 0; i < constraintsByWidgets.size(); i++)
      {
        Object[] data = (Object[]) constraintsByWidgets.elementAt(i);
        GridBagConstraints cons = (GridBagConstraints) data[1];
        int firstRow = cons.gridy;
        int lastRow;
        if (cons.gridheight > 1)
          lastRow = cons.gridy + cons.gridheight - 1;
        else if (cons.gridheight == GridBagConstraints.REMAINDER)
          lastRow = size.height - 1;
        else
          lastRow = firstRow;

        for (int y2 = firstRow; y2 <= lastRow; y2++)
        {
          if (constraints[y2] == null)
            constraints[y2] = new Vector();
          constraints[y2].addElement(cons);
        }
      }

      int newY = 0;
      Vector last = null;
      for (int i = 0; i < constraints.length; i++)
      {
        if (constraints[i] == null)
          constraints[i] = new Vector();
        // A new row index starts only where the set differs from the previous row's set.
        if (last != null && ! haveSameElements(constraints[i], last))
          newY++;
        last = constraints[i];
        rows[i] = newY; // map for rows
      }

      for (int i = 0; i < constraintsByWidgets.size(); i++)
      {
        Object[] data = (Object[]) constraintsByWidgets.elementAt(i);
        Component component = (Component) data[0];
        GridBagConstraints cons = (GridBagConstraints) data[1];
        int oldY = cons.gridy;
        cons.gridy = rows[oldY];

        if (cons.gridheight > 1)
          cons.gridheight = rows[oldY + cons.gridheight - 1] + 1 - cons.gridy;
        container.add(component, cons);
      }
    }

    return size;
  }

  /**
   * Compares the sets ignoring order. GridBagConstraints uses Object.equals, so the comparison is
   * by identity.
   */
  private static boolean haveSameElements(Vector v1, Vector v2)
  {
    if (v1.size() != v2.size())
      return false;

    for (Enumeration e = v1.elements(); e.hasMoreElements();)
      if (! v2.contains(e.nextElement()))
        return false;

    return true;
  }

  public void update()
  {
    // A call made while an update is running returns without doing anything.
    if (updating)
      return;
    updating = true;
    if (editors != null)
      for (int i = 0; i < editors.length; i++)
        editors[i].update();
    updating = false;
  }

  /**
   * Picks an editor by the getter's return type. A label is made by default and dropped for void,
   * boolean and read-only String editors, which show their own text. Any other return type gives
   * null.
   */
  public Editor createEditor(Parameter parameter, Method get, JLabel[] labels)
  {
    Editor editor = null;
    Class returnType = get.getReturnType();

      labels[0] = new JLabel(getString(parameter));
      if (returnType == void.class)
      {
        editor = new VoidEditor(target, parameter, get,
          getString(parameter));
        labels[0] = null;
      }
      else if (returnType == UnitValue.class)
        editor = new UnitValueEditor(target, parameter, get);
      else if (returnType == double.class)
        editor = new DoubleEditor(target, parameter, get);
      else if (returnType == boolean.class)
      {
        editor = new BooleanEditor(target, parameter, get,
          getString(parameter));
        labels[0] = null;
      }
      else if (returnType == String.class)
      {
        editor = new StringEditor(target, parameter, get);
        if (((StringEditor) editor).isReadOnly())
          labels[0] = null;
      }
      else if (returnType == String[].class)
        editor = new StringArrayEditor(target, parameter, get);
      else if (returnType == Vector.class)
        editor = new KeyValueEditor(target, parameter, get);
      else if (returnType == ArrayList.class)
      {
        editor = new ArrayListEditor(target, parameter, get);
      }
      else if (returnType == Color.class)
        editor = new ColorEditor(target, parameter, get);

    return editor;
  }

  public static String getString(Parameter param)
  {
    String key = param.name;
    String s;
    // A description is used as it stands. Otherwise prefix plus name is localised; for example,
    // Niche's Width becomes the key Niche.param.Width.
    if (param.description != null)
      s = param.description;
    else
    {
      String prefix = param.getPrefix();
      if (prefix != null)
        s = prefix + key;
      else
        s = key;
      s = ApplicationConfig.getLocalizedString(s);
    }

    return s;
  }
}
