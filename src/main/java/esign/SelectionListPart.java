/*
 * Keeps a tabbed list of property sections for the current selection and chooses its tab source
 * from the label of the selection's providers. handle compares the new selection with the last one
 * and switches the source when every selected element yields a provider with the same new label.
 * It then reuses section parts keyed by tab item, detaches containers of parts no longer shown,
 * feeds the list viewer and preselects the tab chosen most recently. createComponent must run
 * before handle, because handle uses the viewer and panel it builds, and the updating flag keeps
 * selections made by handle out of the recent-selection history.
 */
package esign;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public final class SelectionListPart implements ComponentHolder {
	
    ItemListPanel list;
    
    private LabelFactory listModel;
    
    private GridBagConstraints constraints;
    
    private LabelProvider source;
    
    /**
     * Non-null only while a provider other than the default is bound; disposeProvider unbinds it.
     */
    private LabelProvider dynamicSource = null;
    
    /**
     * Label of the provider currently bound; handle compares against it to detect a change of
     * type.
     */
    private String currentKey;
       
    private TabLayout labelProvider;
    
    private ArgumentResolver cellFactory;
    
    private Selection selection;
    
    private boolean hasLabelText;
    
    TabbedListViewer listAdapter;
    
    PropertySectionLayout activePart;
    
    /**
     * Section part for each tab item from the last handle; parts found again are reused, and the
     * rest have their containers removed.
     */
    Map partsByItem;
    
    /**
     * Container for each part; removeContainers takes entries out and detaches them from their
     * parent.
     */
    Map containersByPart;
    
    /**
     * Tab labels, most recent first; indexOfSelection uses the first one that matches a current
     * tab.
     */
    List recentSelections;
    
    /**
     * True while handle sets the viewer's selection, so rememberSelection ignores the events that
     * result.
     */
    boolean updating;
    
    List pendingItems;
    
    public SelectionListPart(LabelProvider labelProvider) {
        this.source = labelProvider;
        
        containersByPart = new HashMap();
        recentSelections = new ArrayList(10);
        pendingItems = new ArrayList();
        // Starts with the given provider's own label, so the first build binds the default source.
        rebuildProvider(this.source.getLabel());
    }
    
    @Override
    public final Component createComponent() {
        listModel = new LabelFactory();
        // Whether the header is shown follows hasLabelText, which the constructor's build already
        // computed.
        list = new ItemListPanel(listModel, hasLabelText);
        listAdapter = new TabbedListViewer(list.getList());
        listAdapter.setContentProvider(cellFactory);
        listAdapter.addSelectionListener(new LabelTextProvider(this));
        listAdapter.addSelectionListener(new PageSwitchListener(this));
        return list;
    }

    private void rebuildProvider(String categoryName) {
        partsByItem = new HashMap();
        
        // The default label binds the given provider; any other label binds a NamedItem wrapper,
        // which disposeProvider unbinds later.
        if (source.getLabel().equals(categoryName)) {
            labelProvider = ObjectRegistry.getInstance().bind(source);
        } else {
            dynamicSource = new NamedItem(this, categoryName);
            labelProvider = ObjectRegistry.getInstance().bind(dynamicSource);
        }
        
        currentKey = categoryName;
        
        cellFactory = new ArgumentResolver(labelProvider);
        // Header text is shown only when the bound layout has a host that supplies text and image.
        hasLabelText = labelProvider.getHost() != null;
        
        // Before createComponent there is no viewer; createComponent then uses cellFactory itself.
        if (listAdapter != null) {    
            listAdapter.setContentProvider(cellFactory);
        }
    }
    
    private void disposeProvider() {
        // The dropped active part gets deactivate() called, as in handle; then all known containers
        // are removed.
        if (activePart != null) {
            activePart.deactivate();
            activePart = null;
        }
        
        // Every part mapping is discarded, so the next handle builds all parts anew.
        removeContainers(partsByItem.values());
        
        partsByItem = new HashMap();
        
        if (dynamicSource != null) {            
            ObjectRegistry.getInstance().unbind(dynamicSource);
            dynamicSource = null;
        }
    }
    
    @Override
    public final Component getComponent() {
        return list;
    }
        
    @Override
    public final void handle(AbstractEditorController controller, Selection selection) {
        
        // An equal selection does nothing; equals is called on the argument, so it must be
        // non-null.
        if (!selection.equals(this.selection)) {
            this.selection = selection;
            
            // arrived at a new selection, did we change types?
            Object newValue = selection;
            typeCheck:
            if (newValue != null && newValue instanceof Selection) {
                Selection values = (Selection)newValue;
                if (values.size() != 0) {
                    
                    LabelProvider firstSource = toSource(values.first());
                    // if the first input in the multiselection has no
                    // provider, fall back to the default one
                    if (firstSource == null) {
                        firstSource = source;
                    }
                    
                    String nextKey = firstSource.getLabel();
                    // Example: with current key A, the selection [x(B), y(B)] switches to B, while
                    // [x(B), y(A)] or [x(B), z without provider] keeps A; if a dynamic source is
                    // bound, it is torn down and the default rebuilt.
                    if (!nextKey.equals(currentKey)) {
                        
                        // new provider!
                        Iterator iter = values.iterator();
                        // skip the first element, it was checked above
                        iter.next();
                        
                        while (iter.hasNext()) {
                            LabelProvider nextSource = toSource(iter.next());
                            
                            if (nextSource == null || !nextSource.getLabel().equals(nextKey)) {
                                
                                if (dynamicSource != null) {
                                    disposeProvider();
                                    currentKey = source.getLabel();
                                    rebuildProvider(currentKey);
                                }
                                // Leaves the labelled block without switching to nextKey and goes
                                // on to build the tabs.
                                break typeCheck;
                            }
                        }
                        
                        //at this point all items have the new category
                        disposeProvider();
                        
                        // The old parts and any dynamic source were disposed just above; the
                        // provider is now rebuilt for the shared label.
                        currentKey = nextKey;
                        rebuildProvider(currentKey);
                    }
                }
            }            
            // Tabs come from the provider that may have just changed; with no tabs, the previous
            // part mappings are left as they are.
            TreeItem[] items = labelProvider.getTabs(controller, this.selection);
            if (items.length > 0) {
                // Sized to twice the item count, so at the default load factor the map is not
                // rehashed.
                Map partsForItems = new HashMap(items.length << 1);
                
                // The active part counts as dropped until it turns up among the reused parts.
                boolean removedSelection = activePart != null;
                
                for (int i = 0; i < items.length; i++) {                                                                   
                    
                    // find out if we can recycle the part
                    PropertySectionLayout part = (PropertySectionLayout)partsByItem.remove(items[i]);
                    
                    // A part that was never created is replaced rather than reused.
                    if (part == null || !part.isCreated()) {
                        // we need a new part
                        part = items[i].toBundle();                        
                    } else if (part == activePart) {   
                        // the active part is still part of the layout
                        removedSelection = false;
                    }
                    partsForItems.put(items[i], part);
                }
                
                // Example: with tabs [a, b] and the active part on b, new tabs [a, c] do not reuse
                // b's part, so it is deactivated and cleared.
                if (removedSelection) {
                    // we removed the active part from the layout
                    activePart.deactivate();
                    activePart = null;
                }      
                                
                // Whatever remains in the old map is no longer shown, and its containers are
                // detached.
                removeContainers(partsByItem.values());
                
                // remove the old mappings!
                partsByItem = partsForItems;
            }
            listAdapter.setInput(controller, this.selection);
            
            // Picks the tab that matches the most recent remembered label, or index 0.
            int index = indexOfSelection(controller, this.selection);
            Object aDefault = listAdapter.getElementAt(index);
                                             
            // The finally block resets the flag even if the viewer throws; otherwise later user
            // choices would never be remembered.
            updating = true;
            try {
                if (aDefault == null) {
                    listAdapter.setSelection((Selection) null);
                } else {
                    listAdapter.setSelection(new Selection(aDefault));
                }
            } finally {
                updating = false;
            }
            if (hasLabelText) {
                TextImagePanel l = list.getHeader();
                                
                // With no active part, the header is cleared and handle ends here.
                if (activePart == null) {
                    l.setContent(null, null);
                    return;
                }                

                String result = labelProvider.getHost().getText(this.selection);                
                
                l.setContent(result, labelProvider.getHost().getImage(this.selection));                
            }            
        }        
    }

    private void removeContainers(Collection parts) {
        Iterator iter = parts.iterator();
        
        while (iter.hasNext()) {
            PropertySectionLayout part = (PropertySectionLayout)iter.next();
            // Parts without a container are skipped.
            Container container = (Container)containersByPart.remove(part);
            
            if (container != null) {
                container.getParent().remove(container);
            }                        
        }
    }
    
    private int indexOfSelection(AbstractEditorController controller, Selection selection) {
        TreeItem[] items = labelProvider.getTabs(controller, selection);
        
        // The history is the outer loop, so recency wins over tab order: history [b, a] with tabs
        // [a, b] gives index 1.
        if (items.length != 0) {
            Iterator iter = recentSelections.iterator();
            
            while (iter.hasNext()) {
                String next = (String)iter.next();
                for (int i = 0; i < items.length; i++) {                                    
                    if (next.equals(items[i].getLabel())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }
    
    public final GridBagConstraints getConstraints() {
        return constraints;
    }

    public final void setConstraints(GridBagConstraints constraints) {
        this.constraints = constraints;
    }

    public final LabelFactory getListModel() {
        return listModel;
    }
    
    /**
     * Accepts a provider directly or one found through a Adaptable lookup; anything else
     * gives null.
     */
    private static LabelProvider toSource(Object input) {
        if (input instanceof LabelProvider) {
            return (LabelProvider)input;
        }
        if (input instanceof Adaptable && ((Adaptable)input).lookup(LabelProvider.class) != null) {
            return (LabelProvider)((Adaptable)input).lookup(LabelProvider.class);
        }
        return null;
    }
    
    /**
     * The new container is added hidden into the list's item area.
     */
    static Container createContainer(SelectionListPart part) {
        Container container = new JPanel(new BorderLayout());
        part.list.getItemContainer().add(container);
        container.setVisible(false);
        return container;
    }
    
    /**
     * Ignored while handle sets the selection itself; otherwise the label moves to the front, and
     * any earlier copy is removed, so [a, b] plus b gives [b, a].
     */
    static void rememberSelection(SelectionListPart part, String label) {
        if (!part.updating) {
            // move the label to the front of the recent selections
            part.recentSelections.remove(label);
            part.recentSelections.add(0, label);
        }
    }
    
    static void notifyPendingItems(SelectionListPart part, TreeItem item) {
        if (!part.updating) {
            // walks the pending items without acting on them
            for (Object pending : part.pendingItems) {
            }
        }
    }
    
}
