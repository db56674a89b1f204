/*
 * Shows a property as a label plus a combo box in one grid-bag row and keeps the selection in step
 * with the model value stored under the field's id. attach places both widgets and registers the
 * combo box with the guard listener. refresh sets the selection inside a non-user-change bracket,
 * so the listener can tell programmatic changes from user ones. By default the value is the
 * selected index as an Integer.
 */
package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

// 带标签的数据模型绑定组合框字段
public class LabeledComboField extends PropertyBinding
{

	private String labelText;
	private JLabel label;
	protected JComboBox comboBox;
    private UserChangeListener refreshGuard = new SelectionUpdater(this);

	// 数据模型绑定组合框字段-构造函数
	public LabeledComboField(Object id, String labelText)
	{
		super(id);
		this.labelText = labelText;
	}

    // 附加到项值容器
    @Override
    public void attach(Container container, SelectionListPart targetPart) {
        super.attach(container, targetPart);

        // This constraints object is shared and changed here: after attach, its gridx is one
        // column further right and its left inset is 5.
        GridBagConstraints constraints = targetPart.getConstraints();

        Container _this = container;

        // 添加标签: 项名称
        this.label = getLabelFactory().createLabel(_this, this.labelText);
        container.add(this.label, constraints);

        // 添加组件: 组合框
        this.comboBox = new JComboBox(createModel());

        constraints.gridx++;
        constraints.insets.left = 5;
        container.add(this.comboBox, constraints);
        this.refreshGuard.listenTo(this.comboBox);

    }


    // 创建组合数据模型
    protected ComboBoxModel createModel() {
        return new DefaultComboBoxModel();
    }

    // actual value refresh.
    @Override
    public final void refresh() {
        // The finally block ends the bracket even if updateSelection throws, so the guard never
        // stays in non-user mode.
        this.refreshGuard.beginNonUserChange();
        try {
            this.updateSelection();
        } finally {
            this.refreshGuard.endNonUserChange();
        }
    }

    // 更新选择
    protected void updateSelection() {
        Object value = firstModel.lookup(this.getId());
        this.comboBox.setSelectedIndex(toIndex(value));
    }

    // 转为索引
    protected int toIndex(Object value) {
        // A null value becomes -1, which clears the combo box selection; a value that is not an
        // Integer throws ClassCastException.
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return -1;
    }

    // 转为值
    protected Object toValue(int index) {
        return new Integer(index);
    }

    // 设置选项值
    protected void setOptions(Object[] values) {
        this.applyValues(getId(), values, true);
    }

}
