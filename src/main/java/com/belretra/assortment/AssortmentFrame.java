/*
 * Main window that holds the toolbar above its content and hands window closing to the running
 * assortment application, which decides whether to save and exit.
 */
package com.belretra.assortment;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class AssortmentFrame extends JFrame {

    private JToolBar toolBar;

    public AssortmentFrame(String title) {
        super(title);

        // The frame never closes itself; it goes away only through saveAndExit once confirmClose
        // agrees, so cancelling the save question leaves it open.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Reads the static application instance, which must be set before the user can
                // close the window.
                final DefaultAssortmentApp app = DefaultAssortmentApp.instance;

                if (app.confirmClose()) {
                    app.saveAndExit();
                }
            }
        });
    }

    public final void setToolBar(JToolBar toolBar) {
        this.toolBar = toolBar;

        // The toolbar and a separator below it are wrapped in one panel at the content pane's
        // north edge.
        JPanel toolBarPanel = new JPanel(new BorderLayout());
        toolBarPanel.add(toolBar, BorderLayout.NORTH);
        toolBarPanel.add(new JSeparator(), BorderLayout.SOUTH);
        getContentPane().add(toolBarPanel, BorderLayout.NORTH);
    }

    public final JToolBar getToolBar() {
        // Null until setToolBar has run; ActionBuilder.build uses the result directly.
        return toolBar;
    }

}
