/*
 * Builds and runs a Swing panel that shows the entries of one render project in a sortable,
 * searchable tree table, with a toolbar of project actions and a spinner for the render thread
 * count. getUI builds the components lazily and only once, and openProject depends on it having
 * run, because it reads the spinner and rewrites the label at index 0 of the root panel. Entries
 * sit in the thread-safe list projectEntries, which update hands to a ThreadSafeListUpdater on a
 * new thread. Changes then pass through a Swing-thread proxy, sorting, text filtering and grouping
 * before they reach the table. The action objects made in the constructor each hold this panel and
 * use its package-visible fields.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TransformedList;
import ca.odell.glazedlists.TreeList;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;
import ca.odell.glazedlists.swing.TreeTableSupport;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.RenderProcessManager;
import com.belretra.parkettstudio.RenderProject;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.parkettstudio.actions.RecentFilesList;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.LineFilter;
import esign.MenuButton;
import esign.PopupActionGroup;
import esign.ProgressDialog;
import esign.TextFieldDecorator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * UI element allowing the user to interact with render projects.
 */
public final class ProjectPanel {
	/**
	 * Supplies the frame for dialogs and the optional panel and button colours used in getUI.
	 */
	protected ParkettstudioClient client;
	protected Gallery gallery;
	/**
	 * The project currently shown; it is null until openProject runs, and update does nothing
	 * while it is null.
	 */
	protected RenderProject project;
	/**
	 * Replaced on every openProject call, with the previous manager disposed first.
	 */
	protected RenderProcessManager renderJob;
	private JComponent rootPanel;

	/**
	 * Created inside addToolBarButtons during getUI; openProject reads its value, so getUI must
	 * have been called before any project is opened.
	 */
	JSpinner threadCountSpinner;

	/**
	 * Root of the list pipeline, wrapped as thread-safe in getUI; writers hold its write lock, as
	 * refreshEntry does.
	 */
	EventList projectEntries;
	/**
	 * Top of the pipeline; the table model and the selection model both index into it, so row
	 * numbers count group nodes as well as entries.
	 */
	private TreeList treeList;
	private EventTableModel tableModel;
	private EventSelectionModel selectionModel;
	JTable table;

	protected JTextField searchField;
	protected JButton clearButton;

	private AddProjectAction newProjectAction;
	/**
	 * getLastVisitedProject treats the first file of this list as the most recent project.
	 */
	RecentFilesList lastVisitedMru;
	private UpdateActionListener refreshEntriesAction;
	private ItemUpdateAction addInteriorRibAction;
	private ItemUpdateAction addAreaRibAction;
	private ProjectCleanupListener cleanupAction;
	private ThreadCountListener threadCountListener;

	/**
	 * Also set as the view of each RenderProcessManager created in openProject.
	 */
	ProjectFileUpdater renderAction;

	StopRenderAction stopRenderAction;
	BlenderAction blenderAction;
	CombineAction combineAction;
	RenderProjectOpenTiffAction openTiffAction;
	OpenJpegFileAction openJpegAction;
	RestoreElementOrderAction restoreElementOrderAction;
	DuplicateAction duplicateAction;
	RenameProjectAction renameAction;
	ExplorerAction explorerAction;
	ProjectPropertiesAction propertiesAction;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param client the client instance
	 * @param gallery the gallery
	 */
	public ProjectPanel(ParkettstudioClient client, Gallery gallery) {
		// Every action receives this panel before client and gallery are assigned below, so both
		// fields are still null while these constructors run.
		newProjectAction = new AddProjectAction(this);
		lastVisitedMru = new RecentFilesList("LastVisitedMRU.RenderProject", 6, 80);
		refreshEntriesAction = new UpdateActionListener(this);
		// One ItemUpdateAction class serves two buttons: true for the interior button, false for
		// the area button.
		addInteriorRibAction = new ItemUpdateAction(this, true);
		addAreaRibAction = new ItemUpdateAction(this, false);
		cleanupAction = new ProjectCleanupListener(this);
		threadCountListener = new ThreadCountListener(this);
		renderAction = new ProjectFileUpdater(this);
		stopRenderAction = new StopRenderAction(this);
		blenderAction = new BlenderAction(this);
		combineAction = new CombineAction(this);
		openTiffAction = new RenderProjectOpenTiffAction(this);
		openJpegAction = new OpenJpegFileAction(this);
		restoreElementOrderAction = new RestoreElementOrderAction(this);
		duplicateAction = new DuplicateAction(this);
		renameAction = new RenameProjectAction(this);
		explorerAction = new ExplorerAction(this);
		propertiesAction = new ProjectPropertiesAction(this);

		this.client = client;
		this.gallery = gallery;
	}

	/**
	 * Open the specified render <code>project</code> in this UI, replacing the
	 * render process of a previously opened project.
	 *
	 * @param project the project to load
	 */
	public final void openProject(RenderProject project) {
		this.project = project;
		// Reloaded before the new render manager takes the project directory.
		project.reloadIfChanged();

		if (renderJob != null) {
			renderJob.dispose();
		}
		renderJob = new RenderProcessManager();
		// The spinner model is built from int values, so its value is an Integer and the cast
		// holds.
		renderJob.setThreadCount((Integer) threadCountSpinner.getValue());
		renderJob.setView(renderAction);
		renderJob.setDirectory(project.getDirectory());
		renderJob.setSyncFile("queue.csv");

		// Index 0 is the header label, because getUI adds it to the root panel before anything
		// else; the cast relies on that order.
		JLabel component = (JLabel) rootPanel.getComponent(0);
		// The absolute directory path is abbreviated to 50 before it goes into the header text.
		String shortPath = Utilities.abbreviatePath(project.getDirectory().getAbsoluteFile(), 50);
		component.setText(getString("RenderProjectPanel.tab") + " [" + shortPath + "]");

		update();
	}

	/**
	 * Updates the GUI elements.
	 */
	protected final void update() {
		if (project == null) {
			return;
		}

		// The loader runs off the event thread; projectEntries is thread-safe and the Swing
		// proxies in getUI move its change events onto the event thread.
		ThreadSafeListUpdater updater = new ThreadSafeListUpdater(this);
		Thread thread = new Thread(updater, "Content Loader Thread");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	/**
	 * Returns the last path segment of the entry's directory, e.g. "renders" + separator + "oak"
	 * gives "oak"; a directory with no separator is returned whole.
	 */
	protected static String getDirectoryName(TextureFilePair file) {
		String directory = file.getDirectory();
		int separatorPosition = directory.lastIndexOf(File.separatorChar);
		return (separatorPosition != -1)
			? directory.substring(separatorPosition + 1)
			: directory;
	}

	/**
	 * Retrieves the Component for displaying.
	 *
	 * @return The Component for displaying.
	 */
	public final JComponent getUI() {
		// Built once; later calls return the same panel.
		if (rootPanel == null) {
			ProjectPanel _this = this;
			GradientPanel gradientPanel = new GradientPanel(new GridBagLayout());
			gradientPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			// Either colour may be null, in which case the default backgrounds are kept.
			Color panel = _this.client.getColor(JPanel.class);
			Color button = _this.client.getColor(JButton.class);
			if (panel != null) {
				gradientPanel.setBackground(panel);
			}
			// The look-and-feel title colour becomes the header label's foreground when it exists.
			Color uimanagerColor = UIManager.getColor("InternalFrame.activeTitleForeground");

			// Row 0 holds the header label across three columns; the same constraints object is
			// reused for later rows, so each row changes only the fields it needs.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.insets.right = 0;
			gridBagConstraints.insets.bottom = 5;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			JLabel label = new JLabel(getString("RenderProjectPanel.tab"));
			Font f = label.getFont().deriveFont(Font.BOLD);
			if (f != null) {
				label.setFont(f);
			}
			if (uimanagerColor != null) {
				label.setForeground(uimanagerColor);
			}
			gradientPanel.add(label, gridBagConstraints);

			JToolBar toolbar = new JToolBar();
			toolbar.setFloatable(false);
			if (panel != null) {
				toolbar.setBackground(panel);
			}
			_this.addToolBarButtons(toolbar, button);
			// Row 1, the toolbar, inherits the bottom inset of 5 from the label row.
			gridBagConstraints.gridy ++;
			gradientPanel.add(toolbar, gridBagConstraints);
			gradientPanel.setBottomComponent(toolbar);

			// Created before the matcher editor, which filters on this field's text.
			_this.searchField = new JTextField(1);
			TextComponentMatcherEditor textMatcher =
					new TextComponentMatcherEditor(_this.searchField, new FileTextFilterator());

			// create the EventLists that will govern the table's sorter and selection, etc.
			_this.projectEntries = GlazedLists.threadSafeList(new BasicEventList());
			// Pipeline: projectEntries, then a Swing proxy, SortedList, FilterList by search text,
			// a second Swing proxy, then TreeList grouped by GroupingTreeFormat with nodes
			// expanded.
			EventList eventList = GlazedListsSwing.swingThreadProxyList(_this.projectEntries);
			// A null comparator keeps source order until the user picks a sort column.
			SortedList sortedEntries = new SortedList(eventList, null);
			FilterList filterList= new FilterList(sortedEntries, textMatcher);
			TransformedList transformedProductsList =
					GlazedListsSwing.swingThreadProxyList(filterList);
			GroupingTreeFormat treeFormat = new GroupingTreeFormat(_this);
			_this.treeList = new TreeList(
					transformedProductsList, treeFormat, TreeList.NODES_START_EXPANDED);

			_this.tableModel = new EventTableModel(_this.treeList, new RenderTableFormat(_this));
			_this.selectionModel = new EventSelectionModel(_this.treeList);
			_this.table = new ColoredRowTable(_this.tableModel, null, _this.selectionModel);
			_this.table.setShowGrid(false);
			_this.table.setFillsViewportHeight(true);
			_this.table.setDragEnabled(true);
			_this.table.setTransferHandler(new ProductTransferHandler());
			_this.table.addMouseListener(new GalleryPopupListener(_this));

			// Sorting acts on sortedEntries, below the filter and tree layers, so grouping is
			// applied to already sorted rows; keyboard sorting over several columns is allowed.
			TableComparatorChooser sortChooser = TableComparatorChooser.install(
					_this.table, sortedEntries, TableComparatorChooser.MULTIPLE_COLUMN_KEYBOARD);
			sortChooser.addSortActionListener(new SortActionListener(_this, sortChooser, treeFormat));

			// The tree handles are drawn in column 0.
			TreeTableSupport treeTableSupport =
					TreeTableSupport.install(_this.table, _this.treeList, 0);
			treeTableSupport.setDelegateRenderer(new TreeNodeIconRenderer(_this.gallery.catalog));
			_this.table.setDefaultRenderer(Date.class, new DateTimeCellRenderer());
			_this.table.setDefaultRenderer(FileEntry.class, new StatusCellRenderer(_this));

			// Row 2 gets weighty 1.0, so the scroll pane takes all extra vertical space.
			JScrollPane scrollPane = new JScrollPane(_this.table);
			gridBagConstraints.gridy ++;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets.left = 0;
			gridBagConstraints.insets.top = 0;
			gradientPanel.add(scrollPane, gridBagConstraints);

			JPanel quickFilterPanel = new JPanel(new GridBagLayout());
			if (panel != null) {
				quickFilterPanel.setBackground(panel);
			}

			// Row 3, the quick filter panel, stretches only horizontally.
			gridBagConstraints.gridy ++;
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.insets.top = 3;
			gridBagConstraints.insets.bottom = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gradientPanel.add(quickFilterPanel, gridBagConstraints);

			// Fresh constraints for the inner grid of the quick filter panel.
			gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			JComponent iconedSearchField = TextFieldDecorator.decorateWithIcon(_this.searchField,
					loadIcon("media/magnify_glass.png"));
			_this.searchField.getDocument().addDocumentListener(new ProjectSearchFieldListener(_this));
			_this.searchField.setToolTipText(getString("WoodenFloorProductItemSelection.search.tooltip"));
			quickFilterPanel.add(iconedSearchField, gridBagConstraints);
	
			_this.clearButton = new JButton(
					getString("WoodenFloorProductItemSelection.search.clear"));
			if (button != null) {
				_this.clearButton.setBackground(button);
			}
			// Starts disabled because the search field starts empty.
			_this.clearButton.setEnabled(false);
			_this.clearButton.addActionListener(new ClearTextListener(_this));
			gridBagConstraints.gridx ++;
			gridBagConstraints.weightx = 0;
			gridBagConstraints.insets.left = 2;
			quickFilterPanel.add(_this.clearButton, gridBagConstraints);

			// Assigned only after the whole build finishes; if any step throws, the next call
			// builds again.
			_this.rootPanel = gradientPanel;
		}
		return rootPanel;
	}

	/**
	 * Adds the buttons left to right, then the thread spinner; a null background keeps each
	 * button's default colour.
	 */
	private void addToolBarButtons(JToolBar toolBar, Color background) {
		JButton newProjectButton = new JButton(
				loadIcon(getString("RenderProjectPanel.NewProjectAction.icon")));
		newProjectButton.setToolTipText(getString("RenderProjectPanel.NewProjectAction.tooltip"));
		if (background != null) {
			newProjectButton.setBackground(background);
		}
		newProjectButton.addActionListener(newProjectAction);
		toolBar.add(newProjectButton);

		// The open group holds one file-open action, made its default.
		PopupActionGroup openProjectGroup = new PopupActionGroup(null, loadIcon(getString("RenderProjectPanel.OpenProjectAction.icon")), true);
		OpenFileAction openFileAction = new OpenFileAction(this, getString("OpenAction.text"), null);
		openProjectGroup.addAction(openFileAction);
		openProjectGroup.setDefaultAction(0);

		MenuButton openProjectButton = new MenuButton(openProjectGroup);
		openProjectButton.setToolTipText(getString("RenderProjectPanel.OpenProjectAction.tooltip"));
		if (background != null) {
			openProjectButton.setBackground(background);
		}
		openProjectButton.setMenuFactory(new WorkspaceFactory(this, openFileAction));
		toolBar.add(openProjectButton);

		toolBar.addSeparator();
		JButton refreshEntriesButton = new JButton(
				loadIcon(getString("RenderProjectPanel.RefreshProjectEntriesAction.icon")));
		refreshEntriesButton.setToolTipText(getString("RenderProjectPanel.RefreshProjectEntriesAction.tooltip"));
		if (background != null) {
			refreshEntriesButton.setBackground(background);
		}
		refreshEntriesButton.addActionListener(refreshEntriesAction);
		toolBar.add(refreshEntriesButton);
		JButton addInt = new JButton(
				loadIcon(getString("RenderProjectPanel.AddInteriorRIBAction.icon")));
		addInt.setToolTipText(getString("RenderProjectPanel.AddInteriorRIBAction.tooltip"));
		if (background != null) {
			addInt.setBackground(background);
		}
		addInt.addActionListener(addInteriorRibAction);
		toolBar.add(addInt);
		JButton addArena = new JButton(
				loadIcon(getString("RenderProjectPanel.AddAreaRIBAction.icon")));
		addArena.setToolTipText(getString("RenderProjectPanel.AddAreaRIBAction.tooltip"));
		if (background != null) {
			addArena.setBackground(background);
		}
		addArena.addActionListener(addAreaRibAction);
		toolBar.add(addArena);

		toolBar.addSeparator();
		JButton cleanupButton = new JButton(
				loadIcon(getString("RenderProjectPanel.CleanupAction.icon")));
		cleanupButton.setToolTipText(getString("RenderProjectPanel.CleanupAction.tooltip"));
		if (background != null) {
			cleanupButton.setBackground(background);
		}
		cleanupButton.addActionListener(cleanupAction);
		toolBar.add(cleanupButton);

		// Default is the processor count; a non-empty configured property replaces it, and an
		// unparsable one leaves the processor count in place.
		int threadCount = Runtime.getRuntime().availableProcessors();
		String property = ApplicationConfig.getProperty("RenderProject.threadCount");
		if (property != null && property.length() > 0) {
			try {
				threadCount = Integer.parseInt(property);
			} catch (NumberFormatException e) {
				// ignore invalid number
			}
		}

		// The start value must lie between 0 and 99, or this constructor throws
		// IllegalArgumentException. The configured value or processor count is clamped to that
		// range first.
		threadCount = Math.max(0, Math.min(99, threadCount));
		// Start value, minimum 0, maximum 99, step 1.
		SpinnerNumberModel numberModel = new SpinnerNumberModel(threadCount, 0, 99, 1);
		threadCountSpinner = new JSpinner(numberModel);
		threadCountSpinner.setToolTipText(getString("RenderProjectPanel.ThreadCountAction.tooltip"));
		// Caps the spinner at its preferred size so the toolbar does not stretch it.
		threadCountSpinner.setMaximumSize(threadCountSpinner.getPreferredSize());
		// Registered after construction, so the initial value does not reach the listener.
		threadCountSpinner.addChangeListener(threadCountListener);
		toolBar.add(threadCountSpinner);
	}

	private static ImageIcon loadIcon(String file) {
		return new ImageIcon(ApplicationConfig.instance.getResource(file));
	}
	protected static String getString(String group) {
		return ApplicationConfig.getLocalizedString(group);
	}

	/**
	 * Returns the last visited project. If no project has been visited, <code>null</code> is returned.
	 * @return the last visited project or <code>null</code>
	 */
	public final String getLastVisitedProject() {
		// An empty list yields null; otherwise the first entry is returned as the latest project.
		List files = lastVisitedMru.getFiles();
		if (files.size() == 0) {
			return null;
		}
		return (String) files.get(0);
	}
	/**
	 * Show a file chooser dialog for choosing a render project.
	 *
	 * @return the chosen render project
	 */
	protected final File chooseProjectFile() {
		// Starts in the parent folder of the latest project, if that folder still exists.
		String lastVisitedProject = getLastVisitedProject();
		String parentDirectory = (lastVisitedProject != null)
			? new File(lastVisitedProject).getParent()
			: null;
		if (parentDirectory != null && !(new File(parentDirectory)).exists()) {
			parentDirectory = null;
		}

		// Determine a default path where to start from
		String defaultPath = (parentDirectory == null && !AppFolders.isPathResolved())
			? ApplicationConfig.instance.getCodeBase().getFile()
			: parentDirectory;
		// With no usable parent and an unresolved AppFolders path, the chooser starts at the code
		// base file; otherwise at parentDirectory, and a null path makes JFileChooser use its
		// default directory.
		JFileChooser fileChooser = new JFileChooser(defaultPath);
		// Only directories can be chosen; the result is project.xml inside the chosen one, and
		// that file's existence is not checked.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int state = fileChooser.showOpenDialog(
				client.getFrame());
		// Cancel, or a chosen directory that does not exist, returns null.
		if ((state == JFileChooser.APPROVE_OPTION)) {
			File selectedFile = fileChooser.getSelectedFile();
			if (selectedFile != null && selectedFile.exists()) {
				return new File(selectedFile, "project.xml");
			}
		}
		return null;
	}

	/**
	 * Selects the specified <code>textureFile</code>, if it exists in the
	 * project.
	 *
	 * @param textureFile the file to select, or <code>null</code>
	 */
	protected final void selectEntry(TextureFilePair textureFile) {
		// Scans from the last row upward and compares by identity, so only the very same instance
		// matches; null matches no row.
		int index = -1;
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
			if (textureFile == tableModel.getElementAt(i)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			table.changeSelection(index, 0, false, false);
			// JTable.changeSelection scrolls by itself only when autoscrolls is on, so the scroll
			// is done here otherwise.
			if (!table.getAutoscrolls()) {
				// scroll to currently selected entry
				Rectangle cellRect = table.getCellRect(index, 0, true);
				if (cellRect != null) {
					table.scrollRectToVisible(cellRect);
				}
			}
		}
	}

	/**
	 * Both names must contain a dot, or substring(0, -1) throws. Example: input room.rib and
	 * output room_2.rib give room.tiff, room_lights.tiff, room_2.tiff and room_2_lights.tiff for
	 * the filter.
	 */
	protected final boolean transformFiles(File inputFile, File outputFile) {
		String inputFileName = inputFile.getName();

		String outputFileName = outputFile.getName();

		String newFileName = inputFileName.substring(0,
				inputFileName.lastIndexOf('.'));
		String newTiffFileName = newFileName + ".tiff";
		String newLightsTiffFileName = newFileName + "_lights.tiff";

		String suffixRibName = outputFileName.substring(0,
				outputFileName.lastIndexOf('.'));
		String suffixTiffName = suffixRibName + ".tiff";
		String suffixLightsTiffName = suffixRibName + "_lights.tiff";

		LineFilter transformFilter = new RibTransformFilter(this, newFileName, inputFileName, outputFileName,
				newTiffFileName, suffixTiffName, newLightsTiffFileName, suffixLightsTiffName);
		// Returns true on success; failures are logged and return false. FileNotFoundException is
		// caught first because it extends IOException.
		try {
			transformFilter.transformFile(inputFile, outputFile);
			return true;
		} catch (FileNotFoundException e) {
			log.log(Level.SEVERE, "cannot find file", e);
			return false;
		} catch (IOException e) {
			log.log(Level.SEVERE, "error while transforming", e);
			return false;
		}
	}

	/**
	 * Sets the entry belonging to <code>file</code> again, so that the lists
	 * and the table are notified of its change.
	 *
	 * @param file the file of the changed entry
	 */
	void refreshEntry(File file) {
		// The write lock covers both scan and set, so the loader thread cannot change the list in
		// between.
		projectEntries.getReadWriteLock().writeLock().lock();
		try {
			// Matches by equals on the entry's file and stops at the first match; no match leaves
			// the list unchanged.
			for (int i = 0; i < projectEntries.size(); i++) {
				TextureFilePair entry = (TextureFilePair) projectEntries.get(i);
				if (file.equals(entry.getFile())) {
					// Setting the same element fires an update event, so sorting, filtering and
					// grouping re-evaluate it; returning inside try still unlocks in finally.
					projectEntries.set(i, entry);
					return;
				}
			}
		} finally {
			projectEntries.getReadWriteLock().writeLock().unlock();
		}
	}

	void processEntries(ArrayList entries) {
		// The progress dialog is owned by the client frame and made modal before the task is
		// handed to it.
		ProgressDialog worker = new ProgressDialog(client.getFrame());
		worker.setModal(true);
		worker.execute(new ProcessItemsTask(this, entries));
	}

	/**
	 * transformFiles logs its failures at SEVERE under this logger name.
	 */
	static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.RenderProjectPanel");
}
