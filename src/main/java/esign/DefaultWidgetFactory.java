/*
 * Builds the edit part for a palette model object and picks the Swing widget from the object's
 * type. The root gets no widget, drawer-typed entries get a toolbar, separators get a toolbar
 * separator and other entries a toggle button. Trackers, groups and unknown types throw
 * RuntimeException, and a context that is not a palette entry yields null.
 */
package esign;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

// Java类：默认组件工厂 - 创建调色板面板上的组件
public final class  DefaultWidgetFactory implements PartFactoryInterface{

    public DefaultWidgetFactory() {
    }

    /** @see PartFactoryInterface#createWidget(EditPart, Object) */
    @Override
    public final EditPart createPart(EditPart parent, Object context) {
        EditPart part = null;

        // The order of the checks matters: an ItemTypeInfo of drawer type gets its toolbar here
        // and never reaches the toggle-button cases below.
        if (context instanceof PaletteRoot) {
            // 创建根节点
            part = new ComponentNode((PaletteEntry) context, null);
        } else if (context instanceof ActiveEntryTracker) {
            throw new RuntimeException("not yet implemented");
        } else if (context instanceof ItemTypeInfo) {
            // 按类型创建条目
            Object cat = ((ItemTypeInfo) context).getType();
            if (PaletteDrawer.PALETTE_DRAWER.equals(cat)) {
                // 创建工具栏
                part = new ComponentNode((PaletteEntry) context, new JToolBar());
            } else if ("Palette_Group".equals(cat)
                    || "Palette_type_Unknown".equals(cat)) {
                throw new RuntimeException("not yet implemented");
            }
        }

        // 创建正常条目
        if (part == null) {
            if (context instanceof EmptyAdapter) {
                part = new ComponentNode((PaletteEntry) context,
                        new JToggleButton());
            } else if (context instanceof PaletteSeparator) {
                // 创建分隔符
                part = new ComponentNode((PaletteEntry) context,
                        new JToolBar.Separator());
            } else if (context instanceof PaletteEntry) {
                // 创建其他条目
                part = new ComponentNode((PaletteEntry) context,
                        new JToggleButton());
            }
        }
        return part;
    }

}
