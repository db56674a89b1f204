/*
 * Wizard dialog that holds its pages as cards in a CardLayout, above a row of Back, Next, Finish
 * and Cancel buttons. addPanel gives each page this dialog as its model and activates the first
 * page added. Next and Back deactivate the visible page, flip the cards and activate the new page,
 * recording the direction in forward for isForward. The visible page is found by scanning for the
 * visible card. Finish and Cancel both dispose the dialog, and Cancel also drops the public
 * properties table that pages can reach through the dialog.
 */
package esign;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class WizardDialog extends JDialog
    implements ActionListener {

    public WizardDialog(Frame framePanel, String title, boolean modal) {
        super(framePanel, title, true);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        contentPanel.add(cardPanel, "Center");

        JPanel panel = contentPanel;
        JPanel panel1 = createButtonPanel();

        getContentPane().add(panel, "Center");
        getContentPane().add(panel1, "South");
    }

    public final void addPanel(ModelPanel panel) {
        panel.setModel(this);
        // The page's name is its CardLayout key; nextPanelName gives each page a distinct one.
        cardPanel.add((Container) panel, panel.getName());
        // the first card is the one shown when the wizard opens
        if (cardPanel.getComponentCount() == 1)
            panel.activate();
    }

    public final String nextPanelName() {
        // panelIndex starts at -1, so the first name is WizardPanel0, then WizardPanel1.
        String name = "WizardPanel" + ++panelIndex;
        return name;
    }

    public final void next() {
        ModelPanel leavingPanel = currentPanel();
        // The direction is set before deactivate so both the leaving and the entering page can
        // read it.
        forward = true;
        // Deactivating before the flip matters because currentPanel finds the page by its
        // visibility, which the flip changes.
        leavingPanel.deactivate();
        cardLayout.next(cardPanel);
        ModelPanel enteringPanel = currentPanel();
        enteringPanel.activate();
    }

    public final void previous() {
        ModelPanel leavingPanel = currentPanel();
        forward = false;
        leavingPanel.deactivate();
        cardLayout.previous(cardPanel);
        ModelPanel enteringPanel = currentPanel();
        enteringPanel.activate();
        // Back is turned off on reaching the first card.
        if (enteringPanel == cardPanel.getComponent(0)) {
            backButton.setEnabled(false);
        }
    }

    public final boolean isForward() {
        return forward;
    }

    protected final void doCancel() {
        for (int i = 0; i < cardPanel.getComponentCount(); i++)
            cardPanel.getComponent(i);

        properties = null;
        dispose();
    }

    public final JPanel getNavigationPanel() {
        return navigationPanel;
    }

    public final JButton getNextButton() {
        return nextButton;
    }

    public final JButton getBackButton() {
        return backButton;
    }

    public final JButton getFinishButton() {
        return finishButton;
    }

    public final JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * The four buttons get equal width from the grids (Back and Next, Finish and Cancel) and sit
     * at the East side, under a separator.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2, 3, 3));
        // Back and Next, which a page may hide (GenerateWizardPage); Finish and Cancel stay
        navigationPanel = new JPanel(new GridLayout(1, 2, 3, 3));
        panel.add(navigationPanel);

        backButton = new JButton("Back");
        // Back starts disabled because the first page has no page before it.
        backButton.setEnabled(false);
        backButton.addActionListener(this);
        navigationPanel.add(backButton);

        nextButton = new JButton("Next");
        nextButton.addActionListener(this);
        navigationPanel.add(nextButton);

        JPanel endPanel = new JPanel(new GridLayout(1, 2, 3, 3));
        panel.add(endPanel);

        finishButton = new JButton("Finish");
        finishButton.addActionListener(this);
        endPanel.add(finishButton);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        endPanel.add(cancelButton);

        // A 10-pixel empty border keeps the buttons away from the dialog edges.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JSeparator separator = new JSeparator();
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(separator, "North");
        panel2.add(panel, "East");

        return panel2;
    }

    /**
     * Relies on CardLayout keeping only the shown card visible; returns null when there are no
     * cards.
     */
    private ModelPanel currentPanel() {
        for (int i = 0; i < cardPanel.getComponentCount(); i++)
            if (cardPanel.getComponent(i).isVisible())
                return (ModelPanel)cardPanel.getComponent(i);

        return null;
    }

    /**
     * Finds the button that fired by identity; other sources are ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        Object source = actionevent.getSource();

        if (source == nextButton)
            next();
        else
            if (source == backButton)
                previous();
            else
                if (source == cancelButton)
                    doCancel();
                else
                    if (source == finishButton) {
                        for (int i = 0; i < cardPanel.getComponentCount(); i++)
                            cardPanel.getComponent(i);

                        dispose();
                    }
    }

    private JButton nextButton;
    private JButton backButton;
    private JButton cancelButton;
    private JButton finishButton;
    /**
     * Public table of values shared by the pages; Cancel sets it to null.
     */
    public Hashtable properties = new Hashtable();
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private JPanel contentPanel;
    private JPanel navigationPanel;
    /**
     * Starts true, so isForward reports forward before any navigation.
     */
    private boolean forward = true;
    private int panelIndex = -1;
}
