package esign;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Dialog base that paints gradient backgrounds and builds styled labels and buttons; sizeLimits
 * caps component widths only while the first preferred size is computed.
 */
public abstract class AbstractGradientPanel extends TitleAreaDialog {

    protected ComponentSizes sizeLimits = new ComponentSizes();
    static final Color TRANSPARENT = new Color(255, 255, 255, 0);

    public AbstractGradientPanel(Frame frame) {
        super(frame);
    }

    public AbstractGradientPanel(Dialog dialog) {
        super(dialog);
    }

    /**
     * Runs once per instance: it sets sizeLimits to null at the end, so it needs a non-null
     * sizeLimits whose components and sizes lists line up by index.
     */
    @Override
    protected final Dimension computePreferredSize() {
        ComponentSizes sizeLimits = this.sizeLimits;
        for (int i = 0; i < sizeLimits.components.size(); i++) {
            JComponent jComponent = (JComponent) sizeLimits.components.get(i);
            Dimension dimension = (Dimension) sizeLimits.sizes.get(i);
            Dimension prefSize = jComponent.getPreferredSize();
            if (prefSize.width > dimension.width) {
                // Folds an over-wide component into more lines, e.g. preferred 500 wide with max
                // 200 gives fold 1 + 500/200 = 3, so width 200 and triple height; each max width
                // must be above zero.
                int fold = 1 + prefSize.width / dimension.width;
                prefSize.width = dimension.width;
                prefSize.height *= fold;
            }
            jComponent.setPreferredSize(prefSize);
        }
        Dimension prefSize = super.computePreferredSize();
        sizeLimits = this.sizeLimits;
        for (int i = 0; i < sizeLimits.components.size(); i++) {
            JComponent jComponent = (JComponent) sizeLimits.components.get(i);
            // Clearing the override lets each component compute its own preferred size again after
            // the dialog size is fixed.
            jComponent.setPreferredSize(null);
        }
        this.sizeLimits = null;
        return prefSize;
    }

    //
    // Additional Layout and Component Factories
    //
    /**
     * Appends a gap row and a row holding the given component, spanning two columns.
     *
     * @param block the panel, laid out by a FormLayout
     * @param component the component to add
     * @param label not used
     */
    protected static void addRow(JPanel block, JComponent component, JComponent label) {
        // The panel must use a FormLayout, otherwise this cast fails.
        FormLayout layout = (FormLayout) block.getLayout();

        layout.appendRow(FormFactory.UNRELATED_GAP_ROWSPEC);
        layout.appendRow(FormFactory.PREF_ROWSPEC);
        CellConstraints cc = new CellConstraints();
        // The row count is the pref row just appended, so the component sits below the new gap,
        // from column 1 across two columns.
        block.add(component, cc.xywh(1, layout.getRowCount(), 2, 1));
    }

    /**
     * Bold title label, 6 points larger than the default label font.
     */
    public final JLabel createTitleLabel(String text) {
        JLabel label = new AntialiasedLabel(AbstractGradientPanel.this, text);
        Font labelFont = label.getFont();
        label.setFont(new FontUIResource(new Font(labelFont.getName(), Font.BOLD, labelFont.getSize() + 6)));
        return label;
    }

    /**
     * Creates a buttons which look is integrated into panel.
     *
     * @param label the label text shown on the button
     * @return the configured button instance
     */
    public final JButton createDefaultButton(String label) {
        return createStyledButton(label, true);
    }

    /**
     * Creates a buttons which look is integrated into panel.
     *
     * @param label the label text shown on the button
     * @return the configured button instance
     */
    public static JButton createStyledButton(String label, boolean bold) {
        JButton b = new JButton(label);
        b.setUI(new AntialiasedButtonUI());
        b.setOpaque(false);
        b.setFocusPainted(true);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        if (bold) {
            Font f = b.getFont();
            b.setFont(new FontUIResource(new Font(f.getName(), Font.BOLD, f.getSize() + 6)));
        }
        return b;
    }

    /**
     * Fills the area with a horizontal gradient from white to the control colour,
     * brightened to at least 0.7.
     */
    static void paintGradient(Graphics2D g, int x, int y, int width, int height, int endX, int endY) {
        Color control = UIManager.getColor("control");
        float minBrightness = 0.7F;
        float[] hsb = new float[3];
        Color.RGBtoHSB(control.getRed(), control.getGreen(), control.getBlue(), hsb);
        float brightness = hsb[2];
        // Keeps the control colour when its brightness is above 0.7, else lifts it to 0.7 with the
        // same hue and saturation, e.g. 0.5 becomes 0.7.
        Color endColor = brightness > minBrightness ? control : Color.getHSBColor(hsb[0], hsb[1], Math.max(minBrightness, brightness));
        // The gradient starts at x = 100 whatever x is, so the area left of it is plain white.
        g.setPaint(new GradientPaint(100.0F, endY, Color.WHITE, endX, endY, endColor));
        g.fillRect(x, y, width, height);
    }

    /**
     * Fills the area white and overlays two gradients from transparent to a shade
     * of the control colour, the second one half translucent.
     */
    static void paintShadedGradient(Graphics2D g, int x, int y, int width, int height, int endX, int endY) {
        Color control = UIManager.getColor("control");
        float[] hsb = new float[3];
        Color.RGBtoHSB(control.getRed(), control.getGreen(), control.getBlue(), hsb);
        float hue = hsb[0];
        float saturation = hsb[1];
        float brightness = hsb[2];
        // Light controls are dimmed, then clamped to 0.6..0.8: 0.95 gives 0.8075 then 0.8, 0.9
        // gives 0.765, 0.5 rises to 0.6.
        if (brightness > 0.8F) {
            brightness *= 0.85F;
        }
        Color shade = Color.getHSBColor(hue, saturation, Math.max(0.6F, Math.min(0.8F, brightness)));
        g.setColor(Color.WHITE);
        g.fillRect(x, y, width, height);
        // Both gradients are anchored to endX/endY, so the shade is strongest at that corner and
        // fades to transparent up and to the left.
        g.setPaint(new GradientPaint(endX - 50, endY - 300, TRANSPARENT, endX, endY, shade));
        g.fillRect(x, y, width, height);
        // The old composite is saved and put back so that later painting on g is not drawn half
        // translucent.
        Composite composite = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
        g.setPaint(new GradientPaint(endX - 300, endY - 200, TRANSPARENT, endX, endY, shade));
        g.fillRect(x, y, width, height);
        g.setComposite(composite);
    }

}
