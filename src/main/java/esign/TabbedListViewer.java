/*
 * Adapts a Swing JList to a selection-provider interface. setInput has the content provider
 * resolve a selection into elements, which go into an internal list and into a new list for the
 * list model. getSelection maps the JList's selected index back to its element. A content provider
 * must be set before setInput, and setSelection and refresh push the JList's current selection to
 * registered listeners.
 */
package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;

public final class TabbedListViewer implements ModelBinding {
    private List elements;
    private AbstractEditorController editor;
    private JList list;
    private ArgumentResolver contentProvider=null;
    private Object input=null;
    private ElementLabelProvider labelProvider=null;
    private ArrayList selectionListeners=new ArrayList();

    public TabbedListViewer(JList list) {
        this.list=(JList) list;
        this.list.addListSelectionListener(new SelectionSync(this));
        elements=new ArrayList();
    }

    /**
     * Any index out of range, including -1, gives null.
     */
    public final Object getElementAt(int i) {
        if (i >= 0 && i < elements.size()) {
            return elements.get(i);
        } else {
            return null;
        }
    }

    /**
     * Only the first element of the given list is used. Matching is by identity, and the loop runs
     * to the end, so with duplicates the last index wins; an element that is absent fails the
     * assertion.
     */
    private void selectElement(List list) {
        if (list == null || list.size() == 0) {
            this.list.clearSelection();
            return;
        }
        Object obj=list.get(0);
        int i=-1;
        int j=0;
        for(j=0; j < elements.size(); j++) {
            if(elements.get(j) == obj) {
                i=j;
            }
        }
        Preconditions.assertTrueMessage(i != -1, "Could not set the selected tab in the tabbed property viewer");
        this.list.setSelectedIndex(i);
    }

    public final void setInput(AbstractEditorController abstractcontroller,Selection selection) {
        editor=abstractcontroller;
        Preconditions.assertTrueMessage(contentProvider != null, "ContentViewer must have a content provider when input is set.");
        contentProvider.setSource(this);
        input=selection;
        elements.clear();
        Object aobj[]=null;
        if(input != null && contentProvider != null) {
            aobj=contentProvider.resolveArgs(input);
        }
        // A null input or a null result becomes an empty array, which empties both lists.
        if(aobj == null) {
            aobj=new Object[0];
        }
        // elements and the list model receive separate lists with the same entries. The model must
        // be a SharedEntryListModel.
        ArrayList arraylist=new ArrayList(aobj.length);
        int i=0;
        for(i=0; i < aobj.length; i++) {
            elements.add(aobj[i]);
            arraylist.add(aobj[i]);
        }
        ((SharedEntryListModel) list.getModel()).setList(arraylist);
    }

    public final AbstractEditorController getInputProvider() {
        return editor;
    }

    @Override
    public final Selection getSelection() {
        List list2=null;
        if (this.list == null) {
            return Selection.EMPTY;
        }
        // Index -1 means nothing is selected and gives an empty selection; any other index gives a
        // one-element list.
        int i=this.list.getSelectedIndex();
        List list1;

        if(i == -1) {
            list1=Collections.EMPTY_LIST;
        } else {
            list1=new ArrayList(1);
            list1.add(getElementAt(i));
        }
        list2=list1;
        return new Selection(list2);
    }

    protected final void refresh() {
        if (this.list == null) {
            return;
        } else {
            notifyListeners(getSelection());
            return;
        }
    }

    public final Object getInput() {
        return input;
    }

    /**
     * When an existing provider is replaced, both the old and the new one are pointed at this
     * viewer. A first provider gets no setSource call until setInput.
     */
    public final void setContentProvider(ArgumentResolver contentarguments) {
        Preconditions.requireNonNull(contentarguments);
        ArgumentResolver contentarguments2=contentProvider;
        contentProvider=contentarguments;
        if(contentarguments2 != null) {
            contentarguments2.setSource(this);
            contentarguments.setSource(this);
        }
    }

    private void notifyListeners(Selection selection) {
        ComponentChangeEvent componentchangeevent=new ComponentChangeEvent(this,selection);
        // Listeners are copied to an array first, so a listener that adds or removes listeners
        // during its callback does not disturb the loop.
        SelectionListener aselectionlistener[]=(SelectionListener[]) selectionListeners.toArray(new SelectionListener[selectionListeners.size()]);
        for(int i=0; i < aselectionlistener.length; i++) {
            aselectionlistener[i].selectionChanged(componentchangeevent);
        }
    }

    public final void setLabelProvider(ElementLabelProvider labelprovider2) {
        if(labelprovider2 == labelProvider) {
            return;
        } else {
            labelProvider=labelprovider2;
            return;
        }
    }

    @Override
    public final void addSelectionListener(SelectionListener selectionlistener) {
        selectionListeners.add(selectionlistener);
    }

    @Override
    public final void removeSelectionListener(SelectionListener selectionlistener) {
        selectionListeners.remove(selectionlistener);
    }

    @Override
    public final void setSelection(Selection selection) {
        if (list == null)
            return;
        // The test fails only for null, so a null selection clears the JList's selection.
        if (selection instanceof Selection)
            selectElement(selection.asList());
        else
            selectElement(null);
        // Listeners receive the selection read back from the JList rather than the argument.
        notifyListeners(getSelection());
    }


}
