/*
 * Drag tracker that selects one EditPart when the mouse is pressed on it. A press with button 1 or
 * 3 in state 1 runs performSelection right away if the part is unselected. Button 1 then moves the
 * tool from state 1 to 2, and a drag moves it to state 4, while any other button ends the tool at
 * once. On release in state 2 the selection runs, and for button 1 on a selected part the view's
 * removeItem is called with the part. Flag 64 marks that selection has already run for this
 * gesture.
 */
package esign;

import java.awt.Cursor;
import java.util.List;

public class SelectTool extends AbstractTool
    implements DragTracker
{

    private EditPart model;

    public SelectTool(EditPart part)
    {
        model = part;
    }

    @Override
    protected final Cursor getCursorOverride()
    {
        if(SelectTool.this.hasState(19))
            return getDefaultCursor();
        else
            return SelectTool.super.getCursorOverride();
    }

    @Override
    protected String getCommandName()
    {
        return "Select Tracker";
    }

    protected final EditPart getModel()
    {
        return model;
    }

    @Override
    protected final boolean onButtonDown(int button)
    {
        // Flag 128 is set only when the part is already selected and no modifier is held, which
        // marks a plain click on a selected part.
        if((button == 3 || button == 1) && SelectTool.this.hasState(1))
        {
            SelectTool selecttool = SelectTool.this;
            SelectTool _tmp = SelectTool.this;
            if(model.getSelectionState() == 0)
                selecttool.performSelection();
            else
            if(selecttool.getInputState().event.getModifiersEx() == 0)
                SelectTool.this.setFlag(128, true);
        }
        // Any button other than 1 sets state 8, adds 0x40000000 for button 3, and completes the
        // tool without waiting for the release.
        if(button != 1)
        {
            setState(8);
            if(button == 3)
                setState(0x40000000);
            complete();
        } else
        {
            // Button 1 moves the tool from state 1 to state 2, from which a release or a drag
            // continues the gesture.
            transitionState(1, 2);
        }
        return true;
    }

    @Override
    protected boolean onButtonUp(int i)
    {
        if(SelectTool.this.hasState(2))
        {
            SelectTool selecttool = SelectTool.this;
            // When the press has already run performSelection, flag 64 makes this call return at
            // once, so a single click selects only once.
            performSelection();
            if(SelectTool.this.hasFlag(128))
            {
                DirectEditAction directeditaction = new DirectEditAction();
                InputState inputstate = getInputState();
                directeditaction.setOrigin(inputstate.position);
            }
            if(i == 1)
            {
                SelectTool selecttool1 = SelectTool.this;
                if(model.getSelectionState() != 0)
                {
                    PatternView patternview = getView();
                    PatternView _tmp = patternview;
                    SelectTool _tmp1 = SelectTool.this;
                    patternview.removeItem(model);
                }
            }
            setState(0x40000000);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected final boolean onDoubleClick(int button)
    {
        // A double click clears any flag 128 set by the first press. With button 1 it also sets
        // flag 64, which stops a later performSelection in the same gesture.
        SelectTool.this.setFlag(128, false);
        if(button == 1)
        {
            SelectTool.this.setFlag(64, true);
            Object obj = SelectTool.this;
            ModifiableBase modifiablebase = new ModifiableBase();
            ModifiableBase _tmp = modifiablebase;
            modifiablebase.setOrigin(((SelectTool) (obj)).getCurrentPoint());
            obj = SelectTool.this;
            InputState inputstate = ((SelectTool) (obj)).getInputState();
            modifiablebase.setModifiers(inputstate.event.getModifiersEx());
            modifiablebase.setType("open");
        }
        return true;
    }

    @Override
    protected final boolean onDragStart()
    {
        // Returns the result of moving from state 2 to state 4, so a drag follows a button 1
        // press.
        return SelectTool.this.transitionState(2, 4);
    }

    // Toggles, extends or replaces the view's selection depending on the pressed modifiers.
    private void performSelection()
    {
        if(SelectTool.this.hasFlag(64))
            return;
        SelectTool.this.setFlag(64, true);
        Object obj = SelectTool.this;
        PatternView patternview = getView();
        List list = patternview.getItems();
        // Modifier 128 takes precedence over Shift and toggles the part: removePanel is called if
        // the view's items already contain the part, and addPanel otherwise.
        if(getInputState().hasModifier(128))
        {
            Object obj1 = SelectTool.this;
            EditPart _tmp = model;
            if(list.contains(SelectTool.this.model))
            {
                obj1 = SelectTool.this;
                EditPart editpart = model;
                patternview.removePanel(SelectTool.this.model);
                return;
            }
            obj1 = SelectTool.this;
            EditPart editpart1 = model;
            patternview.addPanel(SelectTool.this.model);
            return;
        }
        InputState inputstate = getInputState();
        // Shift always calls addPanel; with neither modifier held, selectItem is called with the
        // part.
        if(inputstate.event.isShiftDown())
        {
            Object obj2 = SelectTool.this;
            EditPart editpart2 = model;
            patternview.addPanel(SelectTool.this.model);
            return;
        } else
        {
            Object obj3 = SelectTool.this;
            EditPart editpart3 = model;
            patternview.selectItem(SelectTool.this.model);
            return;
        }
    }

    /**
     * Selecting has no drag to commit.
     */
    @Override
    public void refresh()
    {
    }

    /**
     * Clears flags 64 and 128 along with the base flags, so the next gesture can select again.
     */
    @Override
    protected final void clearFlags()
    {
        SelectTool.super.clearFlags();
        SelectTool.this.setFlag(64, false);
        SelectTool.this.setFlag(128, false);
    }
}
