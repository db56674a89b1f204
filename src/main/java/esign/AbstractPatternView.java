/*
 * Provides the shared base of a pattern view. It holds the root ModelNode, the component it draws
 * into, and a SelectionManager that receives the backing list of selected parts at construction
 * and changes it through select and deselect. Callers read that list only through a read-only
 * view, and getSelectedPattern falls back on that view when no focus part is set. setView and
 * setController cooperate: the root is activated only once a component is present, and addNotify
 * and removeNotify bracket each component change. Drag sources and drop targets share one transfer
 * handler, which is put on the component when it is a JComponent and has at least one source or
 * target.
 */
package esign;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class AbstractPatternView implements PatternView {
    
    private SelectionManager editDomain;
        
    /**
     * Backing list passed to the SelectionManager in the constructor; the manager and selectItem
     * change it, while outside code sees it only through children.
     */
    private List childList = new ArrayList();
                
    /**
     * Read-only wrapper around childList rather than a copy, so it always shows the current
     * selection.
     */
    private List children = Collections.unmodifiableList(childList);
    
    /**
     * Selection listeners in registration order; notifyListeners works on an array snapshot of
     * this list.
     */
    private java.util.List listeners = new ArrayList(1);
    
    /**
     * Checked first by getSelectedPattern; refreshItem clears it.
     */
    protected EditPart focusPart;
    
    private PartFactoryInterface editPartFactory;
    
    private Map adapterMap = new HashMap();
        
    private Map attributeMap = new HashMap();
        
    /**
     * Created by the first setProperty; until then getProperty answers null for every name.
     */
    private Map properties;
        
    private Component control;
                                        
    private InputRouter inputRouter;    
    
    private ModelNode root;        
    
    /**
     * One handler gathers both drag sources and drop targets, so the single install in
     * installTransferHandler covers both kinds.
     */
    private ComponentTransferHandler transferHandler = new ComponentTransferHandler(this);

    /**
     * Created with the first listener and dropped again by removePropertyChangeListener once no
     * listener remains, so setProperty fires events only while listeners exist.
     */
    private PropertyChangeSupport changeSupport;
                                                        
    public AbstractPatternView() {
        // The manager is created and checked non-null, then bound to this view, the backing
        // selection list and a ProcessRunner for this view; addPanel, removePanel, getSelection
        // and setSelection all delegate to it.
        editDomain = SelectionManager.create();
        Preconditions.requireNonNull(editDomain);
        editDomain.init(this, childList, new ProcessRunner(this));        
    }

    public final void addDragListener(NodeTransferHandler listener) {
        transferHandler.addDragSource(listener);
        // Installs the handler now if a component is already set; otherwise addNotify installs it
        // once setView supplies one.
        refreshDragSource();
    }

    public final void addDropListener(TransferImporter importer) {
        transferHandler.addDropTarget(importer);
        refreshDropTarget();
    }
    
    @Override
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }
    
    @Override
    public final void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);        
    }
    
    @Override
    public final void addPanel(EditPart part) {
        editDomain.select(part);        
    }
    
    @Override
    public abstract Component createComponent(Container parent);
    
    @Override
    public final void removePanel(EditPart part) {
        editDomain.deselect(part);        
    }

    protected void notifyListeners() {        
        // The snapshot means a listener that adds or removes listeners while being notified does
        // not disturb this loop; each listener receives the same event with the manager's current
        // selection.
        Object[] listenerArray = listeners.toArray();
        ComponentChangeEvent event = new ComponentChangeEvent(this, editDomain.getSelection());
        for (int i = 0; i < listenerArray.length; i++) {        
            ((SelectionListener)listenerArray[i]).selectionChanged(event);  
        }
    }
    
    @Override
    public void flush() {
    }
    
    @Override
    public final EditPart getSelectedItem() {
        return root.getParentNode();
    }

    @Override
    public final Component getViewComponent() {
        return control;
    }
    
    @Override
    public final InputRouter getInputRouter() {
        return inputRouter;
    }
 
    @Override
    public final PartFactoryInterface getEditPartFactory() {
        return editPartFactory;
    }
    
    @Override
    public final Map getProperties() {
        return adapterMap;
    }
    
    @Override
    public final EditPart getSelectedPattern() {
        // Order of precedence: the focus part; with an empty selection, the root's parent node and
        // then the root itself; otherwise the last entry of the selection list, so a selection of
        // [a, b] with no focus part gives b.
        if (focusPart != null) {
            return focusPart;
        }
        if (children.isEmpty()) {
            if (getSelectedItem() != null) {
                return getSelectedItem();
            }
            return root;
        }
        return (EditPart)children.get(children.size() - 1);
    }
    
    @Override
    public final KeyStrokeMatcher getLayout() {
        return null;
    }
    
    @Override
    public final Object getProperty(String name) {
        if (properties != null) {
            return properties.get(name);
        }
        return null;
    }
    
    @Override
    public final ModelNode getController() {
        return root;
    }
    
    @Override
    public final List getItems() {
        return children;
    }
    
    @Override
    public final Selection getSelection() {
        return editDomain.getSelection();
    }

    @Override
    public final SelectionManager getModel() {
        return editDomain;
    }
    
    @Override
    public final Map getChildren() {
        return attributeMap;
    }

    /**
     * Sub-classes may override this method, which is called when this
     * PatternView has been given a component. This method is only intended for
     * sub-classes. Clients should not call it.
     */
    protected void addNotify() {
        // Valid only after setView has stored a non-null component.
        Preconditions.assertTrue(control != null);
        
        if (root != null) {
            // A controller set before any component is activated here instead of in setController.
            root.activate();
        }        
        refreshDragSource();
        refreshDropTarget();
    }    
    
    private void refreshDragSource() {        
        if (control == null) {
            return;
        }
        
        installTransferHandler();
    }
    
    private void installTransferHandler() {
        if (control instanceof JComponent) {
            JComponent jc = (JComponent)control;
            
            // With no sources and no targets, the component keeps whatever handler it already has.
            if (transferHandler.hasNoSources() && transferHandler.hasNoTargets()) {            
                return;
            }        
            TransferHandler current = jc.getTransferHandler();
            // The identity check avoids setting the same handler again on every refresh.
            if (current != transferHandler) {             
                jc.setTransferHandler(transferHandler);
            }
        }
    }
    
    private void refreshDropTarget() {
        if (control == null) {
            return;
        }
        
        installTransferHandler();
    }
    
    @Override
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
            
            // Releasing the support object when the last listener is removed lets setProperty skip
            // firing entirely.
            if (changeSupport.getPropertyChangeListeners().length == 0) {
                changeSupport = null;
            }            
        }       
    }
    
    @Override
    public final void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);        
    }
    
    @Override
    public void removeItem(EditPart part) {
    }
    
    @Override
    public final void selectItem(EditPart part) {
        // Selecting the part that is already the only selection does nothing, and its selection
        // state is not reset.
        if (children.size() == 1 && children.get(0) == part) {
            return;
        }
        List selected = childList;
        for (int i = 0; i < selected.size(); i++) {
            EditPart next = (EditPart)selected.get(i);
            // clear the selection state of the previously selected part
            next.setSelectionState(0);
        }
        // The backing list is emptied directly after the old parts' states are reset, so addPanel
        // asks the manager to select the part into an empty selection.
        childList.clear();
        addPanel(part);                
    }

    @Override
    public final void setValue(Object value) {
        Preconditions.assertTrueMessage(editPartFactory != null,
                "An EditPartFactory is required to call setContents(Object)");        
        // The part is created with a null first argument and stored as the root's parent node,
        // which getSelectedItem then returns.
        EditPart part = editPartFactory.createPart(null, value);
        root.setParentNode(part);        
    }
    
    @Override
    public final void setView(Component view) {
        // The old component is taken down first, while removeNotify can still see it; passing a
        // null view only detaches.
        if (control != null) {
            removeNotify();
        }
        control = view;        
        if (view != null) {
            addNotify(); 
        }
    }
    
    @Override
    public void setCursor(Cursor cursor) {     
        if (control == null) {
            return;
        }
        control.setCursor(cursor);        
    }
    
    @Override
    public void setModel(InputRouter model) {
        inputRouter = model; 
    }

    @Override
    public final void setEditPartFactory(PartFactoryInterface factory) {     
        this.editPartFactory = factory; 
    }
    
    @Override
    public final void refreshItem(EditPart part) {        
        // Clears the manager's active part and the focus part, so getSelectedPattern falls back to
        // the selection list; the argument is not used.
        editDomain.setActive(null);
        focusPart = null;
    }

    @Override
    public final void setProperty(String name, Object value) {
        if (properties == null) {
            properties = new HashMap();
        }
        Object oldValue;
        // A null value removes the entry, and the event then carries the removed value as old and
        // null as new; PropertyChangeSupport does not fire when old and new are equal and
        // non-null.
        if (value == null) {
            oldValue = properties.remove(name);
        } else {
            oldValue = properties.put(name, value);
        }
        if (changeSupport != null) {
            changeSupport.firePropertyChange(name, oldValue, value);
        }
    }

    @Override
    public void setController(ModelNode controller) {
        // The previous root is deactivated only if it is active, and is unlinked from this view
        // before the new one is linked.
        if (root != null) {
            if (root.isActive()) {
                root.deactivate();
            }
            root.setLayout((PatternView)null);
        }
        root = controller;
        // The controller must be non-null, because it is used here without a check.
        root.setLayout(this);
        
        if (control != null) {
            root.activate();                
        }        
    }    

    @Override
    public final void setSelection(Selection selection) {
        editDomain.setSelection(selection);
    }
    
    /**
     * Sub-classes may override this method, which is called when this
     * PatternView removes its component. This method is only intended for
     * sub-classes. Clients should not call it.
     */        
    protected void removeNotify() {
        // Same precondition as addNotify; the transfer handler stays on the old component.
        Preconditions.assertTrue(control != null);
        
        if (root != null) {
            root.deactivate();
        }        
    }    
        
}
