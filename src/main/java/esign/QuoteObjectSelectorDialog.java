/*
 * Shows records from the quote DAO for selection, with their kind fixed by an integer type code of
 * 1, 2 or 3. Any other code throws IllegalArgumentException when the dialog opens or builds its
 * content. onOpen sets the size, title and header for that kind. createContent sorts the loaded
 * records by date and hands them to a master-detail panel built in the same mode. A selection
 * requested before the panel exists is parked and applied once createContent runs.
 * getSelectedObject reads from that panel, so it needs createContent to have run first.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class QuoteObjectSelectorDialog extends TitleAreaDialog {
	
	private ApplicationContext context;
	private QuoteDao quoteDao;
	/**
	 * Kind code 1, 2 or 3. It picks the header texts and icon, the panel mode, and the class that
	 * selectObject casts to.
	 */
	private int type;
	private MasterDetailPanel selectorPanel; 
	/**
	 * Holds a selection requested before createContent built the panel. It is cleared once
	 * applied.
	 */
	private Object pendingSelection;
	
	/**
	 * Constructor. The parameter <code>type</code> defines which object type
	 * should be retrieved by this selector dialog.
	 * (1-SalesRepresentative,2-BuildingProject,3-Customer)     
	 */
	public QuoteObjectSelectorDialog(JFrame app, ApplicationContext context, int type){
		super(app, true);
		this.context = context;
		this.type = type;
		quoteDao = context.getQuoteManager();
	}
	
	@Override
	protected final void onOpen() {
		setPreferredSize(new Dimension(750,500));		
		
		// Each branch picks the localized title, header text and icon for its kind. The
		// description key and the value 100 are shared by all three branches.
		if (type == 1){
			setTitle(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.title.salesRepresentative"));
			setHeader(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.text.salesRepresentative"),
					  ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.description"),
			          loadIcon("media/quotemanager/salesrepresentative_large.gif"),100);
		}
		else if (type == 3){
			setTitle(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.title.customer"));
			setHeader(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.text.customer"),
					  ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.description"),
			          loadIcon("media/quotemanager/customer_large.gif"),100);
		}
		else if (type == 2){
			setTitle(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.title.buildingProject"));
			setHeader(ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.text.buildingProject"),
					 ApplicationConfig.getLocalizedString("QuoteObjectSelectorDialog.header.description"),
					 loadIcon("media/quotemanager/buildingproject_large.gif"),100);
		}
		else // wrong type parameter
			throw new IllegalArgumentException();
		}

	@Override
	protected final javax.swing.JComponent createContent() {
		JPanel panel = new JPanel(new BorderLayout());
		
		EventList eventList = new BasicEventList();
		// All records are loaded at once and copied into an event list. The sorted view over that
		// list is what the panel displays.
		eventList.addAll(quoteDao.list());
		
		SortedList sortedEventList = new SortedList(eventList, new DateComparator()); 
		
		if (type == 1){
			selectorPanel = new MasterDetailPanel(this, context,
					1, sortedEventList, false);
			panel.add(selectorPanel);
		}
		else if (type == 3){
			selectorPanel = new MasterDetailPanel(this, context,
					3, sortedEventList, false);
			panel.add(selectorPanel);
		}
		else if  (type == 2){
			selectorPanel = new MasterDetailPanel(this, context,
					2, sortedEventList, false);
			panel.add(selectorPanel);
		}
		else // wrong type parameter
			throw new IllegalArgumentException();

		// This must run after selectorPanel is assigned; otherwise selectObject would just park
		// the selection again.
		if(pendingSelection!=null) {
			selectObject(pendingSelection);
			pendingSelection = null;
		}
		return panel;
	}
	
	public final Object getSelectedObject() {
		return selectorPanel.getSelectedItem();
	}

	/**
	 * Selects the entry with the id of the given object. If the panel
	 * does not exist yet, the selection is applied once it is created.
	 */
	public final void selectObject(Object representation) {
		if(selectorPanel==null) {
			pendingSelection = representation;
			return;
		}
		else{
			// For a type outside 1 to 3, no branch matches and -1 is passed to the panel.
			int id = -1;
			
			// Each kind casts to its own class, so passing an object of another class throws
			// ClassCastException.
			if (type == 1){
				ItemInfo itemInfo = (ItemInfo)representation;
				id = itemInfo.getId();
			}
			else if (type == 3){
				Customer cus = (Customer)representation;
				id = cus.getId();
			}
			else if (type == 2){
				AddressInfo bp = (AddressInfo)representation;
				id = bp.getId();
			}
			
			selectorPanel.selectItemById(id);
		}
	}
	
	public final void refresh() {
		confirm();
	}
}
