package esign;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JList;

//列表表格重置监听器
final class  ListResizeListener extends ComponentAdapter {

	private JList list;
	private StripedCellRenderer grid;

	//  网格, 列表
    ListResizeListener(StripedCellRenderer grid, JList list)
    {
    	super();
    	this.grid=grid;
    	this.list=list;
    }

    // 组件尺寸已改变
    @Override
    public final void componentResized(ComponentEvent evt)
    {
        int oldColumns = this.grid.columns;
        int oldSelected = this.grid.lastSelected;

        // 获取可见区域右上角的位置
        Rectangle visRect = this.list.getVisibleRect();
        // The top-right visible pixel falls in the last cell of the first row. That cell's x tells
        // how many columns fit.
        Point cellPoint = new Point(visRect.x + visRect.width - 1, visRect.y);

        // 计算该位置下的索引
        this.grid.lastSelected = this.list.locationToIndex(cellPoint);

        // 根据单元格位置计算列数
        Rectangle cellRect = this.list.getCellBounds(this.grid.lastSelected, this.grid.lastSelected);
        // With no cells the index is -1 and getCellBounds returns null.
        if (cellRect == null) {
            return;
        }
        // Example: a cell at x = 200, 100 wide, is the third column, giving 3.
        this.grid.columns = cellRect.x / cellRect.width + 1;

        // Repaint only when the column count or the tracked index changed.
        if (oldColumns != this.grid.columns || oldSelected != this.grid.lastSelected) {
        	this.list.repaint();
        }
    }
}
