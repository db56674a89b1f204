package com.belretra.assortment.component;

import com.belretra.assortment.ActionBuilder;
import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.TextureTree;
import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.assortment.action.AddTextureAction;
import com.belretra.assortment.action.CopyAction;
import com.belretra.assortment.action.CutAction;
import com.belretra.assortment.action.DeleteAction;
import com.belretra.assortment.action.DeleteTextureAction;
import com.belretra.assortment.action.EditTextureAction;
import com.belretra.assortment.action.PasteAction;
import com.belretra.assortment.datanorm.DatanormPropertyModel;
import com.belretra.assortment.editor.ComboBoxCellEditor;
import com.belretra.assortment.editor.NumericCellEditor;
import com.belretra.assortment.editor.PriceCellEditor;
import com.belretra.assortment.editor.PriceCellPercentageEditor;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnDependence;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.assortment.model.TableMap;
import com.belretra.assortment.model.TableSorter;
import com.belretra.assortment.parser.DefaultCellParser;
import com.belretra.assortment.parser.KeyValueCellParser;
import com.belretra.assortment.parser.TableCellParser;
import com.belretra.assortment.parser.TextureCellParser;
import com.belretra.assortment.renderer.MultiLineHeaderRenderer;
import com.belretra.assortment.renderer.NumericCellRenderer;
import com.belretra.assortment.renderer.PriceCellPercentageRenderer;
import com.belretra.assortment.renderer.PriceCellRenderer;
import com.belretra.assortment.renderer.TextureCellRenderer;
import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;

import esign.ComponentGroup;
import esign.UiItem;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Base class for assortment table.
 * 
 */
public abstract class AbstractAssortmentTable extends JFocusTable implements
		AssortmentConstants, ListSelectionListener {

	private static Logger log = Logger.getLogger(AbstractAssortmentTable.class
			.getName());

	/**
	 * Shared empty value for texture columns; updateTextureActions treats a cell equal to this
	 * texture as empty.
	 */
	public final static Texture emptyTexture = new Texture("");

	/**
	 * Holds x = first selected column, y = first selected row, width/height = span minus one, so a
	 * single cell is (c, r, 0, 0). All four are -1 when nothing is selected.
	 */
	protected Rectangle selectionBounds = new Rectangle(0, 0, 0, 0);

	/**
	 * Table model wrapper for sorting support.
	 */
	private TableSorter sorter;

	/**
	 * List of column factories.
	 */
	private List columnFactories;

	/**
	 * Mapping of cell editors to column names (the column shows the label of the selected item).
	 */
	private Map editorLabels = new HashMap();

	protected IAssortmentPanel panel;

	private TableCellRenderer headerRenderer = null;

	protected Map valueMap = new HashMap();

	protected DatanormPropertyModel[] propertyModels = null;

	/**
	 * Remember default keyboard actions, so we are able to delegate keyboard actions to default
	 * actions.
	 */
	private ActionMap defaultActions = new ActionMap();

	/**
	 * True means the shared texture actions are not yet created. The first table built with an
	 * active panel clears it and creates them, and valueChanged refreshes them only after that.
	 */
	private static boolean menuInitialized = true;

	/**
	 * Shared by every table and by PopupListener's context menu; null until a table with an active
	 * panel has been constructed.
	 */
	static AbstractMenuAction addTextureAction;

	static AbstractMenuAction deleteTextureAction;

	static AbstractMenuAction editTextureAction;

	/**
	 * Constructor.
	 * 
	 * @param panel
	 *            the assortment panel
	 */
	public AbstractAssortmentTable(IAssortmentPanel panel) {

		// Assigned before the early return because localize reads the panel even for inactive
		// tables.
		this.panel = panel;
		// An inactive panel gets no row height, listeners, key bindings or actions, so performCopy
		// has no saved copy action on such a table.
		if (!panel.isAutoResize()) {
			return;
		}

		setRowHeight(20);

		// Add popup listener for right click menus
		PopupListener popupListener = new PopupListener(this);
		this.addMouseListener(popupListener);
		this.getTableHeader().addMouseListener(popupListener);

		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		addFocusListener(DefaultAssortmentApp.instance);

		DefaultAssortmentApp app = DefaultAssortmentApp.instance;

		// Remember default actions for cut, copy and paste
		defaultActions.put("cut", this.getActionMap().get("cut"));
		defaultActions.put("copy", this.getActionMap().get("copy"));
		defaultActions.put("paste", this.getActionMap().get("paste"));

		// Redirect default actions
		this.getActionMap().put("cut", new CutAction("CutAction"));
		this.getActionMap().put("copy", new CopyAction("CopyAction"));
		this.getActionMap().put("paste", new PasteAction("PasteAction"));

		this.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delete");
		this.getActionMap().put("delete", new DeleteAction("DeleteAction"));

		// The actions are created even when no menu manager exists, so updateTextureActions can
		// always enable or disable them.
		if (menuInitialized) {
			menuInitialized = false;

			ComponentGroup menuMgr = app.getMenuManager();

			addTextureAction = new AddTextureAction("AddTextureAction");
			UiItem addTextureItem = new UiItem(new JMenuItem(addTextureAction),
					addTextureAction.getId());

			deleteTextureAction = new DeleteTextureAction(
					"DeleteTextureAction");
			UiItem deleteTextureItem = new UiItem(new JMenuItem(deleteTextureAction),
					deleteTextureAction.getId());

			editTextureAction = new EditTextureAction("EditTextureAction");
			UiItem editTextureItem = new UiItem(new JMenuItem(editTextureAction),
					editTextureAction.getId());

			ComponentGroup mgr;

			if (app.isRecoverable() && menuMgr != null) {
				// Retrieve "textures" menu
				mgr = (ComponentGroup) menuMgr.findChildById("TexturesMenu");
				// Creates the textures menu once and inserts it after the "additions" group; later
				// tables reuse it through findChildById.
				if (mgr == null) {
					mgr = new ComponentGroup(ActionBuilder
							.createMenu("TexturesMenu"));
					// Insert after group "additions"
					menuMgr.insertChildAfter("additions", mgr);
				}

				mgr.addChild(addTextureItem);

				mgr.addChild(deleteTextureItem);

				mgr.addChild(editTextureItem);
			}
		}
	}

	/**
	 * Calls updateTextureActions without the menuInitialized guard, so a table with an active
	 * panel must have been constructed first.
	 */
	public final void refreshActions() {
		updateTextureActions();
	}

	/**
	 * Load data from element.
	 * 
	 * @param assortmentElement
	 *            the assortment element
	 * @param lang
	 *            the language
	 */
	public void loadFromElement(Element assortmentElement, String lang) {

		String id = assortmentElement.getAttribute("id");

		// Must precede setName, which stores the name in the sorter created here. Without a
		// "<id>.text" localization the name falls back to the id.
		initModel(id);
		setName(localize(sorter.getPath(), false, sorter.getPath() + ".text"));
	}

	/**
	 * Retrieves the name of the assortment.
	 * 
	 * @return the name
	 */
	@Override
	public String getName() {
		// The name lives in the sorter, so it is only available after initModel.
		final String name = this.sorter.getName();
		return name;
	}

	@Override
	public void setName(String name) {
		sorter.setName(name);
	}

	/**
	 * The sorter wraps a new AssortmentTableModel. The assortment model gets the same column model
	 * so columns it adds appear in this table.
	 */
	protected final void initModel(String id) {
		sorter = new TableSorter(new AssortmentTableModel());
		setModel(sorter);

		sorter.setPath(id);

		DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
		setColumnModel(columnModel);
		getAssortmentModel().setColumnModel(columnModel);

		setCellSelectionEnabled(true);

		// Sync for SelectionBounds
		getColumnModel().getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * Replaces model data with data from given table model.
	 */
	public final void replaceModel(AssortmentTableModel model) {
		// Copy contents into current GUI model
		getAssortmentModel().copyInto(model);
		// Replace original model
		((TableSorter) getModel()).setModel(model);
	}

	/**
	 * Unwraps one TableMap layer; any other underlying model type fails the cast.
	 */
	public final AssortmentTableModel getAssortmentModel() {
		TableModel m = getModel();
		if (m instanceof TableMap) {
			m = ((TableMap) m).getModel();
		}

		return (AssortmentTableModel) m;
	}

	public final String getAssortmentId() {
		return sorter.getPath();
	}

	/**
	 * Cancels current edit operation.
	 */
	public final void cancelEditing() {
		TableCellEditor currentEditor = this.getCellEditor();
		if (currentEditor != null) {
			currentEditor.cancelCellEditing();
		}
	}

	/**
	 * Updates the headers.
	 * 
	 * @param assortment
	 *            the assortment element
	 */
	public final void updateHeaders(Assortment assortment) {
		// The assortment's currency takes precedence over the configured one. It fills {0}, e.g.
		// "Price ({0})" with "EUR" gives "Price (EUR)".
		String currency = assortment.getCurrency();
		if (currency == null) {
			currency = ApplicationConfig.instance.getCurrency();
		}
		String[] formatArgs = new String[] { currency };

		TableColumnModel columnModel = getColumnModel();
		int nCols = columnModel.getColumnCount();

		// Every column must have been created through createColumn, or this cast fails.
		for (int i = 0; i < nCols; i++) {
			AssortmentTableColumn column = (AssortmentTableColumn) columnModel
					.getColumn(i);
			String columnId = (String) column.getIdentifier();
			column
					.setHeaderValue(MessageFormat
							.format(
									localize(
											columnId,
											true,
											sorter.getPath() + "."
													+ columnId
													+ ".tableheader"),
									formatArgs));
			column.setName(MessageFormat.format(localize(columnId, true,
					sorter.getPath() + "." + columnId + ".name"), formatArgs));

		}
	}

	@Override
	public Component prepareEditor(TableCellEditor cellEditor, int row, int col) {
		AssortmentTableColumn column = (AssortmentTableColumn) getColumnModel()
				.getColumn(col);

		// Use current selected texture to generate list of possible textures
		if (column.getCellRenderer() instanceof TextureCellRenderer) {
			fillComboEditor(column, cellEditor, row, col);
		}

		return super.prepareEditor(cellEditor, row, col);
	}

	/**
	 * Fill combo box for texture editing in current row the available textures.
	 * 
	 * @param column
	 *            the assortment column
	 * @param cellEditor
	 *            the cell editor
	 * @param row
	 *            the row
	 * @param col
	 *            the column index
	 */
	public final void fillComboEditor(AssortmentTableColumn column,
			TableCellEditor cellEditor, int row, int col) {

		// Texture columns must use a ComboBoxCellEditor.
		ComboBoxCellEditor comboEditor = (ComboBoxCellEditor) cellEditor;

		AssortmentTableModel model = getAssortmentModel();
		TextureDatabase texDatabase = TextureDatabase.getInstance();

		// Create a texture with all current values to get the corresponding
		// tree
		Texture textureTemplate = new Texture();
		// Builds a template from this row's values in the columns this column depends on; it
		// selects the texture tree.
		ArrayList dependencies = column.getDependencies();
		for (int idx = 0; idx < dependencies.size(); idx++) {
			ColumnDependence dependency = (ColumnDependence) dependencies
					.get(idx);
			String propertyName = dependency.getName();

			Object value = getModel().getValueAt(row, model
					.getColumnIndex(propertyName));
			value = TextureTree.normalizeValue(propertyName, value);
			textureTemplate.setProperty(propertyName, value);
		}

		// Without a matching tree the editor keeps its previous items.
		TextureTree tree = texDatabase.findTreeFor(textureTemplate);
		if (tree != null) {
			// Set ranks for texture
			tree.rankTexture(textureTemplate);

			// Notify current editor of new items
			List textures = tree.getTextures();

			// If we should build assortment, remove textures with owner set
			if (DefaultAssortmentApp.instance.getModifiedFlag()) {
				// Create new list without textures with owner set
				ArrayList newList = new ArrayList(textures.size());
				Object oldTexture = getValueAt(row, col);
				for (int idx = 0; idx < textures.size(); idx++) {
					Texture texture = (Texture) textures.get(idx);
					String owner = texture.getOwner();
					// Add all textures without owner and the old selected value
					if (owner == null || owner.length() <= 0
							|| texture == oldTexture) {
						newList.add(texture);
					}
				}

				// Set current items
				comboEditor.setItems(newList);
			} else {
				comboEditor.setItems(textures);
			}
		}
	}

	/**
	 * Retrieve localized string for the given key.
	 * 
	 * @param defaultValue
	 *            the corresponding default value
	 * @param isColumn
	 *            header value for column
	 * @param key
	 *            the localization key
	 * @return the localized string
	 */
	protected final String localize(String defaultValue, boolean isColumn,
			String key) {
		// A missing key yields defaultValue; only active panels log the warning.
		String result = panel.getMessageResources().lookupMessage(null, key);

		if (result == null) {
			result = defaultValue;
			if (panel.isAutoResize())
				log.log(Level.WARNING, "Can't localize string for table "
						+ (isColumn ? "column" : "") + " '" + defaultValue
						+ "'");
		}

		return result;
	}

	/**
	 * Sets the column factories of the table.
	 * 
	 * @param columnFactory
	 *            the list of factories
	 */
	public final void setColumnFactories(List columnFactory) {
		this.columnFactories = columnFactory;
	}

	/**
	 * Clear reference to own column factories.
	 */
	public final void clearColumnFactories() {
		this.columnFactories = null;
	}

	/**
	 * Find a column factory for the given column name.
	 * 
	 * @param columnName
	 *            the column name
	 * @return the registered column factory, or null
	 */
	public final ColumnFactory findColumnFactory(String columnName) {
		// Factories are tried in list order and the first accepting one wins. Returns null when
		// none accepts or the list was cleared.
		ColumnFactory result = null;
		if (this.columnFactories != null) {
			for (int i = 0; i < columnFactories.size(); i++) {
				if (((ColumnFactory) this.columnFactories.get(i))
						.accepts(columnName)) {
					result = (ColumnFactory) this.columnFactories.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Creates column.
	 * 
	 * @param id
	 *            the column id
	 * @param cellEditor
	 *            the cell editor
	 * @param cellRenderer
	 *            the cell renderer
	 * @param defaultValue
	 *            the default cell value
	 * @param width
	 *            the column width
	 * @param editable
	 *            true, if cell editing is enabled
	 * @param columnAttributes
	 *            the column attributes
	 */
	public final TableColumn createColumn(String id,
			TableCellEditor cellEditor, TableCellRenderer cellRenderer,
			Object defaultValue, int width, boolean editable,
			Map columnAttributes) {

		// Uses the configured currency; updateHeaders later reformats with the assortment's own
		// currency.
		String currency = ApplicationConfig.instance.getCurrency();
		String[] formatArgs = new String[] { currency };

		String header = MessageFormat.format(localize(id, true,
				sorter.getPath() + "." + id + ".tableheader"), formatArgs);
		String name = MessageFormat.format(localize(id, true,
				sorter.getPath() + "." + id + ".name"), formatArgs);

		// Value model for new column
		AssortmentTableModel model = getAssortmentModel();
		// Create a sortable column
		AssortmentTableColumn result = (AssortmentTableColumn) model
				.addColumn(name, header, id, defaultValue, getColumnModel()
						.getColumnCount(), width);
		result.setEditable(editable);
		result.setAttributes(columnAttributes);

		// Use visible property of column attributes for initialization of
		// visibility of the column
		result.setVisible(result.isVisibleByDefault());

		TableColumn column = result;

		// Use a multi line header for a column
		if (headerRenderer == null) {
			headerRenderer = new MultiLineHeaderRenderer();
		}
		column.setHeaderRenderer(headerRenderer);

		// BigDecimal defaults get numeric editing and rendering unless a non-null editor or
		// renderer is passed below.
		if (defaultValue instanceof BigDecimal) {
			column.setCellEditor(new NumericCellEditor());
			column.setCellRenderer(new NumericCellRenderer());
		}

		if (cellEditor != null) {
			column.setCellEditor(cellEditor);
		}

		if (cellRenderer != null) {
			column.setCellRenderer(cellRenderer);
		}

		// The parser follows the default value's type. BigDecimal takes the Number branch. Other
		// types, or a failing Number constructor, leave the parser null.
		TableCellParser parser = null;

		if (defaultValue instanceof String) {
			parser = new DefaultCellParser((String) defaultValue);
		} else if (defaultValue instanceof Texture) {
			parser = new TextureCellParser((Texture) defaultValue);
		} else if (defaultValue instanceof KeyValueModel) {
			parser = new KeyValueCellParser((KeyValueModel) defaultValue,
					result);
		} else if (defaultValue instanceof Number) {
			try {
				parser = new DefaultCellParser((Number) defaultValue);
			} catch (NoSuchMethodException e) {
				log.log(Level.SEVERE, "", e);
			}
		}

		result.setCellParser(parser);

		return column;
	}

	/**
	 * Creates a string column.
	 * 
	 * @param id
	 *            the column id
	 * @param width
	 *            the width
	 */
	protected final TableColumn createTextColumn(String id,
			Object defaultValue, int width, boolean editable,
			Map columnAttributes) {
		// No renderer is passed, so the column keeps the table default unless the default value is
		// a BigDecimal.
		return createColumn(id, new DefaultCellEditor(new FocusTextField()),
				null, defaultValue, width, editable, columnAttributes);
	}

	/**
	 * Creates a numeric column.
	 * 
	 * @param id
	 *            the column id
	 * @param width
	 *            the width
	 * @param editable
	 *            editing enabled
	 */
	protected final TableColumn createNumericColumn(String id,
			Object defaultValue, int width, boolean editable,
			Map columnAttributes) {
		return createColumn(id, new NumericCellEditor(),
				new NumericCellRenderer(), defaultValue, width, editable,
				columnAttributes);
	}

	/**
	 * Creates a price column.
	 * 
	 * @param id
	 *            the column id
	 * @param width
	 *            the width, -1 for the default width
	 * @param modePercentage
	 *            use percentage editor and renderer
	 * @param editable
	 *            editing enabled
	 */
	protected final TableColumn createPriceColumn(String id,
			Object defaultValue, int width, boolean modePercentage,
			boolean editable, Map columnAttributes) {
		// -1 selects 80 pixels; any other width is used unchanged.
		if (width == -1) {
			width = 80;
		}

		if (!modePercentage) {
			return createColumn(id, new PriceCellEditor(false), new PriceCellRenderer(), defaultValue,
					width, editable, columnAttributes);
		} else {
			return createColumn(id, new PriceCellPercentageEditor(false), 
					new PriceCellPercentageRenderer(), defaultValue, width, editable, columnAttributes);
		}
	}

	/**
	 * Creates a combo column.
	 * 
	 * @param id
	 *            the column id
	 * @param defaultValue
	 *            the default cell value
	 * @param choices
	 *            the available choices
	 * @param width
	 *            the column width
	 * @param withLabels
	 *            indicates whether the choices are simple string values or contains labels
	 * 
	 */
	protected final TableColumn createComboColumn(String id, Object defaultValue,
			Object choices[], int width, boolean withLabels,
			Map columnAttributes) {

		// defaultValue must be a BigDecimal or a KeyValueModel; anything else fails the cast.
		boolean isDefaultValueNumeric = defaultValue instanceof BigDecimal
				|| ((KeyValueModel) defaultValue).getValue() instanceof BigDecimal;

		ComboBoxCellEditor cellEditor = ComboBoxCellEditor.create(choices, withLabels, isDefaultValueNumeric);
		NumericCellRenderer cellRenderer = null;
		if (isDefaultValueNumeric) {
			cellRenderer = new NumericCellRenderer();
		}

		// Combo columns are always editable.
		TableColumn result = createColumn(id, cellEditor, cellRenderer, defaultValue, width, true, columnAttributes);

		// Store labels for column name
		if (withLabels) {
			// Keyed by editor instance; tableChanged uses it to add newly set KeyValueModel values
			// to this editor's choices.
			editorLabels.put(cellEditor, id);
		}
		return result;
	}

	/**
	 * Creates a combo column for textures.
	 * 
	 * @param id
	 *            the column id
	 * @param textureIds
	 *            the texture id's
	 * @param width
	 *            the column width
	 */
	protected final TableColumn createTextureColumn(String id,
			Object textureIds[], int width, Map columnAttributes) {
		Texture[] textures = new Texture[textureIds.length];
		for (int idx = 0; idx < textures.length; idx++) {
			textures[idx] = TextureDatabase.getInstance().getTexture(
					(String) textureIds[idx]);
		}

		// When the first texture has a preview, its image width replaces the width argument.
		int effectiveWidth = width;
		if (textures.length > 0) {
			Image preview = textures[0].getPreview();
			if (preview != null) {
				effectiveWidth = preview.getWidth(null);
			}
		}

		JComboBox comboBox = new JComboBox();
		comboBox.setEditable(false);
		comboBox.setRenderer(new TextureCellRenderer());
		for (int idx = 0; idx < textures.length; idx++) {
			comboBox.addItem(textures[idx]);
		}

		// The TextureCellRenderer makes prepareEditor refill this combo per row from the texture
		// tree.
		return createColumn(id, new ComboBoxCellEditor(comboBox),
				new TextureCellRenderer(), emptyTexture, effectiveWidth, true,
				columnAttributes);
	}

	public final DatanormPropertyModel[] getPropertyModels() {
		return propertyModels;
	}

	/**
	 * Synchronizes label maps with possible model changes. Be sure to call
	 * <code>super.tableChanged(event)</code> from outside to keep the full functionality.
	 */
	@Override
	public void tableChanged(TableModelEvent event) {
		// Runs first so the table has processed the change before labels are synced. Events
		// covering all columns (-1) are skipped, and only the first row is inspected.
		super.tableChanged(event);

		int row = event.getFirstRow();
		// Add label to list of choices
		int column = event.getColumn();
		if (column != -1) {
			AssortmentTableModel model = (AssortmentTableModel) event
					.getSource();
			AssortmentTableColumn columnModel = (AssortmentTableColumn) model
					.getColumn(column);

			// Retrieve cell editor
			if (columnModel != null
					&& editorLabels.get(columnModel.getCellEditor()) != null) {
				Object newValue = model.getValueAt(row, column);

				if (newValue instanceof KeyValueModel) {
					// Add item
					((ComboBoxCellEditor) columnModel.getCellEditor())
							.addItem(newValue);
				}
			}
		}
	}

	/**
	 * Updates contents of the predefined selection bounds. This way the selection bounds can be
	 * retrieved in an efficient way.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Example: rows 2..5 in column 1 give bounds (1, 2, 0, 3).
		super.valueChanged(e);

		ListSelectionModel rowModel = getSelectionModel();
		ListSelectionModel columnModel = getColumnModel().getSelectionModel();
		if (rowModel.isSelectionEmpty() || columnModel.isSelectionEmpty()) {
			selectionBounds.setBounds(-1, -1, -1, -1);
		} else {
			selectionBounds.setBounds(columnModel.getMinSelectionIndex(),
					rowModel.getMinSelectionIndex(), columnModel
							.getMaxSelectionIndex()
							- columnModel.getMinSelectionIndex(), rowModel
							.getMaxSelectionIndex()
							- rowModel.getMinSelectionIndex());
		}

		DefaultAssortmentApp app = (DefaultAssortmentApp) DefaultAssortmentApp.instance;
		// Waits until adjusting has finished and the shared actions exist.
		if (!e.getValueIsAdjusting() && app != null && app.isRecoverable()
				&& !menuInitialized) {
			// Update texture actions for recent selection
			updateTextureActions();
		}
	}

	/**
	 * Update texture actions for current selection.
	 */
	private void updateTextureActions() {
		// Update texture actions for recent selection
		boolean selectionIsTexture = false;
		boolean selectionIsEmpty = false;
		boolean selectionIsEditable = false;
		// Only a single-cell selection can enable texture actions; the -1 bounds of an empty
		// selection disable them all.
		if (selectionBounds != null
				&& selectionBounds.width == 0 && selectionBounds.height == 0) {
			int row = selectionBounds.y;
			int column = selectionBounds.x;
			// Determine if the current selection contains textures only
			TableColumn tableColumn = getColumnModel().getColumn(column);
			selectionIsTexture = tableColumn.getCellRenderer() instanceof TextureCellRenderer;
			if (selectionIsTexture) {
				// Determine if the current selection is empty
				Texture value = (Texture) getValueAt(row, column);
				// Null and the empty texture both count as empty.
				selectionIsEmpty = value == null || emptyTexture.equals(value);
				// Determine whether selection is editable
				selectionIsEditable = isCellEditable(row, column);

				// If we try to build an assortment, don't allow editing of
				// textures with owner
				if (!selectionIsEmpty) {
					DefaultAssortmentApp app = DefaultAssortmentApp.instance;
					if (app.getModifiedFlag()) {
						String owner = value.getOwner();
						if (owner != null && owner.length() > 0) {
							selectionIsEditable = false;
						}
					}
				}
			}
		}
		// Adding needs an editable texture cell; deleting and editing also need a non-empty value.
		addTextureAction.setEnabled(selectionIsTexture && selectionIsEditable);
		deleteTextureAction.setEnabled(selectionIsTexture
				&& selectionIsEditable && !selectionIsEmpty);
		editTextureAction.setEnabled(selectionIsTexture && selectionIsEditable
				&& !selectionIsEmpty);
	}

	/**
	 * Retrieves the selection bounds.
	 * 
	 * @return the selection bounds
	 */
	public final Rectangle getSelectionBounds() {
		return selectionBounds;
	}

	/**
	 * The event is re-sourced to this table so Swing's copy action acts on it. This only works on
	 * tables built with an active panel.
	 */
	public final void performCopy(ActionEvent e) {
		final Action copyAction = defaultActions.get("copy");
		copyAction.actionPerformed(new ActionEvent(this, e.getID(), e
				.getActionCommand(), e.getWhen(), e.getModifiers()));
	}

	public final void fillSelection() {
		if (selectionBounds != null) {
			Rectangle cr = new Rectangle(this.selectionBounds);
			boolean deleteWholeRows = false;
			// Width is span minus one, so (x, y, 2, 0) covers three columns. An empty selection
			// gives zero columns and rows, a no-op.
			int colCount = cr.width + 1;
			if (colCount == this.getColumnCount()) {
				// We have selected all columns, so delete the rows
				deleteWholeRows = true;
			}

			// When every column is selected, the rows are deleted instead of filled.
			if (deleteWholeRows) {
				((TableSorter) this.getModel()).deleteRows(cr.y, cr.y + cr.height);
			} else {
				int rowCount = cr.height + 1;
				for (int c = 0; c < colCount; c++) {
					int modelCol = this.getColumnModel().getColumn(cr.x + c)
							.getModelIndex();
					// The template row is indexed by model column, setValueAt by view column.
					int column = this.convertColumnIndexToView(modelCol);
					Object value = this.getAssortmentModel().getTemplateRow()
							.getValue(modelCol);
					for (int r = 0; r < rowCount; r++) {
						// Each selected cell receives its column's template value.
						this.setValueAt(value, r + cr.y, column);
					}
				}
			}
		}
	}
}
