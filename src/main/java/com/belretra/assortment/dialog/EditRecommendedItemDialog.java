/*
 * Shows a modal dialog that creates, edits or copies a recommended ValueItem. The item gets a key,
 * a name, and either a pattern from a list (when a list model is passed) or a pattern from a combo
 * plus a product row picked from a searchable assortment table. The setup runs in this order:
 * store the collaborators, pick the mode, set the title, build the layout, fill the fields from
 * the item, then attach the text listeners. Each edit or selection reruns refreshValidation, which
 * sets the key, name and item status messages. OK writes the name, key, pattern and texture
 * properties into the item, creating it if needed. Callers then read isOK and getItem.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentTableProductItemManager;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient.PatternCellRendererPreferenceAction;
import com.belretra.parkettstudio.ui.ImageIconCache;
import com.belretra.parkettstudio.ui.InstalledItemCellRenderer;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Marker;

import esign.TitleAreaDialog;
import esign.ItemContainer;
import esign.Identifier;
import esign.MessageLog;
import esign.ParquetValidator;
import esign.PatternManager;
import esign.PriceItem;
import esign.TextureItem;
import esign.StatusMessage;
import esign.ValueItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The dialog is its own listener for the OK, Cancel and search buttons, for both text fields'
 * documents, and for selection in the pattern list or the item table.
 */
public class EditRecommendedItemDialog extends TitleAreaDialog implements ActionListener,DocumentListener,ListSelectionListener {

	
	
	/**
	 * 1 means a new item (item was null), 2 means editing the given item, 3 means copying it; see
	 * initialize.
	 */
	private int mode;
	
	private ValueItem item;
	
	private InteriorManager manager;
	
	private TextureDatabase textureDatabase;
	
	private ItemContainer productManager;
	
	private PatternManager patternProvider;
	
	/**
	 * A separate copy of the caller's list, so afterLayout can append an unmatched pattern without
	 * touching the caller's model; null selects the combo-and-table layout.
	 */
	private DefaultListModel patternListModel;
	
	
	
	private JTextField keyField;
	
	
	private JTextField nameField;

	private JComboBox patternCombo;
	
	/**
	 * Each key is a numeric string stored in the item's "pattern" property; combo positions do not
	 * equal keys, so lookups match on the key.
	 */
	private KeyValuePair[] patternPairs;
	
	
	
	private JTable itemTable;
	
	private AssortmentTableAdapterModel itemTableModel;
	
	
	private JTextField searchField;
	
	private JButton searchButton;
	
	private JList patternList;
	
	
	private JButton okButton,cancelButton;

	
	/**
	 * Set true only by the OK button; read through isOK after the dialog closes.
	 */
	boolean confirmed;
	
	
	private StatusMessage keyError=new StatusMessage()
			,nameError=new StatusMessage()
			,itemError=new StatusMessage();

	/**
	 * Passed to setStatuses as a whole after every validation, in the order key, name, item.
	 */
	private StatusMessage[] errors={keyError,nameError,itemError};
	
	/**
	 * Both formats take one argument, the localized field label; only errorFormat is used here.
	 */
	private MessageFormat errorFormat=new MessageFormat(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.error.no_field")),
			errorFormatInvalid=new MessageFormat(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.error.invalid_field"));
	
	
	
	
	public EditRecommendedItemDialog(JDialog parent,
			ValueItem item,
			boolean copy,
			InteriorManager manager,
			TextureDatabase textureDatabase,
			ItemContainer productManager,
			PatternManager patternProvider,
			ListModel model)
	{
		super(parent,true);
		// The constructor does nothing else, so all setup order lives in initialize.
		initialize(parent, item, copy, manager, textureDatabase, productManager, patternProvider, model);
	}
	
	/**
	 * 
	 * @param model the list of {@link ItemSlots} items
	 */
	private void initialize(Window parent,
			ValueItem item,
			boolean copy,
			InteriorManager manager,
			TextureDatabase textureDatabase,
			ItemContainer productManager,
			PatternManager patternProvider,
			ListModel model)
	{
		this.item=item;
		
		this.manager=manager;
		this.textureDatabase=textureDatabase;
		this.productManager=productManager;
		this.patternProvider=patternProvider;
		
		// The elements are copied one by one into a new DefaultListModel, so later additions stay
		// local to this dialog.
		if(model==null) {
			patternListModel=null;
		} else {
			patternListModel=new DefaultListModel();
			for(int i=0;i<model.getSize();i++) {
				patternListModel.addElement(model.getElementAt(i));
			}
		}


		// Example: a non-null item with copy false gives mode 2; copy true gives 3; a null item
		// gives 1 whatever copy says.
		this.mode= item!=null ? ((!copy) ? 2 : 3) : 1;
		
		this.onOpen();
		
		// afterLayout must run after the layout exists, because it writes into keyField, nameField
		// and the list or table.
		this.buildLayout();

			
		
		
		this.afterLayout();
		
		
		// The listeners are attached only after afterLayout has set the initial text, so those
		// setText calls do not trigger validation; afterLayout validates once itself.
		keyField.getDocument().addDocumentListener(this);
		nameField.getDocument().addDocumentListener(this);
		
		
		
		
		
		this.pack();
		// The fixed size replaces the size computed by pack.
		this.setSize(550, 600);
		this.setLocationRelativeTo(parent);
		
		
		// Closing the window goes through close, so listeners and the renderer registration are
		// removed, and it counts as a cancel.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				confirmed=false;
				close();
			}
			
		});
		
		
		
		
		
		
		
	}
	
	
	
	public final boolean isOK() {
		return confirmed;
	}
	
	
	/**
	 * In modes 1 and 3 this stays null until OK creates a new ValueItem, so after a cancel it
	 * returns null; in mode 2 it is the original object.
	 */
	public final ValueItem getItem() {
		return this.item;
	}
	
	
	@Override
	protected final void onOpen() {
		
		// Modes 1 and 3 both use the add title; only mode 2 uses the change title.
		this.setTitle(mode==2 ? ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.changeItem.title")
								: ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.addItem.title"));
		this.setHeader(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.header.text"), 
				ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.header.description"), 
				super.loadIcon(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.header.icon")), 80);

		
		
		
	}
	
	
	
	
	
	
	@Override
	protected final JComponent createContent() {
		
		// A single column is filled top to bottom by incrementing gridy; labels get no bottom
		// inset and fields get 10 pixels, so each label sits against its field.
		JPanel content=new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints=new GridBagConstraints();
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.insets.right=5;
		constraints.insets.bottom=5;
		constraints.anchor=GridBagConstraints.WEST;
		
		
		constraints.gridwidth=1;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.insets.bottom=0;
		content.add(new JLabel(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.key")), constraints);
		
		
		keyField=new JTextField(1);
		constraints.gridy++;
		constraints.weightx=1.0;
		constraints.insets.bottom=10;
		content.add(keyField, constraints);
		
		
		constraints.gridy++;
		constraints.insets.bottom=0;
		content.add(new JLabel(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.name")), constraints);
		
		nameField=new JTextField(1);
		constraints.gridy++;
		constraints.weightx=1.0;
		constraints.insets.bottom=10;
		content.add(nameField, constraints);
		
		// A non-null pattern list switches the dialog to the pattern-list layout; otherwise it
		// shows the combo, table and search row.
		if(patternListModel!=null) {
			constraints.gridy++;
			constraints.insets.bottom=0;
			content.add(new JLabel(ApplicationConfig.getLocalizedString("PatternSelection.patterns")), constraints);
			
			this.patternList=new JList(patternListModel);
			patternList.setVisibleRowCount(1);
			// The renderer is registered with the shared preference action and must be removed in
			// close, or the action keeps a reference to it after the dialog is gone.
			patternList.setCellRenderer(new InstalledItemCellRenderer(this.patternProvider, ImageIconCache.getInstance()));
			((PatternCellRendererPreferenceAction)PatternCellRendererPreferenceAction.getInstance(PatternCellRendererPreferenceAction.class)).addRenderer((InstalledItemCellRenderer)patternList.getCellRenderer());
			
			patternList.addListSelectionListener(this);
			
			JScrollPane patternPane=new JScrollPane(patternList);
			constraints.gridy++;
			constraints.fill=GridBagConstraints.BOTH;
			constraints.weightx=1.0;
			constraints.weighty=1.0;
			
			content.add(patternPane, constraints);
			
		} else {
			
			constraints.gridy++;
			constraints.insets.bottom=0;
			content.add(new JLabel(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.pattern")), constraints);
			
			
			
			
			
			
			// The combo lists keys 3 to 9 first and then 0 to 2, so for example key "0" sits at
			// index 7.
			patternPairs=new KeyValuePair[]{
					new KeyValuePair(Integer.toString(3), ApplicationConfig.getLocalizedString("Pattern.WilderVerband")),
					new KeyValuePair(Integer.toString(4), ApplicationConfig.getLocalizedString("Pattern.11Verband")),
					new KeyValuePair(Integer.toString(5), ApplicationConfig.getLocalizedString("Pattern.12Verband")),
					new KeyValuePair(Integer.toString(6), ApplicationConfig.getLocalizedString("Pattern.13Verband")),// 13
					new KeyValuePair(Integer.toString(7), ApplicationConfig.getLocalizedString("Pattern.14Verband")), // 14Verband,
					new KeyValuePair(Integer.toString(8), ApplicationConfig.getLocalizedString("Pattern.WuerfelVerband")),// Wuerfelverband
					new KeyValuePair(Integer.toString(9), ApplicationConfig.getLocalizedString("Pattern.LeiterVerband")),// Leiterverband
					new KeyValuePair(Integer.toString(0), ApplicationConfig.getLocalizedString("Pattern.Fischgraet")),
					new KeyValuePair(Integer.toString(1), ApplicationConfig.getLocalizedString("Pattern.DoppelFischgraet")),
					new KeyValuePair(Integer.toString(2), ApplicationConfig.getLocalizedString("Pattern.DreifachFischgraet")),

			};
			
			
			
			patternCombo=new JComboBox(patternPairs);
			
			constraints.gridy++;
			constraints.weightx=1.0;
			constraints.insets.bottom=10;
			content.add(patternCombo, constraints);
			
			constraints.gridy++;
			constraints.insets.bottom=0;
			content.add(new JLabel(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.item")), constraints);
			
			
			
			// Column keys shown by the adapter; index 1, "ArtikelnummerIntern", is passed as the
			// key column.
			String[] columnKeys=new String[]{"Textur","ArtikelnummerIntern","Beschreibung","Holzart"};
			
			// get the table in the assortment db manager and use the model from that 
			// but decorate it 
			AssortmentTableProductItemManager manager=((AssortmentTableProductItemManager)productManager);
			AssortmentTableModel model=((AssortmentTableProductItemManager)productManager).getModel();
			// The adapter wraps the shared assortment model instead of copying it; getKey and the
			// key lookup in afterLayout rely on key column 1.
			itemTableModel=new AssortmentTableAdapterModel(model, columnKeys, 1);

			
			// productManager must be an AssortmentTableProductItemManager in this branch, or the
			// casts above throw ClassCastException.
			itemTable=new AssortmentAdapterTable(itemTableModel, manager.getTable());
			itemTable.getSelectionModel().addListSelectionListener(this);
			
			JScrollPane pane=new JScrollPane(itemTable);
			constraints.gridy++;
			constraints.fill=GridBagConstraints.BOTH;
			constraints.weightx=1.0;
			constraints.weighty=1.0;
			constraints.insets.bottom=10;
			content.add(pane, constraints);
			
			searchField=new JTextField(1);
			constraints.gridy++;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			constraints.insets.bottom=0;
			
			content.add(searchField, constraints);
			searchButton=new JButton(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.search.text"));
			searchButton.addActionListener(this);
			
			// Moving gridx puts the search button to the right of the search field on the same
			// row; it is the last component, so gridx is not reset.
			constraints.gridx++;
			constraints.weightx=0.0;
			content.add(searchButton, constraints);
			
		}
		// In the pattern-list branch searchButton is still null, so no default button is set; in
		// the table branch Enter runs a search.
		this.getRootPane().setDefaultButton(searchButton);
		
		
		return content;
	}
	
	
	
	@Override
	protected final JComponent createButtonPanel() {
		
		// OK and Cancel get equal widths in one row with a 5 pixel gap.
		JPanel buttonPanel=new JPanel(new GridLayout(1, 2, 5, 5));
		
		
		okButton=new JButton(ApplicationConfig.getLocalizedString("OK"));
		okButton.addActionListener(this);
		
		buttonPanel.add(okButton);
		
		cancelButton=new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
		cancelButton.addActionListener(this);
		
		buttonPanel.add(cancelButton);
		
		this.setOKButton(okButton);
		
		return buttonPanel;
	}

	
	
	
	/**
	 * Copies the item's key and name into the fields, selects its pattern and product, then
	 * adjusts the fields for copy or edit mode and validates once.
	 */
	@Override
	protected final void afterLayout() {
		// initialize data cfrom the item
		
		
		if(item!=null) {
			// get key and name 
			keyField.setText(item.getDefinition().getIdentifier());
			nameField.setText(item.getName());

			
			if(this.patternList!=null) {
				
				
				// try to resolve the item and find a matching pre-defined pattern
				ItemSlots slots=InteriorManager.createPatternFromItem(item, patternProvider, productManager, textureDatabase);
				
				// now search it in the list 
				int selectIndex=-1;
				for(int i=0;i<this.patternListModel.getSize();i++) {
					ItemSlots curSlots=(ItemSlots)patternListModel.getElementAt(i);
					if(curSlots.sameAs(slots)) {
						selectIndex=i;
						break;
					}
				}
				if(selectIndex==-1) {
					patternListModel.addElement(slots);
					selectIndex=patternListModel.getSize()-1;
					
					// set to selected
					this.patternList.setSelectedIndex(selectIndex);
				} else {
					this.patternList.setSelectedIndex(selectIndex);
				}
			} else {
			
				// get the pattern-if any 
				boolean found=false;
				// The stored "pattern" key is compared with each pair's key; without a match, or
				// with no property, the combo is left with no selection.
				String selectedPattern=(String)item.getProperty("pattern");
				if(selectedPattern!=null) {			
					for(int i=0;i<patternPairs.length;i++) {
						if(patternPairs[i].getKey().equals(selectedPattern)) {
							patternCombo.setSelectedIndex(i);
							found=true;
							break;
						}
					}
				}
				if(!found) {
					patternCombo.setSelectedIndex(-1);
				}
				
				
				String selectedItem=(String)item.getProperty("key");
				
				
				
				// select the table row with the current item
				String keyColumnName=itemTableModel.columnNames[itemTableModel.keyColumn];
				int keyColIndex=itemTableModel.tableModel.getColumnIndex(keyColumnName);
				int selectIndex=itemTableModel.tableModel.indexOfValue(selectedItem, keyColIndex, 0);
				
				itemTable.changeSelection(selectIndex, 0, false, false);
			}
			
			
		} 
		
		
		
		// Setting item to null makes OK create a new ValueItem, so the original stays untouched.
		// These setText calls fire no validation because the listeners are not attached yet.
		if(this.mode==3) {
			// make a copy of the item, add a different key and name 
			item=null;
			// make a new key 
			keyField.setText(manager.uniqueKey(keyField.getText()));
			
			nameField.setText(MessageFormat.format(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.copy.template"), nameField.getText()));
		
		} else if(mode==2) {
			// key should not be changed, name can be changed 
			keyField.setEnabled(false);
		}
		
		
		refreshValidation();
		
		if(mode!=2) {
			setErrorMessage(null);
		}
		
	}
	
	
	
	
	
	
	/**
	 * Detaches everything this dialog registered before the superclass closes it; the empty model
	 * replaces the adapter so the table no longer holds the shared assortment model.
	 */
	@Override
	public void close() {
		
		
		keyField.getDocument().removeDocumentListener(this);
		nameField.getDocument().removeDocumentListener(this);
		
		if(itemTable!=null) {
			itemTable.setModel(new DefaultTableModel());
			itemTable.getSelectionModel().removeListSelectionListener(this);
		}
		
		// remove from cell renderer
		if(this.patternList!=null) {
			((PatternCellRendererPreferenceAction)PatternCellRendererPreferenceAction.getInstance(PatternCellRendererPreferenceAction.class)).removeRenderer((InstalledItemCellRenderer)this.patternList.getCellRenderer());
		}

		
		
		super.close();
	}
	
	
	/**
	 * Removing the listener around setText keeps the change from triggering refreshValidation.
	 */
	protected final void setKey(String key) {
		// modifies the text without validating
		keyField.getDocument().removeDocumentListener(this);
		keyField.setText(key);
		keyField.getDocument().addDocumentListener(this);
	}
	
	
	
	/**
	 * Recomputes all three status messages from the current field and selection state and hands
	 * them to setStatuses; any earlier message is replaced or cleared.
	 */
	private void refreshValidation() {
		
		
		
		
		
		// In mode 2 the key check is skipped, so keyError keeps its previous state.
		if(mode!=2) {
		
			
			String key=keyField.getText();
			if(key==null || key.equals("")) {
				
				keyError.setError(errorFormat.format(new Object[]{ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.key")}));
			
			} else {
				
				
				// Any item in the catalog's data store with this identifier counts as a duplicate,
				// so new and copied items must use an unused key.
				Object duplicateItem=manager.getCatalog().getDataStore().findItem(new Identifier(key));
				
				if(duplicateItem!=null) {
					keyError.setError(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.error.duplicate_key"));
				} else {
					keyError.clear();
				}
			}
			
		} 
		
		
		String name=nameField.getText();
		if(name==null || name.equals("")) {
			nameError.setError(errorFormat.format(new Object[]{ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.name")}));
		} else {
			nameError.clear();
		}
		
		
		if(this.patternList!=null) {
			// check the item
			
			ItemSlots slots=(ItemSlots)patternList.getSelectedValue();
			if(slots==null) {
				itemError.setError(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.error.no_pattern"));
			} else {
				
				// The provider supplies a validator for these slots; only the "message" attribute
				// of the first logged marker is shown, and any further messages are ignored.
				ParquetValidator matcher=this.patternProvider.getMatcher(slots);
				
				MessageLog messages=new MessageLog();
				
				matcher.validate(slots, 0, messages, new DefaultMessageResources(ApplicationConfig.instance));
				
				
				List msgs=messages.getMessages();
				if(msgs.size()>0) {
					this.itemError.setError((String)((Marker)msgs.get(0)).getAttribute("message"));
				} else {
				
					itemError.clear();
				}
				
			}
			
			
		} else {
			
			
			int selectedItemRow=itemTable.getSelectedRow();
			
			// A row counts as selected only if the table has a selection and that row's key is not
			// the empty string.
			if(selectedItemRow==-1 || itemTableModel.getKey(selectedItemRow).equals("")) {
				itemError.setError(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.error.no_item"));
			} else {
				itemError.clear();
			}
			
		}
		
		
		
		setStatuses(this.errors);
	}
	
	

	
	
	
	
	
	

	/**
	 * OK writes the fields into the item and closes, Cancel closes without writing, and the search
	 * button searches from the row after the current selection.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		Object src=e.getSource();
		
		if(src==okButton) {
			confirmed=true;
			
			// Modes 1 and 3 reach here with a null item, so the new item takes the current key
			// field text as its key.
			if(item==null) {
				item=new ValueItem(keyField.getText());
			}
			
			item.setName(nameField.getText());
			
			
			Object textureKey;
			Object itemKey;
			
			String itemKeyString=null,textureKeyString=null;

			
			if(patternList!=null) {
				
				ItemSlots slots=(ItemSlots)patternList.getSelectedValue();
				if(slots!=null) {
					
					ItemSlots newSlots=new ItemSlots();
					
					// The selected slots' pattern properties are copied into the item; the texture
					// is the label of the first slot item, if there is one.
					InteriorManager.applyPatternProperties(item, slots);
					
					
					// the texture is taken from the first item
					if(slots.getItemCount()>0) {
						InstallableItem firstItem=slots.itemAt(0);
						if(firstItem!=null) {
							textureKeyString=firstItem.getLabel();
						}
					}
										
					
				}
				
				
				
			} else {
				
				// With no selected row, both itemKeyString and textureKeyString stay null and are
				// still written to the item below.
				int selectedItemRow=itemTable.getSelectedRow();
				
				if(selectedItemRow!=-1) {
					
					itemKey=itemTableModel.getKey(selectedItemRow);
					
					if(itemKey!=null) {
						itemKeyString=itemKey.toString();
					}
					
					
					int textureColIndex=itemTableModel.findColumn("Textur");
					
					textureKey=itemTableModel.getValueAt(selectedItemRow, textureColIndex);
					if(textureKey!=null) {
						textureKeyString=textureKey.toString();
					}
					
				}
				
				
				item.setProperty("key", itemKeyString);
				
				// A combo choice stores its key in "pattern" and clears "pattern-object". Without
				// a choice, an existing ItemSlots pattern-object is kept, and its first raw item
				// is re-keyed to the chosen product when it is a BasicItem.
				if(patternCombo.getSelectedIndex()!=-1) {
					item.setProperty("pattern", (String)patternPairs[patternCombo.getSelectedIndex()].getKey());
					item.setProperty("pattern-object", null);
				} else {
					
					Object patternObjectBefore=item.getProperty("pattern-object");
					if(patternObjectBefore!=null && patternObjectBefore instanceof ItemSlots) {
						
						ItemSlots pattern=(ItemSlots)patternObjectBefore;
						if(pattern.getItemCount()>0) {
							InstallableItem firstItem=pattern.rawItemAt(0);
							if(firstItem instanceof BasicItem) {
								((BasicItem)firstItem).setKey(itemKeyString);
							}
						}
					}
				}
				
				
				
			}
			
			
			// Written in both layouts; it is null when no texture could be found.
			item.setProperty("texture", textureKeyString);
		
			
		
			
			this.close();
		} else if(src==cancelButton) {
			confirmed=false;
			close();
		} else if(src==searchButton) {
			// Example: with row 4 selected the search starts at row 5; with no selection -1 is
			// passed and the search starts at row 0.
			int selIndex=itemTable.getSelectedRow();
			if(selIndex>=0) {
				selIndex++;
			}
			searchTable(selIndex, searchField.getText());
		}
	}
	
	
	
	/**
	 * Finds the first row at or after selIndex where any cell contains value as a case-insensitive
	 * substring, and selects it. If nothing matches after a positive start, it retries once from
	 * row 0; only a miss from the top shows the message. Example: 10 rows, start 8, match only in
	 * row 2: rows 8 and 9 fail, and the retry selects row 2.
	 */
	private void searchTable(int selIndex, String value) {
		// search in all columns of the table
		final int nbRows = itemTableModel.getRowCount();
		final int nbCols = itemTableModel.getColumnCount();
		
		int currentRow=-1;
		
		// An empty search string matches every non-null cell, so it selects the first such row
		// from the start position.
		String searchValue=value.toLowerCase();
		
		for(int i=(selIndex>0 ? selIndex : 0);i<nbRows;i++) {
			for(int j=0;j<nbCols;j++) {
				
				Object columnValue=itemTableModel.getValueAt(i, j);
				if(columnValue==null) {
					continue;
				}
				
				String valueString=columnValue.toString().toLowerCase();
				
				int index=valueString.indexOf(searchValue);
				
				if(index!=-1) {
					// found it!
					currentRow=i;
					break;
				}
			}
			
			if(currentRow!=-1) {
				break;
			}
			
		}
		if(currentRow!=-1) {
			itemTable.changeSelection(currentRow, 0, false, false);
		} else {
			if(selIndex>0) {
				searchTable(-1, value);
			} else {
				JOptionPane.showMessageDialog(this, 
						MessageFormat.format(ApplicationConfig.getLocalizedString("EditRecommendedItemDialog.search.stringNotFound"), value), 
						ApplicationConfig.getLocalizedString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		
		
	}


	/**
	 * Attribute changes do not alter the text, so only inserts and removals revalidate.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		refreshValidation();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		refreshValidation();
	}


	/**
	 * Fires on pattern-list or table selection, not on combo changes. If the name is empty it
	 * fills in "description, pattern" from the current selection, then always revalidates.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		
		// look if the entry is empty, change the name by assigning
		// the description
		// then check the validation
		
		String name=nameField.getText();
		if(name==null || name.length()==0) {
			Object[] keyParts=new Object[2];
			
			
			if(patternList!=null) {
				ItemSlots slots=(ItemSlots)patternList.getSelectedValue();
				if(slots!=null) {
					
					if(slots.getLayout()!=null) {
						Object payloadObject;
						if(slots.getItemCount()>0) {
							InstallableItem firstItem=slots.itemAt(0);
							if(firstItem!=null) {
								if(firstItem instanceof TextureItem) {
									payloadObject=firstItem.getPayload();
									if(payloadObject!=null) {
										// The payload of a TextureItem is cast to PriceItem, and
										// its name becomes the first part of the suggested name.
										keyParts[0]=((PriceItem)payloadObject).getName();
									}
								}
								
							}
						}

						
						keyParts[1]=patternProvider.resolvePatternName(slots.getLayout());
					}
				}
				
				
				
			} else {
				
				int sel1=itemTable.getSelectedRow();
				int sel2=patternCombo.getSelectedIndex();
				
				// Both a table row and a combo entry must be selected. Because the combo has no
				// listener here, the name is filled in only when a row is picked after a pattern
				// was chosen.
				if(sel1!=-1 && sel2!=-1) {
					int descColIndex=itemTableModel.findColumn("Beschreibung");
					Object descValue=itemTableModel.getValueAt(sel1, descColIndex);
					if(descValue!=null) {
						keyParts[0]=descValue.toString();
					}
					keyParts[1]=patternPairs[patternCombo.getSelectedIndex()].toString();
				}
			
			}
			
			
			// The name is set only when both parts exist, for example a description and the pair's
			// toString joined by a comma and space.
			if(keyParts[0]!=null && keyParts[1]!=null) {
				
				nameField.setText(keyParts[0]+", "+keyParts[1]);
				
			}
		}
		
		refreshValidation();
	}
	
}
