/*
 * Supplies the label text for the current selection. A selection of one item is named by its type,
 * and a selection of several items shows a count. resolveSelection reduces a selection to one
 * representative object, and getTypeName turns that object into a localized type name, adding the
 * instance name when it has one. getImage runs the same resolution but returns null in every case.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Image;
import java.util.Iterator;

public final class SelectionTextProvider extends ElementLabelProvider {
  private ModelClassResolver classResolver = new ModelClassResolver();

  @Override
  public final Image getImage(Object element) {
    if (element != null && !element.equals(Selection.EMPTY)) {
      boolean[] mixedSelectedTypes = new boolean[1];
      Object elementClass = this.resolveSelection(element, mixedSelectedTypes);
      return null;
    } else {
      return null;
    }
  }

  @Override
  public final String getText(Object element) {
    if (element != null && !element.equals(Selection.EMPTY)) {
      boolean[] mixedSelectedTypes = new boolean[1];
      Object elementClass = this.resolveSelection(element, mixedSelectedTypes);
      // Example: three selected parts give "3 items selected"; the type name is used only when at
      // most one item is selected and a representative was found.
      return elementClass != null && ((Selection)element).size() <= 1 ? getTypeName(elementClass) : ((Selection)element).size() + " items selected";
    } else {
      return "No items selected";
    }
  }

  /**
   * Returns the first item when every item resolves to the same class and null when the classes
   * differ; an element that is not a Selection is returned as it is. mixedSelectedTypes[0] is an
   * out-parameter and ends true only when more than one item shares one class.
   */
  private Object resolveSelection(Object element, boolean[] mixedSelectedTypes) {
    Preconditions.requireNonNull(element);
    Object elementClass = null;
    Object result;
    if (element instanceof Selection) {
      Selection selection = (Selection)element;
      result = selection.first();
      if (selection.size() == 1) {
        mixedSelectedTypes[0] = false;
      } else {
        mixedSelectedTypes[0] = true;
        Class firstClass = this.classResolver.resolveClass(result);
        if (selection.size() > 1) {
          Iterator iterator = selection.iterator();

          Object item;
          Class itemType;
          // The iterator starts again at the first item, which always matches itself; the loop
          // stops at the first item whose resolved class differs.
          do {
            if (!iterator.hasNext()) {
              return result;
            }

            item = iterator.next();
            itemType = this.classResolver.resolveClass(item);
          } while(itemType.equals(firstClass));

          mixedSelectedTypes[0] = false;
          result = null;
        }
      }
    } else {
      mixedSelectedTypes[0] = false;
      result = element;
    }

    return result;
  }

  /**
   * Unwraps an edit part to its model, then picks a localized name by model type; a CompositeNode
   * counts as a group only when it is not a DrawingShape.
   */
  public static String getTypeName(Object element) {
    if (element instanceof EditPart) {
      element = ((EditPart)element).getModel();
    }

    String name = null;
    if (element instanceof CurveEditor) {
      name = getString("PhotoEditor.Path.text");
    } else if (element instanceof ProfileShape) {
      name = getString("PhotoEditor.Ellipse.text");
    } else if (element instanceof CurvedShape) {
      name = getString("PhotoEditor.Rectangle.text");
    } else if (element instanceof ObjectPlane) {
      name = getString("PhotoEditor.ObjectPlane.text");
    } else if (element instanceof CompositeNode && !(element instanceof DrawingShape)) {
      name = getString("PhotoEditor.Group.text");
    }

    if (name == null) {
      String className = element.getClass().getName();
      // Falls back to the class name after the last '.' (character 46), so a.b.Foo gives Foo; a
      // class with no package keeps its full name because lastIndexOf returns -1.
      name = className.substring(className.lastIndexOf(46) + 1);
    }

    // An element copy with a non-empty name gets that name added in brackets, for example "Foo
    // [left]".
    if (element instanceof ElementCopy) {
      String elementName = ((ElementCopy)element).getName();
      if (elementName != null && !elementName.isEmpty()) {
        name = name + " [" + elementName + "]";
      }
    }

    return name;
  }

  private static String getString(String key) {
    // Returns null when no localisation is loaded, which makes getTypeName fall back to the class
    // name.
    return ApplicationConfig.instance.getLocalisation() == null ? null : ApplicationConfig.getLocalizedString(key, true);
  }
}
