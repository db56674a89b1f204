/*
 * Modal dialog that lets the user pick groups of files for deletion, as supplied by a
 * CleanupController. The constructor builds two groups of CleanupCategory entries, one for
 * unreferenced files and one for referenced files, each entry with its size in KB. createContent
 * shows one group as a check-box list, and the refactor check box switches which group is listed.
 * Check marks feed updateTotalSize and getSelectedFiles, while the highlighted row feeds the
 * description panel through updateDescription. Both index visibleFiles by list row number, so
 * visibleFiles has to hold exactly the rows the list shows.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.CleanupController;
import com.belretra.util.ApplicationConfig;

import esign.TitleAreaDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class CleanupDialog extends TitleAreaDialog
{
	static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.CleanupDialog");
	
	/**
	 * Supplies the category key sets, their sizes through totalSize, and the getRibFiles
	 * collection that gates the refactor check box.
	 */
	protected CleanupController model;
	
	/** categories visible in the categories JList */
	protected ArrayList visibleFiles = new ArrayList();
	/** two groups are maintained: one which contains all unused categories, and one with the used categories */
	ArrayList fileGroups = new ArrayList();
	
	/**
	 * When selected, the referenced group (index 1) is listed. When cleared, the unreferenced
	 * group (index 0) is listed.
	 */
	protected JCheckBox refactorCheckBox;
	protected JButton showFilesButton;
	/** JCheckBox list for cleanup categories */
	private ListCheckSelector listSelection;
	/**
	 * Its highlighted row drives the description, while check marks are kept in the
	 * ListCheckSelector's separate selection model.
	 */
	protected JList list;

	/**
	 * Shows the KB sum of the checked visible categories and is written only by updateTotalSize.
	 */
	private JLabel totalSizeLabel;
	
	/** The category whose description (and, on request, files) is shown, or null. */
	CleanupCategory result;
	
	JTextArea descriptionArea;
	JButton descriptionShowButton;
	
	/** formats numbers with zero fraction digits */
	private NumberFormat sizeFormat = NumberFormat.getIntegerInstance();
	
	
	/**
	 * Each category's size is its keys' totalSize divided by 1024, computed here so values exist
	 * before onOpen recomputes them. Both groups use the keys imageFiles and textureFiles, so
	 * matching entries share their localized title and description.
	 */
	public CleanupDialog(JFrame parent, CleanupController controller)
	{
		super(parent, true);
		model = controller;
		
		// set up categories and group them according to their usage state (used and unused)
		ArrayList elements = new ArrayList();
		fileGroups.add(elements);
		// categories that are not referenced at all
		elements.add(new CleanupCategory(this, model.getOtherFiles(),    "imageFiles"));
		elements.add(new CleanupCategory(this, model.getUnusedTextures(), "textureFiles"));
		Iterator it = elements.iterator();
		while (it.hasNext())
		{
			CleanupCategory category = (CleanupCategory)it.next();
			category.amount = model.totalSize(category.selectedKeys)/1024L;
		}
		// categories that are referenced
		elements = new ArrayList();
		fileGroups.add(elements);
		elements.add(new CleanupCategory(this, model.getUsedOtherFiles(), "imageFiles"));
		elements.add(new CleanupCategory(this, model.getUsedTextures(),    "textureFiles"));
		it = elements.iterator();
		while (it.hasNext())
		{
			CleanupCategory category = (CleanupCategory)it.next();
			category.amount = model.totalSize(category.selectedKeys)/1024L;
		}
	}
	
	@Override
	protected Dimension computePreferredSize()
	{
		// Keeps the current size but enforces a minimum of 450 by 500, so a 600x300 window becomes
		// 600x500.
		Dimension size = getSize();
		if (size.width < 450) size.width = 450;
		if (size.height < 500) size.height = 500;
		return size;
	}
	
	@Override
	protected void styleContent(JComponent content)
	{
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
	}
	
	@Override
	protected void onOpen()
	{
		// set window title
		String title = ApplicationConfig.getLocalizedString("CleanupDialog.title");
		setTitle(title);
		
		// set header text
		title = ApplicationConfig.getLocalizedString("CleanupDialog.header.text");
		
		// The header quotes the larger of the two group sums, not their total. With 300 KB
		// unreferenced and 1,200 KB referenced, it shows 1,200 KB. Amounts are recomputed from the
		// controller on each open.
		double totalAmount = 0;
		for (int groupIndex = 0; groupIndex < fileGroups.size(); groupIndex++)
		{
			ArrayList group = (ArrayList)fileGroups.get(groupIndex);
			double amount = 0;
			Iterator it = group.iterator();
			while (it.hasNext())
			{
				CleanupCategory category = (CleanupCategory)it.next();
				category.amount = model.totalSize(category.selectedKeys)/1024L;
				amount += category.amount;
			}
			totalAmount = Math.max(totalAmount, amount);
		}
		
		String textureSize = formatSize(totalAmount);
		String description = ApplicationConfig.getLocalizedString("CleanupDialog.header.description");
		// The localized description is a MessageFormat pattern whose argument 0 receives the
		// formatted size.
		String loadingText = MessageFormat.format(description, textureSize);
		String iconKey = ApplicationConfig.getLocalizedString("CleanupDialog.header.icon");
		setHeader(title, loadingText, loadIcon(iconKey), 80);
	}

	@Override
	protected JComponent createContent()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		// add the refactoring check box
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets.bottom = 5;
		String text = ApplicationConfig.getLocalizedString("CleanupDialog.refactor");
		refactorCheckBox = new JCheckBox(text);
		text = ApplicationConfig.getLocalizedString("CleanupDialog.refactor.tooltip");
		refactorCheckBox.setToolTipText(text);
		refactorCheckBox.addChangeListener(new ToggleChangeListener(this));
		// With an empty getRibFiles collection the check box is disabled, so the user cannot
		// switch to the referenced group.
		if (model.getRibFiles().size() == 0)
			refactorCheckBox.setEnabled(false);
		panel.add(refactorCheckBox, constraints);
		
		// add the showfiles button
		showFilesButton = new JButton(ApplicationConfig.getLocalizedString("CleanupDialog.showFiles"));
		showFilesButton.addActionListener(new RefactorReport(this, model.getRibFiles()));
		showFilesButton.setEnabled(false);
		constraints.gridx++;
		constraints.anchor = GridBagConstraints.EAST;
		panel.add(showFilesButton, constraints);
		
		// add the "Files to be deleted" text
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets.bottom = 2;
		panel.add(new JLabel(ApplicationConfig.getLocalizedString("CleanupDialog.filesToBeDeleted")), constraints);
		
		// load category text, description and size values
		for (int groupIndex = 0; groupIndex < fileGroups.size(); groupIndex++)
		{
			// Texts are looked up by keys built from category.key, for example
			// CleanupDialog.textureFiles.text, and the size summary is formatted from the current
			// amount.
			ArrayList visible = (ArrayList)fileGroups.get(groupIndex);
			Iterator it = visible.iterator();
			while (it.hasNext())
			{
				CleanupCategory category = (CleanupCategory)it.next();
				category.title = ApplicationConfig.getLocalizedString("CleanupDialog." + category.key + ".text");
				category.description = ApplicationConfig.getLocalizedString("CleanupDialog." + category.key + ".description");
				category.summary = formatSize(category.amount);
			}
		}
		
		// initially show the unused categories
		Collection visible = (Collection)fileGroups.get(0);
		// The list starts with group 0, matching the initially cleared refactor check box.
		visibleFiles.addAll(visible);
		
		// add the checkbox list
		list = new JList(new ElementListModel(this));
		list.setVisibleRowCount(5);
		
		listSelection = new ListCheckSelector(list);
		// This cast relies on the list's renderer being a CheckedListCellRenderer once the
		// selector is attached.
		CheckedListCellRenderer renderer = (CheckedListCellRenderer)list.getCellRenderer();
		renderer.setRenderer(new CleanupCategoryRenderer());
		ListSelectionModel selectionModel = listSelection.getSelectionModel();
		// Check-mark changes and highlight changes come from two different selection models, so
		// each model gets its own listener.
		selectionModel.addListSelectionListener(new SelectionChangeListener(this));
		list.addListSelectionListener(new SelectionChangedListener(this));
		
		constraints.gridy++;
		constraints.insets.bottom = 10;
		panel.add(new JScrollPane(list), constraints);
		
		// add the summary text
		constraints.gridy++;
		constraints.gridwidth = 1;
		constraints.insets.bottom = 5;
		JLabel label = new JLabel(ApplicationConfig.getLocalizedString("CleanupDialog.additionalFreeSpace"));
		panel.add(label, constraints);
		constraints.gridx++;
		totalSizeLabel = new JLabel();
		totalSizeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// This call must come after both listSelection and totalSizeLabel exist, because
		// updateTotalSize reads the selection model and writes this label.
		updateTotalSize();
		panel.add(totalSizeLabel, constraints);
		
		// add the description panel
		JPanel desc = new JPanel(new GridBagLayout());
		desc.setBorder(new TitledBorder(ApplicationConfig.getLocalizedString("CleanupDialog.description")));
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth = 2;
		// Only this last row has non-zero weights, so the description panel takes any extra space
		// when the dialog grows.
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		panel.add(desc, constraints);
		
		// create the description area
		constraints.gridx = 0;
		// The description panel has its own grid, so the shared constraints are reset to row 0 and
		// column 0 for its contents.
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		descriptionArea = new JTextArea();
		descriptionArea.setEditable(false);
		descriptionArea.setFocusable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// Copying the label's colours and font makes the area read as plain text rather than an
		// input field.
		descriptionArea.setBackground(label.getBackground());
		descriptionArea.setForeground(label.getForeground());
		descriptionArea.setFont(label.getFont());
		desc.add(descriptionArea, constraints);
		
		// add the description show button
		constraints.gridx++;
		constraints.gridy++;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		descriptionShowButton = new JButton(ApplicationConfig.getLocalizedString("CleanupDialog.showFiles"));
		descriptionShowButton.addActionListener(new OpenSelectedItemListener(this));
		descriptionShowButton.setVisible(false);
		desc.add(descriptionShowButton, constraints);
		
		return panel;
	}
	
	/** Format numbers for amounts.  */
	private String formatSize(double amount)
	{
		// The integer format rounds away fraction digits and applies the locale's grouping, so
		// 1234.0 becomes 1,234 KB in an English locale.
		return sizeFormat.format(amount) + " KB";
	}
	
	/**
	 * Selection row i is taken to be visibleFiles entry i. With rows 0 and 1 checked at 120 and 30
	 * KB, the label reads 150 KB.
	 */
	final void updateTotalSize()
	{
		ListSelectionModel selectionModel = listSelection.getSelectionModel();
		double totalSize = 0;
		
		for (int i = 0; i < visibleFiles.size(); i++)
		{
			CleanupCategory category = (CleanupCategory)visibleFiles.get(i);
			if (selectionModel.isSelectedIndex(i))
				totalSize += category.amount;
		}
		totalSizeLabel.setText(formatSize(totalSize));
	}
	
	/**
	 * Collects the key collections of every checked visible category into one HashSet, so a key in
	 * two categories appears only once. With nothing checked, the set is empty.
	 */
	public Set getSelectedFiles()
	{
		HashSet set = new HashSet();
		ListSelectionModel selectionModel = listSelection.getSelectionModel();
		for (int i = 0; i < visibleFiles.size(); i++)
		{
			CleanupCategory category = (CleanupCategory)visibleFiles.get(i);
			if (selectionModel.isSelectedIndex(i))
				set.addAll(category.selectedKeys);
		}
		return set;
	}
	
	public boolean isRefactorSelected()
	{
		return refactorCheckBox.isSelected();
	}
	
	/** Shows the used or the unused category group, depending on the refactor check box. */
	static void updateVisibleCategories(CleanupDialog dialog)
	{
		// visibleFiles is refilled before the repaint and updateTotalSize, so both of them read
		// the new rows.
		ArrayList group = (ArrayList)dialog.fileGroups.get(dialog.refactorCheckBox.isSelected() ? 1 : 0);
		dialog.visibleFiles.clear();
		dialog.visibleFiles.addAll(group);
		dialog.list.repaint();
		dialog.updateTotalSize();
	}
	
	/** Shows the description of the selected category, if any. */
	static void updateDescription(CleanupDialog dialog)
	{
		String text = "";
		int selectedIndex = dialog.list.getSelectedIndex();
		// A list index of -1 means no row is highlighted, so result becomes null, the text is
		// empty and the button is hidden.
		dialog.result = selectedIndex != -1 ? (CleanupCategory)dialog.visibleFiles.get(selectedIndex) : null;
		if (selectedIndex != -1)
			text = dialog.result.description;
		dialog.descriptionArea.setText(text);
		dialog.descriptionShowButton.setVisible(selectedIndex != -1);
	}
}
