package esign;

import java.io.Serializable;

/**
 * Margins around a rectangle, in the order of java.awt.Insets (top, left, bottom, right).
 */
public class AutoexposeMargin implements Serializable {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public AutoexposeMargin() {
    }

    public AutoexposeMargin(int all) {
        this(all, all, all, all);
    }

    public AutoexposeMargin(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /** Left plus right. */
    public int getWidth() {
        return left + right;
    }

    /** Top plus bottom. */
    public int getHeight() {
        return top + bottom;
    }
}
