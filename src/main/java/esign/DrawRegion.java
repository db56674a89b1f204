package esign;

import java.awt.Rectangle;

// 绘图区域
public final class  DrawRegion {
	
    // 绘图区域: 显示在屏幕上的区域范围
    public Rectangle viewport;
    // 绘图区域: 图形的尺寸
    public int width;
    /**
     * Plain mutable holder. Nothing keeps width and height in step with bounds.
     */
    public int height;

}
