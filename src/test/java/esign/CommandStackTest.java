/*
 * Exercises the esign command classes against MapModel, whose properties live in a HashMap. Each
 * test builds SetPropertyValueCommands through set() and checks how CommandStack runs, undoes,
 * redoes, limits and reports them. Other tests check how compound and chained commands behave, and
 * how UndoManagerAdapter routes Swing undoable edits through the stack.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

import org.junit.jupiter.api.Test;

class CommandStackTest {
    /** A model whose properties are kept in a map. */
    static final class MapModel extends AbstractModel {
        /**
         * A raw map, so any key and value type fits; looking up an unset key gives null, which the
         * compound test relies on.
         */
        final Map values = new HashMap();

        @Override
        public Object lookup(Object key) {
            return values.get(key);
        }

        @Override
        public void store(Object key, Object value) {
            values.put(key, value);
        }
    }

    /**
     * Builds a command that sets one property of the model; no test checks the label "X".
     */
    private static SetPropertyValueCommand set(MapModel model, Object key, Object value) {
        SetPropertyValueCommand command = new SetPropertyValueCommand("X");
        command.setModel(model);
        command.setTarget(key);
        command.setNewValue(value);
        return command;
    }

    @Test
    void executeUndoRedoAndSaveState() {
        MapModel model = new MapModel();
        model.store("x", 1);
        CommandStack stack = new CommandStack();
        List details = new ArrayList();
        // The handler records each event's detail, so the order of the six phases can be checked
        // at the end.
        stack.addHandler(e -> details.add(e.getDetail()));
        // Marking the stack saved before the first command means that undoing back to here reports
        // it as not dirty.
        stack.markSaved();

        SetPropertyValueCommand command = set(model, "x", 5);
        stack.execute(command);
        assertEquals(5, model.lookup("x"));
        assertTrue(stack.isDirty());
        assertSame(command, stack.getUndoCommand());

        stack.undo();
        assertEquals(1, model.lookup("x"));
        // Undo returns to the state that markSaved recorded, so the stack is clean again.
        assertFalse(stack.isDirty());
        assertSame(command, stack.getRedoCommand());

        stack.redo();
        assertEquals(5, model.lookup("x"));
        assertEquals(List.of(CommandStack.PRE_EXECUTE, CommandStack.POST_EXECUTE, CommandStack.PRE_UNDO,
                CommandStack.POST_UNDO, CommandStack.PRE_REDO, CommandStack.POST_REDO), details);
    }

    @Test
    void newCommandDropsRedoAndLimitDropsOldest() {
        MapModel model = new MapModel();
        CommandStack stack = new CommandStack();
        // With a limit of 2, the third execute drops the first command: two undos take x from 3 to
        // 2 and then to 1 (the value the dropped command set), and no further undo is left.
        stack.setLimit(2);
        stack.execute(set(model, "x", 1));
        stack.execute(set(model, "x", 2));
        stack.execute(set(model, "x", 3));
        stack.undo();
        stack.undo();
        assertFalse(stack.canUndo(), "only two commands are kept");
        assertEquals(1, model.lookup("x"));
        // A new command after undo throws away whatever could have been redone.
        stack.execute(set(model, "y", 9));
        assertFalse(stack.canRedo());
    }

    @Test
    void compoundWithUnexecutablePartIsNotRun() {
        MapModel model = new MapModel();
        CommandStack stack = new CommandStack();
        CompoundCommand compound = new CompoundCommand();
        compound.add(set(model, "x", 1));
        // NOOP is expected not to be executable, so the whole compound is refused: x stays unset
        // and nothing goes on the stack.
        compound.add(NoOpCommand.NOOP);
        stack.execute(compound);
        assertNull(model.lookup("x"));
        assertFalse(stack.canUndo());

        EditCommand first = set(model, "x", 1);
        // Chaining null gives back the same command.
        assertSame(first, first.chain(null));
        // The chain is a single entry on the stack, so one undo reverts both x and y.
        stack.execute(first.chain(set(model, "y", 2)));
        assertEquals(2, model.lookup("y"));
        stack.undo();
        assertNull(model.lookup("x"));
        assertNull(model.lookup("y"));
    }

    @Test
    void swingEditsGoThroughTheStack() {
        CommandStack stack = new CommandStack();
        UndoManagerAdapter adapter = new UndoManagerAdapter(stack);
        // An array, so that the anonymous edit can change the count.
        int[] state = { 0 };
        adapter.addEdit(new AbstractUndoableEdit() {
            @Override
            public void undo() {
                super.undo();
                state[0]--;
            }

            @Override
            public void redo() {
                super.redo();
                state[0]++;
            }
        });
        assertTrue(stack.canUndo());
        // reset is expected to make the current state the initial one while the edit stays
        // undoable, as the next lines show.
        adapter.reset();
        assertTrue(adapter.isAtInitialState());
        // The undo goes through the stack to the edit: state drops to -1 and the adapter leaves
        // its initial state.
        adapter.undo();
        assertEquals(-1, state[0]);
        assertFalse(adapter.isAtInitialState());
        adapter.redo();
        assertEquals(0, state[0]);
    }

    @Test
    void undoableCompoundUndoesItsLastCommandFirst() {
        MapModel model = new MapModel();
        model.store("x", 0);
        CommandStack stack = new CommandStack();
        UndoableCompoundCommand compound = new UndoableCompoundCommand();
        // Both commands set x: undoing in reverse order gives 2, then 1, then 0; undoing in
        // forward order would end at 1.
        compound.add(set(model, "x", 1));
        compound.add(set(model, "x", 2));
        stack.execute(compound);
        assertEquals(2, model.lookup("x"));
        stack.undo();
        assertEquals(0, model.lookup("x"));
    }
}
