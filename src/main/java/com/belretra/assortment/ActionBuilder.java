/*
 * Builds the application's menubar and toolbar from the GenericMenuBar and GenericToolBar
 * configuration documents. Each item element names an action class, which is loaded by reflection,
 * given the item's id through a one-String constructor and registered in the owning component's
 * ActionMap under that id. A package attribute set on an element is inherited by its children, so
 * items may name classes relative to it. Menus are built recursively into ComponentGroup nodes of
 * the app's menu manager, while the toolbar is one flat level of buttons and separators; unknown
 * tags and failed actions are logged and skipped.
 */
package com.belretra.assortment;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.xml.Element;

import esign.AWTUtilities;
import esign.HiddenNode;
import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * this class creates menubar and toolbar items associated with actions.
 */
public class ActionBuilder {
    
    /**
     * Supplies the menu manager, whose component must be a JMenuBar, and the frame, which must be
     * an AssortmentFrame with its toolbar already set.
     */
    private DefaultAssortmentApp app;
    
    /**
     * constructor.
     * @param app assortment app instance
     */
    public ActionBuilder(DefaultAssortmentApp app) {
        this.app = app;
    }
    
    /**
     * builds the menubar and toolbar items from the configuration.
     */
    public final void build() {
        ComponentGroup menuManager = app.getMenuManager();
        Element root;
        
        // build menubar elements
        root = ApplicationConfig.instance.getDocumentElement("GenericMenuBar").findChild(
            "GenericMenuBar");
        // Only the child element is checked for null; the configuration document itself is used
        // directly. The empty string means no package until an element sets one.
        if (root != null){
            buildMenu(menuManager, root, "", 
                    ((JMenuBar)menuManager.getComponent()).getActionMap());
        }
        // build toolbar elements
        JToolBar toolBar = ((AssortmentFrame)app.getFrame()).getToolBar();
        root = ApplicationConfig.instance.getDocumentElement("GenericToolBar").findChild(
            "GenericToolBar");
        if (root != null) {
            JButton button;
            ActionMap actionMap;
            AbstractMenuAction action;
            Element element;
            String pkg;
            Vector elements;
            
            // Toolbar actions go into the toolbar's own ActionMap, separate from the menubar's, so
            // an id may appear in both without one replacing the other.
            actionMap = toolBar.getActionMap();
            pkg = getPackage(root, "");
            elements = root.getChildElements();
            for (int i = 0; i < elements.size(); i++) {
                element = (Element)elements.elementAt(i);
                // The tag is the lowercased node name after its last dot, for example "x.Item"
                // gives "item"; a name without a dot has lastIndexOf -1 and is used whole.
                String tag = element.getNodeName().toLowerCase().substring(
                    element.getNodeName().lastIndexOf('.') + 1);
                if ("item".equals(tag)) {
                    // An item's own package attribute overrides the toolbar's; the final class
                    // name is resolved in createAction.
                    String xpkg = getPackage(element, pkg);
                    String key = element.getAttribute("id");
                    String clazz = element.getAttribute("class");
                    action = createAction(key, clazz, xpkg);
                    if (action != null) {
                        // Toolbar buttons get a tooltip from the localized key "<id>.tooltip",
                        // which menu items do not receive here.
                        action.putValue(Action.SHORT_DESCRIPTION, 
                            ApplicationConfig.getLocalizedString(
                                    key + ".tooltip", true));
                        button = new JButton();
                        // Swing's hideActionText client property makes an icon button show only
                        // its icon; buttons whose action has no small icon keep their text.
                        if (action.getValue(Action.SMALL_ICON) != null) {
                            button.putClientProperty(
                                "hideActionText", Boolean.TRUE);
                        }
                        button.setAction(action);
                        toolBar.add(button);
                        // ActionMap.put replaces any action already stored under the same id.
                        actionMap.put(key, action);
                    }
                } else if ("separator".equals(tag)) {
                    toolBar.addSeparator();
                } else {
                    // Tags that are valid only in menus, such as menu or group, also end up here
                    // and are skipped.
                    Log.warn("ActionBuilder: illegal tag '" + tag + "'.");
                }
            }
        }
    }
    
    /**
     * recursively builds menubar elements.
     */
    private void buildMenu(
        final ComponentGroup menu, 
        final Element menuElement, 
        final String pkg,
        final ActionMap actionMap) {
        
        // The element's package, or the inherited one, becomes the default for every child and is
        // passed down again when a submenu recurses.
        String path = getPackage(menuElement, pkg);
        Vector elements = menuElement.getChildElements();
        for (int i = 0; i < elements.size(); i++) {
            Element element = (Element)elements.elementAt(i);
            String tag = element.getNodeName().toLowerCase().substring(
                element.getNodeName().lastIndexOf('.') + 1);
            // A nested menu element becomes a JMenu wrapped in a ComponentGroup keyed by its id;
            // it is attached before its children are built, and the recursion depth follows the
            // XML nesting.
            if ("menu".equals(tag)) {
                String key = element.getAttribute("id");
                JMenu jmenu = createMenu(key);
                ComponentGroup submenu = new ComponentGroup(jmenu, key);
                menu.addChild(submenu);
                buildMenu(submenu, element, path, actionMap);
            } else if ("item".equals(tag)) {
                String ipkg = getPackage(element, path);
                String key = element.getAttribute("id");
                String clazz = element.getAttribute("class");
                AbstractMenuAction action = createAction(key, clazz, ipkg);
                if (action != null) {
                    JMenuItem item = new JMenuItem(action);
                    menu.addChild(new UiItem(item, key));
                    // All levels share one ActionMap, the menubar's, so ids must be unique across
                    // the whole menu tree or the later action wins.
                    actionMap.put(key, action);
                }
            } else if ("group".equals(tag)) {
                // A group adds only a HiddenNode named by its id; no component or action is
                // created for it.
                String groupName = element.getAttribute("id");
                menu.addChild(new HiddenNode(groupName));
            } else if ("separator".equals(tag)) {
                menu.addChild(new SeparatorItem());
            } else {
                Log.warn("ActionBuilder: illegal tag '" + tag + "'.");
            }
        }
    }
    
    /**
     * creates JMenu instance with appropriate values
     *  of text, mnemonic and icon.
     */
    public static JMenu createMenu(final String key) {
        // Each property is looked up by suffixing the key; for key "FileMenu" the lookups are
        // "FileMenu.text", "FileMenu.mnemonic" and "FileMenu.icon".
        String valueKey = key + ".text";
        String value = ApplicationConfig.getLocalizedString(valueKey);
        JMenu menu = new JMenu(value);
        valueKey = key + ".mnemonic";
        value = ApplicationConfig.getLocalizedString(valueKey);
        // A null mnemonic leaves none set; otherwise only the first character of the localized
        // value is used.
        if (value != null) {
            menu.setMnemonic(value.charAt(0));
        }
        valueKey = key + ".icon";
        String iconName = ApplicationConfig.getLocalizedString(
                valueKey, 
                true);
        // The icon is optional; its localized value names an image loaded through
        // AWTUtilities.getImage.
        if (iconName != null) {
            menu.setIcon(new ImageIcon(AWTUtilities.getImage(iconName)));
        }
        return menu;
    }
    
    /**
     * creates action of given id.
     */
    private static AbstractMenuAction createAction(
        final String key, 
        final String clazz,
        final String pkg) {
        // The class name is the class attribute if present and non-empty, else the id, and a
        // non-empty package is prefixed with a dot. For id "OpenAction", no class and package
        // "a.b", the result is "a.b.OpenAction".
        String actionClass = clazz;
        if (actionClass == null || actionClass.length() == 0) {
            actionClass = key;
        }
        if (pkg != null && pkg.length() > 0) {
            actionClass = pkg + '.' + actionClass;
        }
        try {
            Class actionFactory = Class.forName(actionClass);
            // The class must have a public constructor taking one String and must be an
            // AbstractMenuAction; the id is passed as that argument.
            Constructor constructor = actionFactory.getConstructor(
                    new Class[] {String.class});
            AbstractMenuAction action = (AbstractMenuAction)constructor.newInstance(
                new Object[] {key});
            return action;
        } catch (ClassNotFoundException cns) {
            // A missing class is only a warning; in both failure cases null is returned and the
            // caller leaves the entry out.
            Log.warn("ActionBuilder: class '" 
                + actionClass
                + "' not found.");
        } catch (Exception e) {
            // Any other failure, such as no matching constructor, a constructor that throws, or a
            // class of the wrong type, is logged as an error with the class name only.
            Log.error("ActionBuilder: error on creating action object '"
                + actionClass + "'.");
        }
        return null;
    }
    
    /**
     * returns package for current element, reads attribute for package if
     * existing, if not parents package value will be returned what ever this
     * value may be.
     * @param element element containing package semantics
     * @param defaultPackage default package (usually parents package)
     * @return path or default path as described above
     */
    private static String getPackage(
            final Element element, 
            final String defaultPackage) {
        String pkg = element.getAttribute("package");
        // A missing or empty package attribute falls back to the given default, so packages
        // cascade down the element tree.
        if (pkg == null || pkg.length() <= 0) {
            pkg = defaultPackage;
        }
        return pkg;
    }
    
}
