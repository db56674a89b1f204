/*
 * Shows a list-valued property as a combo box of key/value entries and keeps its selected index in
 * step with a room object's choice getter and setter, which are found by reflection. The
 * constructor fills the box from get() and looks up the two choice methods from the parameter
 * name. update() pulls the model index into the box, and actionPerformed pushes a user pick back
 * through the undo manager or a KeyValueEditorAction. The updatingChoice flag, shared by these
 * paths, stops selections made by code from being written back to the model. The nested combo box,
 * UI and popup classes let the drop-down be wider than the closed box, using a width measured from
 * item text.
 */
package com.belretra.eroom.editor;

import com.belretra.assortment.Texture;
import com.belretra.eroom.Parameter;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.KeyValueEditorAction;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Log;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import esign.AWTUtilities;
import esign.UndoRedoManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
     KeyValueEditor将一个<code>List</code>属性作为<code>KeyValuePair</code>列表呈现给用户。<br>
     编辑器显示一个EComboBox，按照在List中呈现的顺序显示这些选项，Key可以是Texture或者String（图像名）。
     用户可以从这些选项中选择当前值。<br>
     编辑器希望找到两个方法报告和修改<i>Base</i>属性的当前选择。这些方法是：<br>
     <ul>
     <li><code>int get<i>Base</i>Choice()</code></li>
     <li><code>void set<i>Base</i>Choice(int)</code></li>
     </ul><i>Base</i>属性应当返回选项列表。
     */
public class KeyValueEditor extends Editor implements ActionListener {
	/** If true, then I am in the middle of programmatically updating my choice,
	  and the normal action event handler must not be allowed to run. */
	private boolean updatingChoice = false;

	/**
	 * Set to null by processRemoval, after which getComponent returns null and the editor must no
	 * longer be updated.
	 */
	private EComboBox comboBox;

	/**
	 * Both choice methods stay null if the reflective lookup fails, since the exception is only
	 * logged.
	 */
	private Method getChoiceMethod;
	private Method setChoiceMethod;

	/**
	 * Create a <CODE>KeyValueEditor</CODE>. Information about this value and 
	 * method is used to get the values this editor will offer, and to set the
	 * new choice. 
	 */
	public KeyValueEditor(
		RoomObject parent,
		Parameter value,
		Method getMethod) {
		super(parent, value, getMethod);
		// The editor is handed to the box so its UI can pass it on to the popup it creates.
		comboBox = new EComboBox(this);
		// The renderer must be installed before populateItems, which checks for a
		// KeyValueCellRenderer to measure item text.
		comboBox.setRenderer(createCellRenderer());
		// EComboPopup.show copies this heavyweight setting onto the popup each time it opens.
		comboBox.setLightWeightPopupEnabled(false);
		populateItems();
		// Registering only after population keeps the initial addItem selection from reaching
		// actionPerformed.
		comboBox.addActionListener(this);
		try {
			// For a parameter named Color this looks up getColorChoice() and setColorChoice(int).
			getChoiceMethod =
				roomObject.getClass().getMethod("get" + value.name + "Choice", null);
			setChoiceMethod =
				roomObject.getClass().getMethod(
					"set" + value.name + "Choice",
					new Class[] { int.class });
		} catch (Exception e) {
			Log.logDebug(e);
		}
	}
	
	protected ListCellRenderer createCellRenderer() {
		return new KeyValueCellRenderer();
	}

	private void populateItems() {
		// The property value must be a non-null List, and its elements are shown in list order.
		List items = (List)get();
		// addItem can select the first entry and fire action events, so the flag keeps them from
		// writing back to the model.
		updatingChoice = true;

		comboBox.removeAllItems();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			comboBox.addItem(iter.next());
		}

		// 按照选项的文字表现计算弹出列表需要的宽度。
		KeyValueCellRenderer cellRenderer = null;
		if (comboBox.getRenderer() instanceof KeyValueCellRenderer) {
			cellRenderer = (KeyValueCellRenderer)comboBox.getRenderer();
			// 在这样作时，使用所选值的文字表现尺寸。
			cellRenderer.setUseTextWhenSelected(true);
		}

		boolean oldVis = comboBox.getList().isVisible();
		Dimension popupSize;
		comboBox.getList().setVisible(false); // 计算首选尺寸时隐藏列表
		// Clears the fixed size set by an earlier call so the preferred size is computed from the
		// items again.
		comboBox.setPreferredSize(null);
		popupSize = comboBox.getPreferredSize();
		comboBox.getList().setVisible(oldVis);

		if (cellRenderer != null)
			cellRenderer.setUseTextWhenSelected(false);

		// 组合框默认宽度100，高度25。
		int height = 25;
		int width = 100;

		// 查看第一个图像，如果有的话。图像比默认尺寸小时使用图像的宽度和高度。
		Object obj = null;
		// Only the first item is examined, and each side is checked on its own: a 64x16 image
		// gives 64x16, a 64x40 image gives 64x25, and a 200x40 image keeps 100x25.
		if (comboBox.getItemCount() > 0
			&& (obj = comboBox.getItemAt(0)) instanceof KeyValuePair) {
			java.awt.Image img = null;
			obj = ((KeyValuePair)obj).getKey();

			if (obj != null) {
				if (obj instanceof com.belretra.assortment.Texture) {
					img = ((com.belretra.assortment.Texture)obj).getPreview();
				} else if (obj instanceof String) {
					img = AWTUtilities.getImage((String)obj);
				}
			}
			if (img != null) {
				int imgWidth = img.getWidth(null);
				if (imgWidth < 100)
					width = imgWidth;
				int imgHeight = img.getHeight(null);
				if (imgHeight < 25)
					height = imgHeight;
			}
		}
		comboBox.setPreferredSize(new Dimension(width, height));
		// 弹出列表使用按文字计算的首选宽度。
		comboBox.setPopupWidth(popupSize.width);

		updatingChoice = false;
	}

	public void processRemoval() {
		// 脱离组合框
		comboBox.getParent().remove(comboBox);
		//删除listeners
		comboBox.removeActionListener(this);
		comboBox = null; //完全放弃它
		getChoiceMethod = null;
		setChoiceMethod = null;
		super.processRemoval();
	}

	/** 组合框的值始终与当前模型值同步 . */
	public void update() {
		// Skips model reads while this editor is itself changing the selection.
		if (updatingChoice)
			return;

		// 如果应该强制更新，重新生成组合框的模型.
		boolean forceRefresh = parameter.isForceRefresh();
		// forceRefresh is a one-shot flag, reset after the items are rebuilt.
		if (forceRefresh) {
			populateItems();
			parameter.setForceRefresh(false);
		}

		//看看我们是否已经改变了选择
		Integer choice = null;
		try {
			choice = (Integer)getChoiceMethod.invoke(roomObject, null);
		} catch (Exception e) {
			Log.logDebug(e);
		}

		if (parameter.isEnabled() != comboBox.isEnabled()) {
			// The box's enabled state follows the parameter only while this editor's own enabled
			// flag is true.
			if (enabled)
				comboBox.setEnabled(parameter.isEnabled());
		}

		int idx = choice.intValue();

		// Matching indices are skipped, but after a refresh a -1 choice is always applied so the
		// rebuilt box shows no selection.
		if ((idx != comboBox.getSelectedIndex()) ||
				(forceRefresh && idx == -1))
		{
			//选择发生了变化，或者在重新加载选项后选择为-1.
			updatingChoice = true;
			// setSelectedIndex fires an action event, which the flag makes actionPerformed ignore.
			comboBox.setSelectedIndex(idx);
			updatingChoice = false;
		}
	}

	public java.awt.Component getComponent() {
		return comboBox;
	}

	/**
	 * Returns null if the lookup in the constructor failed.
	 */
	public Method getGetChoiceMethod() {
		return getChoiceMethod;
	}
	public Method getSetChoiceMethod() {
		return setChoiceMethod;
	}

	//ActionListener重写方法

	/** 
	 * 当组合框发生变化时修改模型，除非选择项是因为数据改变由程序设置的。否则我们可能会重设模型选择，因此发送更新回到我们头上去，从而产生一个无限的消息环。
	 */
	public void actionPerformed(ActionEvent e) {
		if (updatingChoice)
			return;

		// Blocks update() and nested action events while the new index is written to the model.
		updatingChoice = true;
		try {
			int choice = comboBox.getSelectedIndex();

			// With a type set, the setter calls are grouped into one undo step, labelled with the
			// parameter's text, or cancelled if they produced no pending edits.
			if (((Parameter)parameter).type != null) {
				UndoRedoManager urm =
					roomObject.getRoom().getUndoManager();
				urm.beginEdit();

				// 选择调用set Choice方法事件
				Integer value = new Integer(choice);
				// Without a multi-selection only roomObject is changed; otherwise the setter runs
				// on every selected object.
				if (multiSelection == null) {
					setChoiceMethod.invoke(roomObject, new Object[] { value });
				} else {
					multiSelection.invokeOnAll(
						setChoiceMethod,
						new Object[] { value });
				}
				if (urm.hasPendingEdits())
					urm.endEdit(PropertiesPanel.getString(parameter));
				else
					urm.cancelUpdate();

			} else {
				// Without a type, the choice is applied through a KeyValueEditorAction carrying
				// the index.
				KeyValueEditorAction cea =
					new KeyValueEditorAction(this, new Integer(choice));
				cea.execute(true);
			}
		} catch (Exception ex) {
			// 出现错误
			Log.logDebug(ex);
		}
		// Reset after the catch, so a failing setter does not leave the editor ignoring all later
		// events.
		updatingChoice = false;
	}

	/**
	 * ECombo box is an extension of standard combo box that allows us
	 * 设置弹出列表的宽度, 使其可以比组合框本身更宽.
	 * 它使用EComboPopup和EComboBoxUI类, 链接完成放在一起.
	 */

	public static class EComboBox extends JComboBox {
	    /**
	     * A value below 1 means unset; getPopupSize then stores the box's current width here. For
	     * example, 0 with an 80-pixel box becomes 80 and stays until setPopupWidth is called
	     * again.
	     */
	    private int popupWidth;

	    public EComboBox(KeyValueEditor ke) {
	        super();
	        setUI(new EComboBoxUI(ke));
	        popupWidth = 0;
	    } 

	    /**
	     * 设置弹出窗口的宽度
	     */
	    public void setPopupWidth(int width) {
	        popupWidth = width;
	    }

	    public Dimension getPopupSize() {
	        Dimension size = getSize();
	        if (popupWidth < 1) {
	            popupWidth = size.width;
	        }
	        return new Dimension(popupWidth, size.height);
	    } 

	    public JList getList() {
	        // Assumes the UI is still the EComboBoxUI installed by the constructor.
	        return ((EComboBoxUI)getUI()).getListBox();
	    } 
	}

	/**
	 * ComboBoxUI UI class which always returns EComboPopup.
	 */

	public static class EComboBoxUI extends WindowsComboBoxUI {
	    private KeyValueEditor editor;

	    public EComboBoxUI(KeyValueEditor editor) {
	        super();
	        this.editor = editor;
	    } 

	    /**
	     * Called by the base UI during installation, so every popup of this box uses the custom
	     * sizing.
	     */
	    protected ComboPopup createPopup() {
	        return new EComboPopup(editor, comboBox);
	    } 

	    public JList getListBox() {
	        // Exposes the base UI's list so the editor can hide it while measuring preferred size.
	        return listBox;
	    } 
	}

	/**
	 * ComboPopup UI class which overrides default dimension calculation
	 */

	public static class EComboPopup extends BasicComboPopup {
	    public EComboPopup(KeyValueEditor editor, JComboBox combo) {
	        super(combo);
	    } 

	    /**
	     * Uses the box's popup size rather than its own width, so the list can be wider than the
	     * box.
	     */
	    public void show() {
	        // set the current selection
	        int    selectedIndex = comboBox.getSelectedIndex();
	        if (selectedIndex == -1) {
	            list.clearSelection();
	        } else {
	            list.setSelectedIndex(selectedIndex);
	            list.ensureIndexIsVisible(selectedIndex);
	        } 
	        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

	        // 弹出列表的宽度取自组合框的getPopupSize(), 可以比组合框更宽.

	        // Calculate the desired width, height and popup location.
	        EComboBox combo = (EComboBox)comboBox;
	        Dimension popupSize = combo.getPopupSize();

	        Insets    insets = getInsets();
	        // Border insets are taken off the width; for example, a popup width of 150 with
	        // 1-pixel side insets leaves 148. The height comes from the maximum row count.
	        popupSize.setSize(popupSize.width - (insets.right + insets.left),
	                          getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
	        // A y of the box height places the popup directly below the box.
	        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
	        Dimension scrollerSize = popupBounds.getSize();
	        Point     popupLocation = popupBounds.getLocation();

	        // Setting minimum, preferred and maximum to the same size makes the scroller take
	        // exactly the computed bounds.
	        scroller.setMaximumSize(scrollerSize);
	        scroller.setPreferredSize(scrollerSize);
	        scroller.setMinimumSize(scrollerSize);
	        list.revalidate();
	        show(comboBox, popupLocation.x, popupLocation.y);
	    } 

	    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
	        // 保持弹出列表在屏幕范围之内
	        Rectangle bounds = new Rectangle(px, py, pw, ph);
	        Point     location = new Point();
	        GraphicsConfiguration config = comboBox.getGraphicsConfiguration();
	        Rectangle screenBounds;

	        // Converting the screen origin gives the screen's offset in box coordinates; a box at
	        // screen (300,200) yields (-300,-200), which shifts the screen rectangle into box
	        // coordinates.
	        SwingUtilities.convertPointFromScreen(location, comboBox);
	        if (config != null) {
	            screenBounds = config.getBounds();
	            screenBounds.x += location.x;
	            screenBounds.y += location.y;
	        } else {
	            screenBounds = new Rectangle(location, Toolkit.getDefaultToolkit().getScreenSize());
	        } 

	        if (!SwingUtilities.isRectangleContainingRectangle(screenBounds, bounds)) {
	            int rightSide  = bounds.x + bounds.width;
	            int screenRight = screenBounds.x + screenBounds.width;
	            // The popup is moved left so its right edge lines up with the box: a 150-wide
	            // popup over an 80-wide box moves 70 pixels.
	            if (rightSide > screenRight)
	                bounds.x -= bounds.width - comboBox.getWidth();
            
	            int bottomSide = bounds.y + bounds.height;
	            int screenBottom = screenBounds.y + screenBounds.height;
	            // A popup that overflows the bottom but fits on the screen is placed above the
	            // box.
	            if (bottomSide > screenBottom && ph < screenBounds.height) 
	                bounds.y = -bounds.height;
            
	        } 

	        return bounds;
	    } 
	}
}
