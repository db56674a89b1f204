/*
 * Shows a button that runs a no-argument action for a room object property. The constructor looks
 * up a parameterless set method named after the parameter. update() copies the parameter's enabled
 * state to the button and switches between a plain and a bold font. A click either builds an
 * UndoableAction from the parameter's type class or calls the set method on the object or on every
 * selected object.
 */
package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.util.Log;
import com.belretra.util.UndoableAction;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.JButton;

/**
     VoidEditor是执行实体模型属性set方法的按钮
    此方法不带任何参数
     <br/><br/>
*/
public class VoidEditor extends Editor implements ActionListener {
    private JButton button;
    private Method setMethod;
    
    /**
     * Derived once from plainFont and reused, so the identity checks in update compare against the
     * same instances.
     */
    private Font boldFont = null;
    private Font plainFont;

    /**
             * 生成一个过程编辑按钮。 关于一个调用方法和显示按钮的文字被使用生成控制器。
     */
    public VoidEditor(RoomObject parent, Parameter value, Method getMethod, String buttonText) {
        super(parent, value, getMethod);
        button = new JButton(buttonText);
        plainFont = button.getFont();
        button.addActionListener(this);
        try {
            // For a parameter named Reset this finds setReset(); if none exists, setMethod stays
            // null and the failure is only logged.
            setMethod = roomObject.getClass().getMethod("set" + value.name, new Class[]{  });
        } catch (Exception e) {
            Log.logDebug(e);
        } 
    } 

    /** update方法按照属性更新按钮的启用状态和字体。
     */
    public void update() {
        // 更新按钮的启用状态
        boolean enable = parameter.isEnabled(); 
        if (enable != button.isEnabled()) {
            // The button follows the parameter only while this editor's own enabled flag is true.
            if (enabled) {
                button.setEnabled(enable);
            } 
        } 
        
        Object boldVal = parameter.getValue("bold");
        Font buttonFont = button.getFont();
        // Any non-null "bold" value selects bold, whatever it contains.
        if (boldVal != null) {
            if (boldFont == null)
                boldFont = plainFont.deriveFont(Font.BOLD);
            if (buttonFont != boldFont)
                button.setFont(boldFont);
        } else if (buttonFont != plainFont) {
            button.setFont(plainFont);
        } 
    } 

    public java.awt.Component getComponent() {
        return button;
    } 
    //继承自ActionListener

    /**  当用户鼠标点击按钮时动作发生
     */
    public void actionPerformed(ActionEvent e) {
        try {
            Class sh = ((Parameter) parameter).type;
            if (sh != null) { //有动作类时通过它执行
                // The type class needs a public constructor whose single parameter type is exactly
                // this editor's runtime class.
                Constructor actionConstructor = sh.getConstructor(new Class[]{ this.getClass() });
                UndoableAction action = (UndoableAction) actionConstructor.newInstance(new Object[]{ this });

                action.execute(true);
            } else {
                if (multiSelection == null) { // 单选
                    setMethod.invoke(roomObject, (Object[]) null);
                } else {
                    multiSelection.invokeOnAll(setMethod, (Object[]) null);
                } 
            } 
        } catch (Exception ex) {
            // Failures in the lookup, construction or call are only logged, and the click then has
            // no effect.
            Log.logDebug(ex);
        } 
    } 
}
