package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.StringArrayEditorAction;
import com.belretra.util.Log;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

import javax.swing.JComboBox;

/**
     类StringArrayEditor提供了借助JComboBox在给定的一组String值中选择的方式。用户可以在列表中一次选择一个值。
     StringArrayEditor采用返回String数组的属性，
     使用setChoice传入所选String的index，使用getChoice返回String的索引。
*/
public class StringArrayEditor extends Editor implements ItemListener {
	/** If true, then I am in the middle of programmatically updating my choice,
	  and the normal action event handler must not be allowed to run. */
	private boolean updatingChoice = false;

	private JComboBox comboBox;

	private Method getChoiceMethod;
	private Method setChoiceMethod;

	/**
	 * Create a StringArrayEditor. Information about this value and 
	 * method is used to get the values this editor will offer, and to set the
	 * new choice. 
	 */
	public StringArrayEditor(
		RoomObject parent,
		Parameter value,
		Method getMethod) {
		super(parent, value, getMethod);
		comboBox = new JComboBox();
		// The listener is added before populateItems, but populateItems sets updatingChoice, so
		// filling the box commits nothing.
		comboBox.addItemListener(this); 

		// Go find getChoice() and setChoice() methods
		try {
			getChoiceMethod =
				roomObject.getClass().getMethod("get" + value.name + "Choice", null);
			setChoiceMethod =
				roomObject.getClass().getMethod(
					"set" + value.name + "Choice",
					new Class[] { int.class });
		} catch (Exception e) {
			Log.logDebug(e);
		}
		populateItems();
	}

	private void populateItems() {
	    /* 模型值应该是String[]. */
		String[] items = (String[])get();
		updatingChoice = true;

		comboBox.removeAllItems();
		//填入到组合框内
		if (items != null) {
		    for (int i=0;i<items.length;i++) {
			comboBox.addItem(items[i]);
		    }
	        }
		updatingChoice = false;
	}

	/** 组合框的值始终与当前模型值同步 . */
	public void update() {
		if (updatingChoice)
			return;

		// 如果应该强制更新，重新生成组合框的模型.
		boolean forceRefresh = parameter.isForceRefresh();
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

		int idx = choice.intValue();       
		// A negative index or an empty box leaves the current selection as it is. Unlike
		// KeyValueEditor, -1 never clears the selection.
		if ( (idx != comboBox.getSelectedIndex()) && idx >= 0 && 
		    comboBox.getItemCount() > 0 ) {
			//选择发生了变化，并且是有效的索引.
			updatingChoice = true;
			comboBox.setSelectedIndex(idx);
			updatingChoice = false;
		}
	}

    
	public java.awt.Component getComponent() {
		return comboBox;
	}

	public Method getGetChoiceMethod() {
		return getChoiceMethod;
	}
	public Method getSetChoiceMethod() {
		return setChoiceMethod;
	}

	//ItemListener重写方法
	/** 
	 * 当组合框发生变化时修改模型，除非选择项是因为数据改变由程序设置的。否则我们可能会重设模型选择，因此发送更新回到我们头上去，从而产生一个无限的消息环。
	 */
	public void itemStateChanged(ItemEvent e) {
        	// Each change fires DESELECTED for the old item and SELECTED for the new one. Only the
        	// latter commits, so each change makes one action.
        	if (e.getStateChange() == ItemEvent.DESELECTED) {
            		return; // ignore this; we only need the newly selected item.
        	}
	
		if (updatingChoice)
			return;

		updatingChoice = true;
		try {
			int choice = comboBox.getSelectedIndex();
			// Every change goes through StringArrayEditorAction; the setter is never called
			// directly here.
			StringArrayEditorAction cea =
				new StringArrayEditorAction(this, new Integer(choice));
			cea.execute(true);
		} catch (Exception ex) {
			// 出现错误
			Log.logDebug(ex);
		}
		// Reached after any logged exception, so later selections are not ignored.
		updatingChoice = false;
	}

}
