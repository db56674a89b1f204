package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.UnitValueEditorAction;
import com.belretra.unit.UnitValue;
import com.belretra.util.Log;

import esign.UnitValueField;
import esign.UndoRedoManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
     UnitValueEditor是用户可以编辑度量单位值的编辑器。
     使用UnitValueField显示和编辑数值。
     任何<b><i>Base</i></b>属性应该有相应的如下签名的set方法：<br/><pre>    void set<b><i>Base</i></b>(UnitValue)</pre>
*/
public class UnitValueEditor extends Editor implements ActionListener, FocusListener {
	/**
	 * Holds the value from the last focus gain or multi-selection commit. Changes are detected by
	 * a rounded comparison against it.
	 */
	private UnitValue lastValue;

	/**
	   * If true, then I am in the middle of programmatically updating my text display,
	   * and the normal action event handler must not be allowed to run.
	   */
	private boolean updatingValue = false;

	/**
	   * The unit measure field used to display and edit the text property.
	   */
	private UnitValueField editField;

	private Method setMethod;

	
	private UnitValue value;
	/**
	  * Create a UnitValueEditor. Information about this field and method
	  * is used to get the text to display.
	  */
	public UnitValueEditor(RoomObject parent, Parameter value, Method getMethod) {
		super(parent, value, getMethod);
		// get() must return a UnitValue here. It serves as the template for the step value.
		this.value = (UnitValue) get();
		editField = new UnitValueField(6);
		UnitValue diffValue = new UnitValue(this.value);
		// The step keeps the property's unit with a magnitude of 5.
		diffValue.setValue(new java.math.BigDecimal("5"));
		editField.setDiffValue(diffValue);  
		editField.addActionListener(this);
		//建立对文本域的监听，如果变化这样可以达到更新目的，
		editField.addFocusListener(this);
		editField.setActionEventPolicy(false);
		editField.setFocusLostPolicy(true);
		try {
			setMethod =
				roomObject.getClass().getMethod(
					"set" + value.name,
					new Class[] { UnitValue.class });
		} catch (Exception e) {
			Log.logDebug(e);
		}
	}

	public void processRemoval() {
		//如果文本域持有焦点，先提交
		if (editField.hasFocus())
			focusLost(null);
		editField.removeActionListener(this);
		editField.removeFocusListener(this);
		super.processRemoval();
	}

	/** The field (editField) is refreshed with the model's value, obtained via the get
	 *   method (getMethod) supplied at construction time.
	 */
	public void update() {
		// 避免在我们修改数据值时更新显示。
		if (updatingValue)
			return;

		// enabled state of Editor
		boolean currentEnableState = parameter.isEnabled();
		if (currentEnableState != editField.isEnabled()) {
			// Only disable if requested.
			if (enabled)
				editField.setEnabled(parameter.isEnabled());
		}

		// grab the value to be displayed (Object method).
		value = (UnitValue) get();
		editField.setValue(this.value);

	}

	public java.awt.Component getComponent() {
		return editField;
	}

	public Method getSetMethod() {
		return setMethod;
	}

	/**
	  * Carry out this action: take the field's value and invoke the setMethod. Exceptions are logged.
	  */
	public void actionPerformed(ActionEvent ev) {
		updatingValue = true;
		try {
			value = editField.getValue();
			Object args[] = { value };

			if (multiSelection == null) {
				// 单选
				// 调用set方法后再调用get方法比较，检查模型是否接受了输入值.
				UnitValue current = value.copy(); // 一个副本 (会被更新)
				setMethod.invoke(roomObject, args);
				value = (UnitValue) get(); // "Actual" value
				if (value.compareRounded(current) != 0) { //Hmm -- the model rejected the input.
					// On a mismatch the entered amount is shown and the field is marked. focusLost
					// later reloads the model value and restores the color.
					value.set(current.getRoundedValue(), current.getUnit());
					//Don't pop the value field here; do that below.
					editField.setFieldColor(false); //Won't pop -- focus still on field.
				}
			} else {
				//如果值自上一个动作以来没有被更改则不做处理
									
				if (value.compareRounded(lastValue) != 0) {
					//Yup.记录新的上一个值
					lastValue = value.copy();

					if (((Parameter) parameter).type != null) {
						//有模态类型时直接对所有选中对象调用set方法
						multiSelection.invokeOnAll(setMethod, args);
					} else {
						//通过UnitValueEditorAction执行
						UnitValueEditorAction evea = new UnitValueEditorAction(this, value);
						try {
							evea.execute(true);
						} catch (Exception mlex) {
							Log.logDebug(mlex);
						}
					}
				}
			}

		} catch (Exception e) {
			Log.logDebug(e);
		}

		updatingValue = false;
	}
	//FocusListener重写方法:
	/**
	     * 存储当前的度量单位值，以便在焦点离开时确定数据是否已经改变，从而抑制不必要的消息。
	     */
	public void focusGained(FocusEvent e) {
		// 保存
		lastValue = value.copy();

		// This beginEdit pairs with endEdit or cancelUpdate in focusLost, so all changes made
		// while the field has focus form one undo step.
		if (((Parameter) parameter).type != null) {
			// We have a modal property value, so do beginEdit() on UndoRedoManager
			roomObject.getRoom().getUndoManager().beginEdit();
		}
	}

	/**
	 * 焦点离开时提交更改，并刷新显示.
	 */
	public void focusLost(FocusEvent e) {
		if (((Parameter) parameter).type != null) {
			// Modal action...
			UndoRedoManager urm = roomObject.getRoom().getUndoManager();
			if (urm.hasPendingEdits())
				urm.endEdit(PropertiesPanel.getString(parameter));
			else
				urm.cancelUpdate();
		}

		value = (UnitValue) get();

		//Only need to do something more here if we are not (1) given a modal
		// property value (2) a multiselection	  
		if ((((Parameter) parameter).type == null)
			&& (multiSelection == null)) {
			// The setter has already run in actionPerformed. This action records the old and new
			// values for undo.
			if (value.compareRounded(lastValue) != 0) {
				// 发送消息
				UnitValueEditorAction evea =
					new UnitValueEditorAction(this, value, lastValue);
				try {
					evea.execute(true);
				} catch (Exception mlex) {
					Log.logDebug(mlex);
				}
			}
		}
		// 显示模型的值
		editField.setValue(value);
		editField.setFieldColor(true);
	}

}
