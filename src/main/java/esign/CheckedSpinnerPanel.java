/*
 * Panel that reports the baseline of its owning editor's spinner, so baseline-aligned layouts line
 * it up with that spinner.
 */
package esign;

import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CheckedSpinnerPanel extends JPanel
{
    private CheckedSpinnerEditor owner;
    
    CheckedSpinnerPanel(CheckedSpinnerEditor cse, LayoutManager layout)
    {
        super(layout);
        owner = cse;
    }

    @Override
    public final int getBaseline(int width, int height)
    {
        return owner.spinner.getBaseline(width, height);
    }
}
