/*
 * Modal trial-reminder dialog that shows the days remaining and offers continue and register
 * buttons. createContent builds the form with a JGoodies FormLayout, wires the buttons to cancel
 * and confirm, and starts a timer whose second expiry cancels the dialog on its own; close stops
 * that timer. cancel deletes a license.exw file before delegating, so the continue button and the
 * timeout both take that path. daysLeft is fixed at construction and is only formatted into the
 * text.
 */
package com.belretra.license;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import esign.PanelClipPaintUI;
import esign.AbstractGradientPanel;

import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TimeVerifier$TimeDialog extends AbstractGradientPanel
                                         implements TimerListener
    {
        /**
         * Created and started in createContent, stopped in close or on the second expiry. close
         * relies on createContent having run, because this field is null until then.
         */
        private Timer popupTimer;
        /**
         * Counts timer expiries. The first is ignored and the second cancels the dialog.
         */
        private int tickCount = 0;
        private int daysLeft;

        public TimeVerifier$TimeDialog(TimeVerifier verifier, Frame owner, int daysLeft)
        {
            super(owner);
            setModal(true);
            this.daysLeft = daysLeft;
        }
        protected final void onOpen()
        {
            setTitle(ApplicationConfig.getLocalizedString(
                    "TimeVerifier.TimeDialog.title"));
            setHeader(ApplicationConfig.getLocalizedString(
                    "TimeVerifier.TimeDialog.title"), "", null, 80);
        }

        protected final JComponent createContent()
        {

            JPanel wrapper = (JPanel)getContentPane();

            wrapper.setUI(new PanelClipPaintUI(false));
            JPanel wrapped = new JPanel(null);

            wrapped.setOpaque(false);
            // Two columns (a 12dlu indent and a growing fill) and six rows: description, gap,
            // tasks title, top-aligned buttons, gap, growing filler.
            FormLayout layout = new FormLayout(
                    "12dlu, fill:default:grow","pref, 10dlu, pref, top:pref, 4dlu, pref:grow");
            CellConstraints c = new CellConstraints();
            PanelBuilder builder = new PanelBuilder(layout,wrapped);
            builder.setBorder(Borders.createEmptyBorder(
                    "20dlu, 16dlu, 3dlu, 10dlu"));
            String pid = LicenseManager.getProductTitle(ApplicationConfig.instance);
            // The localized pattern receives the product title as {0} and the remaining days as
            // {1}.
            String text = MessageFormat.format(ApplicationConfig.getLocalizedString(
                    "TimeVerifier.TimeDialog.text"), new Object[]{pid, Integer.valueOf(daysLeft)});
            JLabel descLabel = new JLabel(text);

            // Pins the description's preferred width to 300 horizontal dialog units, converted to
            // pixels for the label's font.
            LabelUtils.setPreferredWidth(descLabel,Sizes.dialogUnitXAsPixel(300,descLabel));
            builder.add(descLabel,c.xyw(1,1,2));
            builder.add(createTitleLabel(
                    ApplicationConfig.getLocalizedString(
                            "TimeVerifier.TimeDialog.tasks")),c.xyw(1,3,2));
            // Created with no row specs; the two addRow calls fill it, and it is placed in column
            // 2 of the top-aligned fourth row.
            JPanel actionWrapper = new JPanel(new FormLayout(
                    "12dlu, fill:default:grow",""));

            actionWrapper.setOpaque(false);
            JButton continueButton = createDefaultButton(ApplicationConfig.getLocalizedString(
                    "TimeVerifier.TimeDialog.continue.button.text"));
            // One icon is shared by both buttons. The file path is resolved against the working
            // directory.
            ImageIcon icon = new ImageIcon("media/arrowGreen.gif");

            continueButton.setIcon(icon);
            continueButton.addActionListener(new TimeVerifier$TimeDialog$2(this));
            addRow(actionWrapper, continueButton, null);
            JButton registerButton = createDefaultButton(ApplicationConfig.getLocalizedString(
                    "TimeVerifier.TimeDialog.register.button.text"));

            registerButton.setIcon(icon);
            registerButton.addActionListener(new TimeVerifier$TimeDialog$3(this));
            addRow(actionWrapper, registerButton, null);
            builder.add(actionWrapper,c.xy(2,4));
            String sec = ApplicationConfig.getProperty(
                    "TimeVerifier.TimeDialog.popupTime");

            // A missing popupTime property falls back to 5000. A non-numeric value makes parseInt
            // throw NumberFormatException out of createContent.
            if (sec == null) sec = "5000";
            popupTimer = new Timer("TimeDialog", "",
                    Integer.parseInt(sec));
            popupTimer.addTimerListener(this);
            popupTimer.start();
            // Added last, so the dialog is raised once when it first appears.
            addComponentListener(new TimeVerifier$TimeDialog$1(this));
            return builder.getPanel();
        }

        protected final JComponent createFooter()
        {
            JComponent component = super.createFooter();

            // Hides the inherited footer, leaving the two buttons as the only actions.
            component.setVisible(false);
            return component;
        }
        public final void cancel()
        {
            // Runs on every cancel, from the button or the timeout, and removes license.exw from
            // the folder AppFolders resolves for 35. A missing file is skipped.
            File f = new File(AppFolders.resolvePath(35, "license.exw"));

            if (f.exists()) f.delete();
            super.cancel();
        }

        public void close()
        {
            // Stopping first keeps further expiries from reaching a dialog that is already closed.
            popupTimer.stop();
            super.close();
        }
        /**
         * Implementation of <code>TimerListener</code> interface
         *
         * @param e <i>not used</i>
         */
        public void timeIntervalExpired(TimerEvent e)
        {
            // The first expiry only increments the count. The second stops the timer and cancels,
            // which the caller treats as continuing the trial.
            if (tickCount > 0)
            {
                popupTimer.stop();
                cancel();
            }
            tickCount++;
        }

    }
