/*
 * Wraps the viewer panel in a BorderLayout and, when ApplicationConfig sets X3DHelpPanel.enabled
 * to TRUE, adds a toolbar on the bottom or top edge. Config switches read once in the constructor
 * choose which buttons and whether a combo box of named views appear; every button click goes to
 * one ToolbarMouseListener, and choosing a combo entry calls the ViewManager's moveView. The state
 * field decides whether the toolbar is full, minimized to one button or removed, and saveImage
 * captures the browser picture through ImageCaptureWorker and writes it with ImageIO.
 */
package com.belretra.x3d;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.AWTUtilities;
import esign.FileSaveChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public final class X3DHelpPanel extends Panel implements ItemListener {
   private static Logger log = Logger.getLogger("com.belretra.x3d.X3DHelpPanel");
   /**
    * Stays false unless the config value is TRUE in any letter case; while false no toolbar or
    * icons are built and setVisible does nothing.
    */
   private boolean enabled = false;
   /**
    * BorderLayout constraint for the toolbar; only the config value TOP changes it to North.
    */
   private String panelPosition = "South";
   private Color backgroundColor;
   private Color foregroundColor;
   /**
    * Localized texts, each loaded only when its feature is on; disabled features leave theirs
    * null.
    */
   String minimizeText;
   String saveImageText;
   String defaultViewText;
   String editViewText;
   String controlText;
   String emptyText;
   /**
    * All default to on except defaultViewEnabled. Config can switch the others off with FALSE and
    * defaultViewEnabled on with TRUE; any other value keeps the default.
    */
   private boolean minimizeEnabled;
   private boolean controlInfoEnabled;
   private boolean saveImageEnabled;
   private boolean defaultViewEnabled;
   boolean viewsEnabled;
   JLabel infoLabel;
   JPanel controlPanel;
   JButton minimizeButton;
   JButton controlInfoButton;
   JButton saveImageButton;
   JButton defaultViewButton;
   JButton editViewButton;
   /**
    * Created only on an enabled panel; entry 0 is the default view and entry i+1 names element i
    * of views.
    */
   JComboBox viewSelector;
   private ImageIcon minimizeIcon;
   private ImageIcon maximizeIcon;
   private ImageIcon controlInfoIcon;
   private ImageIcon saveImageIcon;
   private ImageIcon defaultViewIcon;
   private ImageIcon editViewIcon;
   /**
    * Default icon paths, replaced by config entries only for features that are on.
    */
   private String arrowUpIconPath;
   private String arrowDownIconPath;
   private String controlsIconPath;
   private String saveImageIconPath;
   private String defaultViewIconPath;
   private String editViewIconPath;
   X3DBrowser browser;
   ViewManager helper;
   /**
    * Taken from helper.getViews() once in the constructor; refreshViewList lists whatever this
    * Vector holds when it is called.
    */
   private Vector views;
   private ToolbarMouseListener mouseHandler;
   int state;
   /**
    * When false, setVisible(true) builds the full toolbar and then removes it at once.
    */
   boolean visibleFlag = true;

   public X3DHelpPanel(X3DBrowser browser, Panel viewerPanel) {
      this.backgroundColor = Color.black;
      this.foregroundColor = Color.white;
      this.minimizeEnabled = true;
      this.controlInfoEnabled = true;
      this.saveImageEnabled = true;
      this.defaultViewEnabled = false;
      this.viewsEnabled = true;
      this.controlPanel = null;
      this.arrowUpIconPath = "media/helppanel/arrow_up.gif";
      this.arrowDownIconPath = "media/helppanel/arrow_down.gif";
      this.controlsIconPath = "media/helppanel/controls.gif";
      this.saveImageIconPath = "media/helppanel/saveimage.gif";
      this.defaultViewIconPath = "media/helppanel/defaultview.gif";
      this.editViewIconPath = "media/helppanel/editview.gif";
      this.state = 0;
      this.browser = browser;
      // One listener serves every toolbar button, including those made anew by each rebuild.
      this.mouseHandler = new ToolbarMouseListener(this);
      this.addComponentListener(new FrameResizeListener(this));
      this.helper = new ViewManager(browser, this);
      // The helper must exist before views can be read from it.
      this.views = this.helper.getViews();
      String setting;
      // A missing value, or anything other than TRUE, leaves the panel disabled and skips the
      // block below that reads the remaining settings.
      if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.enabled")) != null && setting.toUpperCase().equals("TRUE")) {
         this.enabled = true;
      }

      if (this.enabled) {
         // A null from getColorProperty keeps the black background or the white foreground.
         Color background = ApplicationConfig.getColorProperty("X3DHelpPanel.backgroundColor");
         Color foreground = ApplicationConfig.getColorProperty("X3DHelpPanel.foregroundColor");
         if (background != null) {
            this.backgroundColor = background;
         }

         if (foreground != null) {
            this.foregroundColor = foreground;
         }

         // Any other value, BOTTOM included, keeps the toolbar at South.
         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.position")) != null && setting.toUpperCase().equals("TOP")) {
            this.panelPosition = "North";
         }

         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.minimizeEnabled")) != null && setting.toUpperCase().equals("FALSE")) {
            this.minimizeEnabled = false;
         }

         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.controlInfoEnabled")) != null && setting.toUpperCase().equals("FALSE")) {
            this.controlInfoEnabled = false;
         }

         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.saveImageEnabled")) != null && setting.toUpperCase().equals("FALSE")) {
            this.saveImageEnabled = false;
         }

         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.viewsEnabled")) != null && setting.toUpperCase().equals("FALSE")) {
            this.viewsEnabled = false;
         }

         if ((setting = ApplicationConfig.getProperty("X3DHelpPanel.defaultViewEnabled")) != null && setting.toUpperCase().equals("TRUE")) {
            this.defaultViewEnabled = true;
         }

         String iconPath;
         // Icon overrides are read only for features that are on; minimize reads two keys because
         // it uses both arrows.
         if (this.minimizeEnabled) {
            this.minimizeText = getString("X3DHelpPanel.minimizeText");
            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.iconArrowDown")) != null) {
               this.arrowDownIconPath = iconPath;
            }

            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.iconArrowUp")) != null) {
               this.arrowUpIconPath = iconPath;
            }
         }

         if (this.saveImageEnabled) {
            this.saveImageText = getString("X3DHelpPanel.saveImageText");
            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.saveImage")) != null) {
               this.saveImageIconPath = iconPath;
            }
         }

         if (this.defaultViewEnabled) {
            this.defaultViewText = getString("X3DHelpPanel.defaultViewText");
            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.defaultView")) != null) {
               this.defaultViewIconPath = iconPath;
            }
         }

         if (this.controlInfoEnabled) {
            this.controlText = getString("X3DHelpPanel.controlText");
            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.controls")) != null) {
               this.controlsIconPath = iconPath;
            }
         }

         if (this.viewsEnabled) {
            this.editViewText = getString("X3DHelpPanel.editViewText");
            if ((iconPath = ApplicationConfig.getProperty("X3DHelpPanel.editView")) != null) {
               this.editViewIconPath = iconPath;
            }
         }

         this.emptyText = getString("X3DHelpPanel.emptyText");
      }

      // The viewer takes the centre even on a disabled panel, which then serves only as its
      // container.
      this.setLayout(new BorderLayout());
      this.add(viewerPanel, "Center");
      if (this.enabled) {
         // the minimize arrow points towards the edge the panel sits on
         if (this.panelPosition.equals("South")) {
            this.minimizeIcon = new ImageIcon(AWTUtilities.getImage(this.arrowDownIconPath));
            this.maximizeIcon = new ImageIcon(AWTUtilities.getImage(this.arrowUpIconPath));
         } else {
            this.minimizeIcon = new ImageIcon(AWTUtilities.getImage(this.arrowUpIconPath));
            this.maximizeIcon = new ImageIcon(AWTUtilities.getImage(this.arrowDownIconPath));
         }

         // Every icon is loaded whatever the switches say, including icons of buttons that will
         // not be shown.
         this.controlInfoIcon = new ImageIcon(AWTUtilities.getImage(this.controlsIconPath));
         this.saveImageIcon = new ImageIcon(AWTUtilities.getImage(this.saveImageIconPath));
         this.defaultViewIcon = new ImageIcon(AWTUtilities.getImage(this.defaultViewIconPath));
         this.editViewIcon = new ImageIcon(AWTUtilities.getImage(this.editViewIconPath));
         // The selector must exist before rebuildControlPanel adds it. Its listener is attached
         // after the list is filled: there is no camera to move yet.
         this.viewSelector = new JComboBox();
         this.refreshViewList();
         this.viewSelector.addItemListener(this);
         this.rebuildControlPanel();
      }

   }

   public final ViewManager getHelper() {
      return this.helper;
   }

   protected static String getString(String key) {
      return ApplicationConfig.getLocalizedString(key);
   }

   /**
    * Refills the combo box with the localized default-view name first, then each view name in
    * views order, and does nothing when views are switched off. Once the constructor has attached
    * the listener, the first addItem on the emptied box selects entry 0, so itemStateChanged calls
    * helper.moveView(0).
    */
   public final void refreshViewList() {
      if (this.viewsEnabled) {
         this.viewSelector.removeAllItems();
         this.viewSelector.addItem(getString("X3DHelpPanel.defaultViewName"));

         for(int i = 0; i < this.views.size(); ++i) {
            NamedView view = (NamedView)this.views.elementAt(i);
            this.viewSelector.addItem(view.m_name);
         }

      }
   }

   /**
    * Index 0 is the default entry, so element i of views is index i+1; a change of selection
    * reaches itemStateChanged, which calls helper.moveView.
    */
   public final void selectView(int index) {
      if (this.viewsEnabled) {
         this.viewSelector.setSelectedIndex(index);
      }

   }

   /**
    * Picks the last listed view, or entry 0 when views is empty.
    */
   public final void selectLastView() {
      if (this.viewsEnabled) {
         this.viewSelector.setSelectedIndex(this.viewSelector.getItemCount() - 1);
      }

   }

   /**
    * Swaps any current toolbar for a new left-aligned JPanel holding, in order, the minimize,
    * save-image and default-view buttons, the view selector with its edit button, the control-info
    * button and the info label, each only if its feature is on. Buttons and label are new on every
    * call, while viewSelector is the same box moved into the new panel. validate lays the
    * container out again after the add.
    */
   private void rebuildControlPanel() {
      if (this.controlPanel != null) {
         this.remove(this.controlPanel);
      }

      this.controlPanel = new JPanel(new FlowLayout(0));
      this.controlPanel.setBackground(this.backgroundColor);
      if (this.minimizeEnabled) {
         this.minimizeButton = createButton(this.minimizeIcon);
         this.minimizeButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.minimizeButton);
      }

      if (this.saveImageEnabled) {
         this.saveImageButton = createButton(this.saveImageIcon);
         this.saveImageButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.saveImageButton);
      }

      if (this.defaultViewEnabled) {
         this.defaultViewButton = createButton(this.defaultViewIcon);
         this.defaultViewButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.defaultViewButton);
      }

      if (this.viewsEnabled) {
         this.controlPanel.add(this.viewSelector);
         this.editViewButton = createButton(this.editViewIcon);
         this.editViewButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.editViewButton);
      }

      if (this.controlInfoEnabled) {
         this.controlInfoButton = createButton(this.controlInfoIcon);
         this.controlInfoButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.controlInfoButton);
      }

      this.infoLabel = new JLabel(this.emptyText);
      this.controlPanel.add(this.infoLabel);
      this.infoLabel.setBackground(this.backgroundColor);
      this.infoLabel.setForeground(this.foregroundColor);
      this.add(this.controlPanel, this.panelPosition);
      this.validate();
   }

   /**
    * Drops the border and the filled background so only the icon is drawn.
    */
   private static JButton createButton(ImageIcon icon) {
      JButton button;
      (button = new JButton(icon)).setBorder(null);
      button.setContentAreaFilled(false);
      return button;
   }

   /**
    * Nothing happens when no toolbar is attached; controlPanel is cleared so later calls skip the
    * remove.
    */
   final void removeControlPanel() {
      if (this.controlPanel != null) {
         this.remove(this.controlPanel);
         this.controlPanel = null;
         this.validate();
      }

   }

   // 0: full toolbar, 1: minimized to the restore button, 2 and 3: hidden
   final void setState(int state) {
      this.state = state;
      switch(this.state) {
      case 0:
         this.rebuildControlPanel();
         break;
      // The minimized bar holds a single new minimizeButton showing maximizeIcon, wired to the
      // same listener; minimizeButton now refers to this button.
      case 1:
         if (this.controlPanel != null) {
            this.remove(this.controlPanel);
         }

         this.controlPanel = new JPanel(new FlowLayout(0));
         this.controlPanel.setBackground(this.backgroundColor);
         this.minimizeButton = createButton(this.maximizeIcon);
         this.minimizeButton.addMouseListener(this.mouseHandler);
         this.controlPanel.add(this.minimizeButton);
         this.add(this.controlPanel, this.panelPosition);
         this.validate();
         break;
      case 2:
      // Both hidden states remove the toolbar; they differ only in the state value kept.
      case 3:
         this.removeControlPanel();
      }

   }

   @Override
   public final void setVisible(boolean visible) {
      // super.setVisible is never called, so this shows or hides only the toolbar, never the panel
      // itself.
      if (!this.enabled) {
         return;
      }
      if (visible) {
         // Showing rebuilds the full toolbar from any state, whether it was hidden or minimized.
         this.setState(0);
         if (!this.visibleFlag) {
            this.removeControlPanel();
         }
      } else {
         // Hiding maps state 0 to 2 and state 1 to 3; a panel that is already hidden is left as it
         // is.
         switch(this.state) {
         case 0:
            this.setState(2);
            break;
         case 1:
            this.setState(3);
         }
      }

   }

   @Override
   public final void itemStateChanged(ItemEvent evt) {
      // only the newly selected view is moved to
      if (evt.getStateChange() != ItemEvent.SELECTED) {
         return;
      }
      // Index 0 is the default entry. Focus then returns to the browser component so keyboard
      // input no longer goes to the combo box.
      int index = this.viewSelector.getSelectedIndex();
      this.helper.moveView(index);
      this.browser.getComponent().requestFocus();
   }

   /**
    * Captures at the browser component's current size. The worker runs the capture on its own
    * thread, but get() blocks the caller until it ends; an interruption or a failed capture is
    * logged and gives null.
    */
   private Image getImage() {
      int width = this.browser.getComponent().getWidth();
      int height = this.browser.getComponent().getHeight();
      SwingWorker worker = new ImageCaptureWorker(this, width, height);
      worker.execute();
      Image image = null;

      try {
         image = (Image)worker.get();
      } catch (InterruptedException ex) {
         log.log(Level.SEVERE, "error while getting image", ex);
      } catch (ExecutionException ex) {
         log.log(Level.SEVERE, "error while getting image", ex);
      }

      return image;
   }

   protected final void saveImage() {
      String startPath;
      // Opens at the path of the last saved file; with none stored and no path resolved by
      // AppFolders it opens at the working directory, and otherwise startPath stays null.
      if ((startPath = ApplicationConfig.getProperty("X3DHelpPanel.currentPath")) == null && !AppFolders.isPathResolved()) {
         startPath = System.getProperty("user.dir");
      }

      FileSaveChooser chooser;
      (chooser = new FileSaveChooser(startPath)).setDialogTitle(getString("X3DHelpPanel.saveImageDialog.title"));
      FileExtensionFilter jpegFilter = new FileExtensionFilter("jpg", getString("X3DHelpPanel.saveImageDialog.jpeg"));
      FileExtensionFilter pngFilter = new FileExtensionFilter("png", getString("X3DHelpPanel.saveImageDialog.png"));
      chooser.addChoosableFileFilter(jpegFilter);
      chooser.addChoosableFileFilter(pngFilter);
      // JPEG is preselected and the accept-all filter removed, so the active filter is always one
      // of the two, and that filter later chooses the format.
      chooser.setFileFilter(jpegFilter);
      chooser.setAcceptAllFileFilterUsed(false);
      Component root = SwingUtilities.getRoot(this);
      if (chooser.showSaveDialog(root) == 0) {
         File file;
         if ((file = chooser.getChosenFile()) != null) {
            // Cursor 3 is the wait cursor; the null-image return and the normal end both restore
            // the default cursor 0.
            root.setCursor(Cursor.getPredefinedCursor(3));
            Image image = this.getImage();
            if (image == null) {
               root.setCursor(Cursor.getPredefinedCursor(0));
               // A failed capture restores the cursor, shows the localized error text as an error
               // message (type 0) and writes nothing.
               JOptionPane.showMessageDialog(root, getString("X3DHelpPanel.saveImageDialog.error"), getString("MESSAGE"), 0);
               return;
            }
            // reuse the capture only if it is already an RGB image, otherwise copy it into one
            BufferedImage rgbImage = null;
            BufferedImage captured;
            if (image instanceof BufferedImage) {
               // Type 1 is TYPE_INT_RGB; any other type, alpha included, goes to the copy below.
               if ((captured = (BufferedImage)image).getType() == 1) {
                  rgbImage = captured;
               }
            }

            // The copy has the capture's size and is drawn at the origin, giving an opaque RGB
            // image that both the JPEG and PNG writers accept.
            if (rgbImage == null) {
               int width = image.getWidth(null);
               int height = image.getHeight(null);
               rgbImage = new BufferedImage(width, height, 1);
               Graphics2D graphics = rgbImage.createGraphics();
               graphics.drawImage(image, 0, 0, null);
               graphics.dispose();
            }

            BufferedImage toWrite = rgbImage;
            // The format follows the active filter, not the extension of the chosen file name.
            String format = chooser.getFileFilter() == jpegFilter ? "jpg" : "png";

            try {
               // A write failure is logged and reported, and the method then goes on to the steps
               // below.
               ImageIO.write(toWrite, format, file);
            } catch (Exception ex) {
               log.log(Level.SEVERE, "Cannot save to file " + file, ex);
               JOptionPane.showMessageDialog(root, getString("X3DHelpPanel.saveImageDialog.error"), getString("MESSAGE"), 0);
            }

            // Stored even after a failed write, so the next dialog opens at this file.
            ApplicationConfig.setProperty("X3DHelpPanel.currentPath", file.toString());
            root.setCursor(Cursor.getPredefinedCursor(0));
         }
      }

   }
}
