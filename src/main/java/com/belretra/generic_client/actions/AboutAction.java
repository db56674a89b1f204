/*
 * Opens the About dialog over the splash image and lays a link button, an info text and a combo
 * box with a result area on top of it. The splash image is trimmed and used as the panel
 * background, and its corner pixel gives the fill color. The info text is made of label and value
 * lines for product title, version, license request and license number. The last two values come
 * from files read by readLicenseFile.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.license.LicenseManager;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esign.AntialiasedButtonUI;
import esign.ContentDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class AboutAction extends BaseAction
{
    static Logger log = Logger.getLogger("com.belretra.generic_client.actions.AboutAction");
    
    public AboutAction()
    {
        super("AboutAction");
    }
    
    public final void performAction()
    {
        ContentDialog dialog = new AboutDialog(this, B3DClient.instance.getMainFrame(), B3DClient.getString("AboutDialog.title"));
        ImagePanel contentPane = new ImagePanel();

        String splashImagePath = B3DClient.getSplashImagePath();

        Image img = B3DClient.getImage(splashImagePath);
        // Drawing at -5,-5 into a buffer 10 pixels smaller trims 5 pixels from every edge; a
        // 400x300 splash becomes 390x290.
        int imgWidth = img.getWidth(null) - 10;
        int imgHeight = img.getHeight(null) - 10;
        BufferedImage buffImg = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        Graphics gc = buffImg.getGraphics();
        gc.drawImage(img, -5, -5, null);
        gc.dispose();

        contentPane.setImage(buffImg);
        // The bottom-right pixel of the trimmed image fills any panel area the image does not
        // cover.
        contentPane.setBackground(new Color(buffImg.getRGB(imgWidth - 1, imgHeight - 1)));
        
        //-----------------------------------------------------------
        FormLayout layout = new FormLayout("20px, left:max(275px;pref), left:default");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, contentPane);
        CellConstraints cc = new CellConstraints();

        String linkRowHeight = "274px";
        String infoRowHeight = "18px";
        String componentsRowHeight = "15pt";

        // The 274px row pushes the link button below the picture area.
        builder.appendRow(linkRowHeight);
        Action action = new OpenUrlAction(this, "www.company.example");
        JButton eSignButton = createButton(action);
        builder.appendRow("pref");
        builder.nextRow();

        // The builder's cursor has moved down one row, so the button sits in column 2 of the pref
        // row just below the tall spacer.
        builder.add(eSignButton, cc.xy(2, builder.getRow()));

        StringBuffer infoString = new StringBuffer();

        String text;

        // Each info line is added only when its label lookup returns non-null, and it takes the
        // form "Label: value" followed by a newline.
        text = ApplicationConfig.getLocalizedString("About.info.applicationname", true);
        if (text != null)
        {
            infoString.append(text);
            infoString.append(": ");
            infoString.append(LicenseManager.getProductTitle(ApplicationConfig.instance));
            infoString.append('\n');
        }

        text = ApplicationConfig.getLocalizedString("About.info.version", true);
        if (text != null)
        {
            infoString.append(text);
            infoString.append(": ");
            infoString.append(ApplicationConfig.getProperty("VERSION"));
            infoString.append('\n');
        }

        text = ApplicationConfig.getLocalizedString("About.info.requestnumber", true);
        if (text != null)
        {
            infoString.append(text);
            infoString.append(": ");
            // The request file and the license file are both resolved by AppFolders.resolvePath
            // with the same first argument, so they are looked up the same way.
            String rqfn = AppFolders.resolvePath(35, "licenseRequest.dat");
            infoString.append(readLicenseFile(rqfn));
            infoString.append('\n');
        }

        text = ApplicationConfig.getLocalizedString("About.info.licensenumber", true);
        if (text != null)
        {
            infoString.append(text);
            infoString.append(": ");
            String lcfn = AppFolders.resolvePath(35, "license.exw");
            infoString.append(readLicenseFile(lcfn));
            infoString.append('\n');
        }

        JTextArea infoArea = new JTextArea(infoString.toString());
        infoArea.setEditable(false);
        infoArea.setFocusable(false);
        infoArea.setOpaque(false);
        JLabel infoLabel = new JLabel();
        // Borrowing a fresh JLabel's font makes the read-only, transparent text area look like a
        // label.
        infoArea.setFont(infoLabel.getFont());
        builder.appendRow(infoRowHeight);
        builder.appendRow("pref");
        builder.appendRow("pref");
        // Skipping two rows passes over the 18px spacer and lands on the first of the two pref
        // rows.
        builder.nextRow(2);
        // The info text spans both pref rows in column 2; the combo box and result area fill the
        // same two rows in column 3.
        builder.add(infoArea, cc.xywh(2, builder.getRow(), 1, 2));

        ComboDataDialog cdd = new ComboDataDialog(dialog);
        JComboBox c = cdd.getComboBox();
        builder.add(c, cc.xy(3, builder.getRow()));
        builder.nextRow();
        JTextArea resArea = cdd.getTextArea();
        builder.add(resArea, cc.xy(3, builder.getRow()));
        
        // Adds a final 15pt row below the content.
        builder.appendRow(componentsRowHeight);
        
        dialog.setContent(contentPane);
        dialog.addCloseListener();
        dialog.open();
    }

    /**
     * Builds a flat, borderless, left-aligned button with a hand cursor, so the action looks like
     * a link on the image.
     */
    static JButton createButton(Action action)
    {
        JButton button = new JButton(action);
        button.setUI(new AntialiasedButtonUI());
        button.setOpaque(false);
        button.setFocusPainted(true);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        return button;
    }

    /**
     * Returns the whole file content, decoded with the platform default charset. The localized
     * unregistered text is returned instead when the file does not exist, and also when reading
     * fails, which is logged as a warning.
     */
    private static String readLicenseFile(String licenseFilename)
    {
        String text = ApplicationConfig.getLocalizedString("About.info.unregistered", false);
        File licenseFile = new File(licenseFilename);
        if (licenseFile.exists())
        {
            try
            {
                FileInputStream licenseInputStream = new FileInputStream(licenseFile);
                byte[] textData = Utilities.readAll(licenseInputStream);
                licenseInputStream.close();
                text = new String(textData);
            }
            catch (Exception e)
            {
                log.log(Level.WARNING, "Can't read '" + licenseFilename + "'", e);
            }
        }
        return text;
    }
    
}
