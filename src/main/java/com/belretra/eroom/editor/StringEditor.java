package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.StringEditorUndoableEdit;

import esign.UndoRedoManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * StringEditor是一个简单的控制器，编辑String属性；没有set方法时只读显示该属性
 */
public class StringEditor extends Editor implements ActionListener, FocusListener
{

  private static Logger log = Logger.getLogger("com.belretra.assortment.model.StringEditor");

  /**
   * updatingText表明我们当前正在更新我们的textfield的显示.
   * 在修改模型的时候，我们不需要下一步更新我们的显示
   */
  private boolean updatingText = false;

  /**
   * label为只读的String显示
   */
  private JLabel label;

  /**
   * textField为控制器的方法:编辑String-valued属性.
   */
  private JTextField textField;

  /**
   * setMethod是修改属性值的方法. 在只读属性的情况下,这是空的, 文本域不使用在这种情况下 . 知道仅仅是一个空的事实setMethod即可被用来发现是否属性是否可修改.
   */
  private Method setMethod;

  /**
   * 创建一个新字符串编辑器提供在aObjectProperties或者GetMethod的选择
   */
  public StringEditor(RoomObject parent, Parameter aObjectProperties, Method getMethod)
  {
    super(parent, aObjectProperties, getMethod);


    // look up our set method
    try
    {
      // The setter must take exactly one String. If it is missing, or the lookup fails for another
      // reason, setMethod stays null and the editor is read-only.
      setMethod = roomObject.getClass().getMethod("set" + aObjectProperties.name, new Class[] {String.class});
    }
    catch (NoSuchMethodException e)
    {
      // nothing for it, can't set me
      setMethod = null;
    }
    catch (Exception e)
    {
      log.log(Level.SEVERE, "cannot get setter method", e);
    }

    // Only one of label and textField is created and the other stays null. update and getComponent
    // choose by which one is non-null.
    if (isReadOnly())
    {
      // we are a read only label
      label = new JLabel("");
    }
    else
    {
      // editable text
      // setup a listener on the field so we see when it's changed. We handle both ActionListener events (user
      // hits return) and FocusListener (user tab out of field)
      textField = new JTextField();
      textField.addActionListener(this);
      textField.addFocusListener(this);
    }
  }

  /**
   * isReadOnly返回只读属性.
   */
  public boolean isReadOnly()
  {
    return setMethod == null;
  }

  /**
   * processRemoval提交显示控件中挂起的更改并且删除监听器.
   */
  public void processRemoval()
  {
    if (textField != null)
    {
      // A focused field may hold text that is not yet committed, so it is committed before the
      // listeners are removed.
      if (textField.hasFocus())
      {
        // remove my text field -- should force an update to the model
        focusLost(null);
      }
      textField.removeActionListener(this);
      textField.removeFocusListener(this);
    }
    super.processRemoval();
  }

  /**
   * Update the text field (textField) being displayed if one was created or the read only label (label) if isReadOnly() returned true.
   */
  public void update()
  {
    if (updatingText)
    {
      return;
    }

    String s = (String) get();

    // update display
    if (textField != null)
    {
      // update the enabled state of the text field
      boolean enable = parameter.isEnabled();
      if (enable != textField.isEnabled())
      {
        // The field follows the property's enabled state only while the editor's own enabled flag
        // is set.
        if (enabled)
        {
          textField.setEnabled(enable);
        }
      }

      // if displayed text is different from model value, update display
      String tfText = textField.getText();
      if (tfText == null ? s != null : !tfText.equals(s))
      {
        textField.setText(s);
      }
    }
    else
    {
      // 只读标签
      label.setText(s);
    }

  }

  /**
   * 返回被显示的控件，如果isReadOnly返回true则返回只读标签.
   */
  public Component getComponent()
  {
    if (textField != null)
    {
      return textField;
    }
    else
    {
      return label;
    }
  }

  /**
   * 返回使用的set方法去修改值.
   */
  public Method getSetMethod()
  {
    return setMethod;
  }

  /**
   * 当用户完成编辑并且按回车的时候服务文本域.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Keeps update(), which the model change may trigger, from rewriting the field while the edit
    // is posted.
    updatingText = true;

    String newName = textField.getText();

    //如果值发生改变，提交到撤销管理器
    UndoRedoManager urm = getRoomObject().getRoom().getUndoManager();
    StringEditorUndoableEdit ue = new StringEditorUndoableEdit(this, newName);
    ue.beginEdit();
    ue.endEdit();
    // Only a changed value is posted, so pressing Enter and then leaving the field with the same
    // text adds no extra undo step.
    if (ue.changed()) {
      urm.postEdit(ue);
    }

    updatingText = false;
  }

  /**
   * 获得焦点时不做处理.
   */
  public void focusGained(FocusEvent e)
  {
  }

  /**
   * focusLost处理焦点丢失事件，调用actionPerformed提交文本域的值。
   */
  public void focusLost(FocusEvent e)
  {
    // A temporary focus loss, such as to another window, does not commit. The null passed by
    // processRemoval always commits.
    if (e == null || !e.isTemporary())
    {
      actionPerformed(null);
    }
  }

}
