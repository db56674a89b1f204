/*
 * Builds one table row for each floor region of the client, with the region name, perimeter, extra
 * area, installable area, summed installed area and a wastage ratio, then shows the rows in a
 * dialog. The rows pass through a SortedList into the table model, so clicking a column header
 * reorders them. Each of the five columns gets its own unit-aware renderer, wrapped for
 * alternating row colours. With no regions a message is shown instead and no table is built.
 */
package com.belretra.parkettstudio.actions;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.belretra.eroom.FloorRegion;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.AlternatingRowRenderer;
import esign.ItemStatistics;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Calculates and displays wastage.
 * 
 */
public class CalculateWasteAction extends BaseAction{

	
	/**
	 * Creates a new CalculateWasteAction object.
	 */
	public CalculateWasteAction(){
		super("BlendAction");
	}

	/** @see BaseAction#performAction() */
	public final void performAction(){
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		List regions = client.getRegions();
		// An empty region list ends the action after the message, so the loop below never runs
		// with nothing to show.
		if(regions.isEmpty()){
			String msg = B3DClient.getString("ParkettstudioClient.blend.canceled.message");
			JOptionPane.showMessageDialog(client.getMainFrame(),
				msg,
				B3DClient.getString("MESSAGE"),
				JOptionPane.PLAIN_MESSAGE);
			return;
		}
		// The plain format is for lengths and areas; the percent format multiplies by 100, so a
		// ratio of 0.15 displays as 15%.
		final NumberFormat pnf = NumberFormat.getInstance();
		final NumberFormat apnf = NumberFormat.getPercentInstance();
		final String sq = B3DClient.getString("Unit.qm");
		final String m = B3DClient.getString("WastageDialog.unit.meter");
		// create table rows
		EventList rows = new BasicEventList();
		Iterator rIt = regions.iterator();
		while(rIt.hasNext()){
			WastageRow tr = new WastageRow();
			FloorRegion region = (FloorRegion) rIt.next();
			tr.region = region.getName();
			tr.perimeter= region.getAdmeasurement();
			tr.extraArea = region.getAreaOfParquet();
			// The absolute value keeps the installable area positive whatever sign getArea
			// returns.
			tr.installableArea = Math.abs(region.getArea());
			List items = region.getInstalledItems();
			for(int itemIdx = 0; itemIdx < items.size();itemIdx++){
				ItemStatistics item = (ItemStatistics) items.get(itemIdx);
				// Both the installed total and the other total of each item count toward the
				// material used in this region.
				tr.installedArea += item.getInstalledTotal();
				tr.installedArea += item.getOtherTotal();
			}
			// Used area over installable area minus one: 11.5 installed over 10 installable gives
			// 0.15; a result below zero is clamped to 0.
			tr.wastagePercent = (tr.installedArea/tr.installableArea)-1.0d;
			if(tr.wastagePercent < 0.0d)
				tr.wastagePercent = 0.0d;
			rows.add(tr);
		}
		// A null comparator keeps the rows in insertion order until the chooser below sets a
		// column comparator.
		SortedList sortedRows = new SortedList(rows,null); 
		// use the Sorted List to build the TableModel
		EventTableModel tableModel = new EventTableModel(sortedRows,new WastageTableFormat());
		JTable table = new ScrollingTable(this,tableModel);
		table.setShowGrid(false);

		// create a TableComparatorChooser to sort the table when the user clicks on column headings
		new TableComparatorChooser(table, sortedRows, TableComparatorChooser.SINGLE_COLUMN);

		// set up a different column renderer for each column
		Color c = new Color(221, 238, 255);
		TableColumnModel columnModel = table.getColumnModel();

		// for region column
		columnModel.getColumn(0).setCellRenderer(new AlternatingRowRenderer(c,null,new DefaultTableCellRenderer()));
		// for perimeter
		NumberUnitSuffixRenderer perimeterRenderer = new NumberUnitSuffixRenderer(this,pnf,m);
		perimeterRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(1).setCellRenderer(new AlternatingRowRenderer(c,null,perimeterRenderer));
		// for extra area and installable area 
		NumberUnitRenderer areaRenderer = new NumberUnitRenderer(this,pnf,sq);
		areaRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(2).setCellRenderer(new AlternatingRowRenderer(c,null,areaRenderer));
		// The installable area column shares the extra area column's renderer instance.
		columnModel.getColumn(3).setCellRenderer(columnModel.getColumn(2).getCellRenderer());
		// for wastage
		NumberCellRenderer wastageRenderer = new NumberCellRenderer(this,apnf);
		wastageRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(4).setCellRenderer(new AlternatingRowRenderer(c,null,wastageRenderer));
		WastageDialog dlg = new WastageDialog(client.getMainFrame(),table);
		dlg.open();
	}
	

	
}
