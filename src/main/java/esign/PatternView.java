package esign;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The editing surface: panels, selection, editors, properties, property-change listeners and the
 * bound model, edit-part factory, view and controller objects. Properties are set and read by string key
 * through setProperty and getProperty.
 */
public interface PatternView extends ModelBinding
{
	
	public void addPropertyChangeListener(PropertyChangeListener listener);
	public void addPanel(EditPart render);
	public Component createComponent(Container parent);
	public void removePanel(EditPart render);
	public EditPart findItemAt(IntPoint param, Collection items, ItemFilter filter);
	public void flush();
	public EditPart getSelectedItem();
	public Component getViewComponent();
	public InputRouter getInputRouter();
	public PartFactoryInterface getEditPartFactory();
	public Map getProperties();
	public EditPart getSelectedPattern();
	public KeyStrokeMatcher getLayout();
	public Object getProperty(String key);
	public ModelNode getController();
	public List getItems();
	/**
	 * Narrows or restates getSelection inherited from ModelBinding.
	 */
	@Override
	public Selection getSelection();
	public SelectionManager getModel();
	public Map getChildren();
	public void removePropertyChangeListener(PropertyChangeListener listener);
	public void removeItem(EditPart item);
	public void selectItem(EditPart item);
	
	public void setValue(Object value);
	public void setView(Component view);
	public void setCursor(Cursor cursor);
	public void setModel(InputRouter model);
	public void setEditPartFactory(PartFactoryInterface factory);
	public void refreshItem(EditPart editPart);
	public void setProperty(String key, Object value);
	public void setController(ModelNode controller);
	
}
