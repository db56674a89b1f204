/*
 * Redoes the next command on the editor's command stack. It is enabled whenever the stack can
 * redo, and run calls redo. refresh rewrites the tooltip and the label with the name of the
 * command that would be redone, then calls the base refresh. init fills the same texts with an
 * empty name and assigns the shared redo id.
 */
package esign;

import java.text.MessageFormat;

import javax.swing.Action;

import org.eclipse.gef.internal.GEFMessages;

// 重做操作
public final class  RedoAction extends LabelledComponent {

    // 构造函数
    public RedoAction(AbstractEditorController editor) {
        super(editor);
    }

    @Override
    protected final boolean canEnable() {
        //获取撤销栈
        CommandStack stack = getCommandStack();
        return stack.canRedo();
    }

    // 初始化
    @Override
    protected final void init() {
        super.init();

        // trim removes the spaces left around the placeholder when it is filled with an empty
        // string.
        String toolTip =
            MessageFormat.format(GEFMessages.RedoAction_Tooltip, "").trim(); //$NON-NLS-1$
        putValue(Action.SHORT_DESCRIPTION, toolTip);

        String actionLabel = MessageFormat.format(GEFMessages.RedoAction_Label, "").trim(); //$NON-NLS-1$
        putValue(Action.NAME, actionLabel);
        setId(EditAction.REDO.getId());
    }

    @Override
    protected final void refresh() {
        //获取撤销栈
        CommandStack stack = getCommandStack();
        EditCommand redoCmd = stack.getRedoCommand();

        String toolTip =
            MessageFormat.format(GEFMessages.RedoAction_Tooltip, getLabelText(redoCmd)).trim(); //$NON-NLS-1$
        putValue(Action.SHORT_DESCRIPTION, toolTip);

        String actionLabel =
            MessageFormat.format(GEFMessages.RedoAction_Label, getLabelText(redoCmd)).trim(); //$NON-NLS-1$
        putValue(Action.NAME, actionLabel);

        // The texts are set before the base refresh, so it works with the current label.
        super.refresh();
    }

    //执行
    @Override
    public final void run() {
        //获取撤销栈
        CommandStack stack = getCommandStack();
        stack.redo();
    }

}
