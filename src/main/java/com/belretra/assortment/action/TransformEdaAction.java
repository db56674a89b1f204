/*
 * Runs an EDA transformation configured in a dialog. The dialog is prefilled from fields that
 * remember the previous run's files and mode, and on OK those fields are updated from it.
 * Item-mapping properties are then loaded, and a task calling merge or mergeMapped runs under a
 * cancelable progress dialog. Problems from loading and from the transform go to one MessageLog,
 * whose messages appear afterwards in a resizable table dialog.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.EdaTransformerDialog;
import com.belretra.assortment.eda.EdaTransformer;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.MessageResources;

import esign.MessageLog;
import esign.MessageTablePanel;
import esign.PatternGenerator;
import esign.ProgressDialog;
import esign.ProgressMonitor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TransformEdaAction extends AbstractMenuAction {

    static Logger log = Logger.getLogger("com.belretra.assortment.action.TransformEdaAction");

    /**
     * These fields keep the last confirmed choices across invocations so the dialog reopens with
     * them; they are null or 0 before the first OK.
     */
    protected File sourceFile;
    protected File[] sourceFiles;
    protected File targetFile;
    private File propertiesFile;
    /**
     * 0 selects merge, any other index selects mergeMapped.
     */
    protected int transformMode;

    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public TransformEdaAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {

        DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        EdaTransformerDialog dialog = new EdaTransformerDialog(app.getFrame());
        dialog.setSourceFile(sourceFile);
        dialog.setAdditionalFiles(sourceFiles);
        dialog.setTargetFile(targetFile);
        dialog.setItemMappingFile(propertiesFile);
        dialog.setTransformationIndex(transformMode);
        dialog.setVisible(true);

        if (dialog.isOK()) {
            final MessageLog problems = new MessageLog();
            MessageResources resources = new DefaultMessageResources(ApplicationConfig.instance);
            final EdaTransformer transformer = new EdaTransformer(problems, resources);
            sourceFile = dialog.getSourceFile();
            sourceFiles = dialog.getAdditionalFiles();
            targetFile = dialog.getTargetFile();
            propertiesFile = dialog.getItemMappingFile();
            // With no mapping file the properties stay empty, so the transformer gets an empty set
            // rather than null.
            final Properties properties = new Properties();
            try {
                if (propertiesFile != null) {
                    try (FileInputStream in = new FileInputStream(propertiesFile)) {
                        properties.load(in);
                    }
                }
            } catch (IOException exc) {
                // A load failure does not stop here; it is recorded as an error, which then keeps
                // the task from running at the check below.
                problems.showError(resources.formatSingle("TransformEdaAction.properties_load_error", propertiesFile));
            }
            transformMode = dialog.getTransformationIndex();
            // This return skips the progress dialog and the message display, so a properties load
            // error recorded above goes unshown when either file is missing.
            if (sourceFile == null || targetFile == null) { return; }

            ProgressDialog progress = new ProgressDialog(app.getFrame());
            progress.setCancelable(true);

            PatternGenerator task = new PatternGenerator() {
                @Override
                public final void generate(ProgressMonitor monitor) {
                    try {
                        if (transformMode == 0) {
                            transformer.merge(sourceFile, sourceFiles, targetFile, properties, monitor);
                        } else {
                            transformer.mergeMapped(sourceFile, sourceFiles, targetFile, properties, monitor);
                        }
                    } catch (Exception exc) {
                        // A failed transform becomes one error entry; with no localized message,
                        // toString() is used so the entry at least names the exception class.
                        log.log(Level.SEVERE, "error while transforming", exc);
                        String msg = exc.getLocalizedMessage();
                        if (msg == null || msg.length() == 0) {
                            msg = exc.toString();
                        }
                        problems.showError(msg);
                    }
                }
            };
            if (problems.getErrorMessages().size() == 0) {
                progress.run(task);
            }

            if (!progress.isCanceled() && problems.getMessages().size() > 0) {
                // show the collected messages in a resizable dialog
                Component parent = app.getFrame();
                String message = ApplicationConfig.getLocalizedString("TransformEdaAction.problems");
                String title = ApplicationConfig.getLocalizedString("MESSAGE");
                JPanel panel = new JPanel(new GridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets.top = 4;
                constraints.fill = GridBagConstraints.BOTH;
                constraints.anchor = GridBagConstraints.WEST;
                if (message != null && message.length() > 0) {
                    panel.add(new JLabel(message), constraints);
                }
                Vector messages = new Vector<>(problems.getMessages());
                MessageTablePanel tablePanel = new MessageTablePanel(messages);
                tablePanel.autoSizeColumns();
                JTable table = tablePanel.getTable();
                JScrollPane scrollPane = new JScrollPane(table);
                Dimension size = table.getPreferredSize();
                size.width += 20;
                size.height += 10;
                table.setPreferredScrollableViewportSize(size);
                scrollPane.getViewport().setBackground(table.getBackground());
                constraints.gridy++;
                constraints.weightx = 1.0;
                constraints.weighty = 1.0;
                panel.add(scrollPane, constraints);
                constraints.gridy++;
                constraints.weightx = 0.0;
                constraints.weighty = 0.0;
                // The option pane is built by hand instead of using showMessageDialog so its
                // dialog can be made resizable, letting the weighted scroll pane grow.
                JOptionPane optionPane = new JOptionPane(panel,
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.DEFAULT_OPTION,
                    null,
                    null,
                    null);
                optionPane.setInitialValue(null);
                // Orientation follows the parent, or JOptionPane's shared root frame when there is
                // no parent.
                optionPane.setComponentOrientation((parent == null ? JOptionPane.getRootFrame() : parent)
                    .getComponentOrientation());
                JDialog messageDialog = optionPane.createDialog(parent, title);
                messageDialog.setResizable(true);
                optionPane.selectInitialValue();
                // The dialog from createDialog is modal, so setVisible blocks until it closes and
                // dispose then releases it.
                messageDialog.setVisible(true);
                messageDialog.dispose();
            }
        }
    }
}
