/*
 * Modal dialog that adds, edits or copies a ValueItem describing an interior scene. It covers the
 * key, name, preview and image paths, the camera position and orientation, field of view, crop
 * rectangle, floor size and the neutral/highlight/shadow tone values. createContent builds the
 * grid of fields, afterLayout fills them from the item or defaults, attaches listeners and runs
 * validateInputs, which sets one StatusMessage per checked field. confirm calls store, which
 * creates the item for add or copy, copies the fields into it through applyToItem, and resizes the
 * scene floor of an existing item. The two browse actions read and write the package-visible
 * fields directly.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentManager;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.AxisAngle2;
import esign.CompositeNode;
import esign.CoordinateText;
import esign.DrawingShape;
import esign.EditorPanel;
import esign.EmptyItem;
import esign.Identifier;
import esign.NamedMarker;
import esign.PriceItem;
import esign.SceneGraphNode;
import esign.StatusMessage;
import esign.TitleAreaDialog;
import esign.UndoableSpinnerModel;
import esign.ValueItem;
import esign.Vector32;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditInteriorItemDialog extends TitleAreaDialog implements
		ActionListener, FocusListener, DocumentListener, ListSelectionListener {

	private static Logger log = Logger
			.getLogger("com.eign.assortment.dialog.EditInteriorItemDialog");

	// 1 = add, 2 = edit, 3 = copy
	private int mode;

	/**
	 * Set through enableKeyEditing before the dialog lays out. When true, an edited item's key
	 * stays enabled and is checked for duplicates like a new one.
	 */
	private boolean keyEditable;

	private ValueItem item;

	/**
	 * Supplies the gallery directories, the catalog used for duplicate-key checks and uniqueKey
	 * for copies.
	 */
	protected InteriorManager project;

	/**
	 * Passed to every UndoableSpinnerModel. When it is null, the rotate, neutral-pick and
	 * automatic-neutral buttons are hidden.
	 */
	protected EditorPanel host;

	private JTextField keyField;

	private JTextField nameField;

	private JLabel previewLabel;

	/**
	 * Package-visible so BrowseInteriorPreviewAction can read and set the chosen path.
	 */
	JTextField previewField;

	private JButton previewBrowseButton;

	public JTextField imageField;

	private JButton imageBrowseButton;

	public JTextField cameraPositionField;

	public JButton rotateButton;

	public JTextField cameraOrientationField;

	public JSpinner fovSpinner;

	public JCheckBox croppedCheckBox;

	public JSpinner cropXSpinner;

	public JSpinner cropYSpinner;

	public JSpinner cropWidthSpinner;

	public JSpinner cropHeightSpinner;

	public JSpinner floorWidthSpinner;

	public JSpinner floorLengthSpinner;

	public JSpinner neutralSpinner;

	public JToggleButton pickNeutralButton;

	private JButton automaticNeutralButton;

	public JSpinner highlightSpinner;

	public JSpinner shadowSpinner;

	/**
	 * Its disabled state marks a running interactive session; actionPerformed disables it and
	 * isInteractiveRunning and the image browse action test it.
	 */
	protected JButton interactiveButton;

	private BrowseInteriorPreviewAction browsePreviewAction = new BrowseInteriorPreviewAction(
			this);

	private BrowseInteriorImageAction browseImageAction = new BrowseInteriorImageAction(
			this);

	private MessageFormat requiredFormat;

	private MessageFormat invalidFormat;

	/**
	 * Preview text captured on focus gain, so focusLost reloads the image only when the text
	 * really changed.
	 */
	private String lastPreviewPath;

	private StatusMessage keyStatus = new StatusMessage();

	private StatusMessage nameStatus = new StatusMessage();

	private StatusMessage imageStatus = new StatusMessage();

	private StatusMessage galleryDirStatus = new StatusMessage();

	private StatusMessage cameraPositionStatus = new StatusMessage();

	private StatusMessage cameraOrientationStatus = new StatusMessage();

	/**
	 * Handed to setStatuses in this order after every validation; a new checked field must join
	 * this array to be reported.
	 */
	private StatusMessage statuses[] = new StatusMessage[] { keyStatus,
			nameStatus, imageStatus, galleryDirStatus, cameraPositionStatus,
			cameraOrientationStatus };

	/**
	 * @wbp.parser.constructor
	 */
	public EditInteriorItemDialog(JFrame parent, ValueItem item, boolean copy,
			InteriorManager project) {
		// The two message formats must exist before initialize, because validateInputs, run from
		// afterLayout, formats its errors with them.
		super(parent, true);
		requiredFormat = new MessageFormat(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.error.no_field"));
		invalidFormat = new MessageFormat(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.error.invalid_field"));
		initialize(item, copy, project);
	}

	public EditInteriorItemDialog(JDialog parent, ValueItem item, boolean copy,
			InteriorManager project) {
		super(parent, true);
		requiredFormat = new MessageFormat(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.error.no_field"));
		invalidFormat = new MessageFormat(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.error.invalid_field"));
		initialize(item, copy, project);
	}

	private void initialize(ValueItem item, boolean copy,
			InteriorManager project) {
		this.item = item;
		this.project = project;
		// A null item always means add (1), even when copy is true; otherwise copy selects 3 and
		// plain edit 2.
		this.mode = (item == null ? 1 : (copy ? 3 : 2));
	}

	@Override
	protected final Dimension computePreferredSize() {
		Dimension defaultSize;
		pack();
		defaultSize = this.getSize();
		defaultSize.width = 550;
		if (defaultSize.height < 600)
			defaultSize.height = 600;
		return defaultSize;
	}

	public final ValueItem getItem() {
		return item;
	}

	public final void enableKeyEditing(boolean enable) {
		keyEditable = enable;
	}

	public final String getKey() {
		return keyField.getText();
	}

	@Override
	protected final void onOpen() {
		// Copy mode shares the add title because it produces a new item.
		if (mode == 2) {
			setTitle(ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.changeItem.title"));
		} else {
			setTitle(ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.addItem.title"));
		}

		setHeader(
				ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.header.text"),
				ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.header.description"),
				loadIcon(ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.header.icon")),
				80);
	}

	@Override
	protected final JComponent createContent() {
		GridBagConstraints gbc;
		JPanel panel = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
		gbc.insets.bottom = 5;
		gbc.anchor = GridBagConstraints.WEST;

		previewLabel = new JLabel();
		// The preview label spans the full width of the first row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(previewLabel, gbc);

		// attributes
		JLabel keyLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.key"));
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(keyLabel, gbc);
		keyField = new JTextField(1);
		gbc.gridx++;
		gbc.weightx = 1;
		panel.add(keyField, gbc);

		JLabel nameLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.name"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		gbc.insets.bottom = 10;
		panel.add(nameLabel, gbc);

		nameField = new JTextField(1);
		gbc.gridx++;
		panel.add(nameField, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JSeparator(), gbc);

		// image fields
		JLabel imageLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.preview"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.bottom = 5;
		panel.add(imageLabel, gbc);
		previewField = new JTextField(1);
		gbc.gridx++;
		panel.add(previewField, gbc);
		previewBrowseButton = new JButton(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.preview.browse.text"));
		previewBrowseButton.addActionListener(browsePreviewAction);
		// Browse buttons sit in column 5 spanning two cells, with a 10-pixel left gap that the
		// next row resets to 0.
		gbc.gridx = 5;
		gbc.gridwidth = 2;
		gbc.insets.left = 10;
		panel.add(previewBrowseButton, gbc);

		JLabel imageLabel2 = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.image"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.left = 0;
		gbc.insets.bottom = 10;
		panel.add(imageLabel2, gbc);
		imageField = new JTextField(1);
		gbc.gridx++;
		panel.add(imageField, gbc);
		imageBrowseButton = new JButton(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.image.browse.text"));
		imageBrowseButton.addActionListener(browseImageAction);
		gbc.gridx = 5;
		gbc.gridwidth = 2;
		gbc.insets.left = 10;
		panel.add(imageBrowseButton, gbc);

		// The assortment manager's configuration is preferred when one exists, falling back to the
		// global ApplicationConfig.
		ApplicationConfig config = AssortmentManager.instance != null
				? ((AssortmentManager) AssortmentManager.instance).getConfig()
				: ApplicationConfig.instance;
		// Boolean.valueOf yields false for a missing property or any text other than "true" in any
		// case, so the extended rows stay hidden by default.
		boolean enablePEFeatures = Boolean.valueOf(
				config.getPropertyM("License.enable_pe")).booleanValue();

		// camera fields
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(new JSeparator(), gbc);
		}
		JLabel cameraPositionLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.camera.position"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.bottom = 5;
		if (enablePEFeatures) {
			panel.add(cameraPositionLabel, gbc);
		}
		cameraPositionField = new JTextField(1);
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cameraPositionField, gbc);
		}
		interactiveButton = new JButton(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.interactive"));
		interactiveButton.addActionListener(this);
		gbc.gridx = 5;
		gbc.gridwidth = 2;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(interactiveButton, gbc);
		}

		JLabel cameraOrientationLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.camera.orientation"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(cameraOrientationLabel, gbc);
		}
		cameraOrientationField = new JTextField(1);
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cameraOrientationField, gbc);
		}
		rotateButton = new JButton("90");
		// Without a host there is nothing to rotate, so the button is hidden rather than left
		// without a listener.
		if (host == null) {
			rotateButton.setVisible(false);
		} else {
			rotateButton.addActionListener(host.rotateAction);
		}
		gbc.gridx = 5;
		gbc.gridwidth = 2;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(rotateButton, gbc);
		}

		JLabel fovLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.camera.fov"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.left = 0;
		gbc.insets.bottom = 10;
		if (enablePEFeatures) {
			panel.add(fovLabel, gbc);
		}
		// Field of view defaults to 60 within 1 to 359 in steps of 5; applyToItem stores no value
		// when it equals that 60.
		fovSpinner = new JSpinner(new UndoableSpinnerModel(host, 60, 1, 359, 5));
		fovSpinner.setToolTipText(fovLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(fovSpinner, gbc);
		}
		// Shows the default next to the spinner in the user's number format.
		JLabel defaultFOVLabel = new JLabel("("
				+ NumberFormat.getInstance().format(60.0) + ")");
		gbc.gridx = 5;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(defaultFOVLabel, gbc);
		}

		croppedCheckBox = new JCheckBox(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.cropped_image"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.insets.left = 0;
		gbc.insets.bottom = 5;
		if (enablePEFeatures) {
			panel.add(croppedCheckBox, gbc);
		}

		JLabel cropXLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.x"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		if (enablePEFeatures) {
			panel.add(cropXLabel, gbc);
		}
		// The crop spinners use the model's own default range.
		cropXSpinner = new JSpinner(new UndoableSpinnerModel(host));
		cropXSpinner.setToolTipText(cropXLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cropXSpinner, gbc);
		}

		JLabel cropYLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.y"));
		gbc.gridx = 0;
		gbc.gridy++;
		if (enablePEFeatures) {
			panel.add(cropYLabel, gbc);
		}
		cropYSpinner = new JSpinner(new UndoableSpinnerModel(host));
		cropYSpinner.setToolTipText(cropYLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cropYSpinner, gbc);
		}

		JLabel cropWidthLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.canvas_width"));
		gbc.gridx = 0;
		gbc.gridy++;
		if (enablePEFeatures) {
			panel.add(cropWidthLabel, gbc);
		}
		cropWidthSpinner = new JSpinner(new UndoableSpinnerModel(host));
		cropWidthSpinner.setToolTipText(cropWidthLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cropWidthSpinner, gbc);
		}

		JLabel cropHeightLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.canvas_height"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.bottom = 10;
		if (enablePEFeatures) {
			panel.add(cropHeightLabel, gbc);
		}
		cropHeightSpinner = new JSpinner(new UndoableSpinnerModel(host));
		cropHeightSpinner.setToolTipText(cropHeightLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(cropHeightSpinner, gbc);
		}

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		if (enablePEFeatures) {
			panel.add(new JSeparator(), gbc);
		}

		JLabel floorWidthLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.floor.width"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.bottom = 5;
		if (enablePEFeatures) {
			panel.add(floorWidthLabel, gbc);
		}
		// Floor width and length default to 4.0 and move in quarter steps between 0.25 and 250.0.
		floorWidthSpinner = new JSpinner(new UndoableSpinnerModel(host, 4.0, 0.25,
				250.0, 0.25));
		floorWidthSpinner.setToolTipText(floorWidthLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(floorWidthSpinner, gbc);
		}

		JLabel floorLengthLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.floor.length"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.bottom = 10;
		if (enablePEFeatures) {
			panel.add(floorLengthLabel, gbc);
		}
		floorLengthSpinner = new JSpinner(new UndoableSpinnerModel(host, 4.0,
				0.25, 250.0, 0.25));
		floorLengthSpinner.setToolTipText(floorLengthLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(floorLengthSpinner, gbc);
		}

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(new JSeparator(), gbc);
		}

		JLabel neutralLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.image.neutral"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets.bottom = 5;
		if (enablePEFeatures) {
			panel.add(neutralLabel, gbc);
		}
		// Neutral level defaults to 128 within 0 to 255; applyToItem drops the property at 128.
		neutralSpinner = new JSpinner(new UndoableSpinnerModel(host, 128, 0,
				255, 1));
		neutralSpinner.setToolTipText(neutralLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(neutralSpinner, gbc);
		}

		JLabel defaultNeutralLabel = new JLabel("("
				+ NumberFormat.getInstance().format(128L) + ")");
		gbc.gridx = 5;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(defaultNeutralLabel, gbc);
		}

		JToolBar neutralFillToolbar = new JToolBar();
		neutralFillToolbar.setFloatable(false);
		// Column 6, right of the default-value label, holds the neutral tool buttons.
		gbc.gridx++;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(neutralFillToolbar, gbc);
		}

		Icon pickNeutralIcon = loadIcon(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.pickNeutral.icon"));
		pickNeutralButton = new JToggleButton(pickNeutralIcon);
		pickNeutralButton.setToolTipText(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.pickNeutral.tooltip"));
		if (host == null) {
			pickNeutralButton.setVisible(false);
		} else {
			pickNeutralButton.addActionListener(host.neutralPickTool);
		}
		if (enablePEFeatures) {
			neutralFillToolbar.add(pickNeutralButton);
		}

		Icon automaticNeutralIcon = loadIcon(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.automaticNeutral.icon"));
		automaticNeutralButton = new JButton(automaticNeutralIcon);
		automaticNeutralButton.setToolTipText(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.automaticNeutral.tooltip"));
		if (host == null) {
			automaticNeutralButton.setVisible(false);
		} else {
			automaticNeutralButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					host.centerHeight();
				}
			});
		}
		if (enablePEFeatures) {
			neutralFillToolbar.add(automaticNeutralButton);
		}

		JLabel highlightLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.image.highlight"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(highlightLabel, gbc);
		}
		// Highlight runs from 0 to 1 in steps of 0.2 with default 1; shadow below runs from 0.001
		// to 10.
		highlightSpinner = new JSpinner(new UndoableSpinnerModel(host, 1.0, 0.0, 1.0,
				0.2));
		highlightSpinner.setToolTipText(highlightLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(highlightSpinner, gbc);
		}
		JLabel defaultHighlightLabel = new JLabel("("
				+ NumberFormat.getInstance().format(1.0) + ")");
		gbc.gridx = 5;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(defaultHighlightLabel, gbc);
		}

		JLabel shadowLabel = new JLabel(ApplicationConfig
				.getLocalizedString("EditInteriorItemDialog.image.shadow"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.left = 0;
		if (enablePEFeatures) {
			panel.add(shadowLabel, gbc);
		}
		shadowSpinner = new JSpinner(new UndoableSpinnerModel(host, 1.0, 0.001,
				10.0, 0.2));
		shadowSpinner.setToolTipText(shadowLabel.getToolTipText());
		gbc.gridx++;
		if (enablePEFeatures) {
			panel.add(shadowSpinner, gbc);
		}
		JLabel defaultShadowLabel = new JLabel("("
				+ NumberFormat.getInstance().format(1.0) + ")");
		gbc.gridx = 5;
		gbc.insets.left = 10;
		if (enablePEFeatures) {
			panel.add(defaultShadowLabel, gbc);
		}

		gbc.gridx = 0;
		gbc.gridy++;
		// The glue takes all spare vertical space, keeping the rows packed at the top.
		gbc.weighty = 1.0;
		gbc.insets.left = 0;
		panel.add(Box.createVerticalGlue(), gbc);

		return panel;
	}

	/**
	 * Resolves against getGalleryPath, while loadImage and the gallery check use getGalleryDir.
	 */
	public final File getImageFile() {
		String name = imageField.getText();
		return new File(project.getGalleryPath(), name);
	}

	/**
	 * Returns null for an empty name, for a read error (logged as severe) and for a file ImageIO
	 * cannot decode, which ImageIO.read reports by returning null.
	 */
	private Image loadImage(boolean filesystem, String name) {
		Image image = null;
		if (name == null || name.length() == 0)
			return image;
		File f = null;
		f = new File(project.getGalleryDir(), name);

		try {
			image = ImageIO.read(f);
		} catch (IOException e) {
			log.log(Level.SEVERE, "error reading image " + f, e);
		}
		return image;
	}

	/**
	 * A null image switches the label to a black-bordered "no preview" text.
	 */
	private void showPreview(Image image) {
		if (image != null) {
			previewLabel.setIcon(new ImageIcon(image));
			previewLabel.setBorder(null);
			previewLabel.setText(null);
		} else {
			previewLabel.setIcon(null);
			previewLabel.setBorder(new LineBorder(Color.black));
			previewLabel.setText(ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.no_preview"));
		}
	}

	/**
	 * Returns null when cropping is unchecked, which applyToItem stores as an absent tile-data
	 * property.
	 */
	public final Rectangle getCropRectangle() {
		if (croppedCheckBox.isSelected()) {
			Rectangle r = new Rectangle();
			r.x = ((Number) cropXSpinner.getValue()).intValue();
			r.y = ((Number) cropYSpinner.getValue()).intValue();
			r.width = ((Number) cropWidthSpinner.getValue()).intValue();
			r.height = ((Number) cropHeightSpinner.getValue()).intValue();
			return r;
		}
		return null;
	}

	protected void setCropFieldsEnabled(boolean enabled, boolean update) {
		cropXSpinner.setEnabled(enabled);
		cropYSpinner.setEnabled(enabled);
		cropWidthSpinner.setEnabled(enabled);
		cropHeightSpinner.setEnabled(enabled);
	}

	/**
	 * Empty position or orientation text leaves the item's existing property untouched.
	 * Unparseable text throws NumberFormatException here, so callers rely on validateInputs having
	 * rejected it. Default-valued settings are stored as null.
	 */
	protected void applyToItem(ValueItem v) {
		String s;
		v.setName(nameField.getText());
		// Paths are stored with '/' separators, e.g. "rooms\kitchen.jpg" on Windows becomes
		// "rooms/kitchen.jpg".
		v.setImage(0, previewField.getText().replace(File.separatorChar, '/'));
		v.setImage(1, imageField.getText().replace(File.separatorChar, '/'));
		if ((s = cameraPositionField.getText()) != null && s.length() > 0)
			v.setProperty("position", CoordinateText.parsePoint3f(s));
		if ((s = cameraOrientationField.getText()) != null && s.length() > 0)
			v.setProperty("orientation", CoordinateText.parseRotation(s));

		// A value of 60 is stored as null and anything else as a Double, e.g. 75 becomes 75.0; a
		// non-number value is also stored as null.
		Object obj = fovSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number) {
				double d = ((Number) obj).doubleValue();
				if (d == 60.0)
					obj = null;
				else
					obj = new Double(d);
			} else
				obj = null;
		}
		v.setProperty("fov", obj);

		v.setProperty("tile-data", getCropRectangle());

		obj = floorWidthSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number)
				obj = new Double(((Number) obj).doubleValue());
			else
				obj = null;
		}
		v.setProperty("width", obj);

		obj = floorLengthSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number)
				obj = new Double(((Number) obj).doubleValue());
			else
				obj = null;
		}
		v.setProperty("length", obj);

		// 128 is stored as null, 0 as 1e-05 instead of zero, and e.g. 200 as 200.0.
		obj = neutralSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number) {
				int i = ((Number) obj).intValue();
				if (i == 128)
					obj = null;
				else if (i == 0)
					obj = new Double(1e-05);
				else
					obj = new Double(i);
			} else
				obj = null;
		}
		v.setProperty("neutral", obj);

		obj = highlightSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number) {
				// The comparison is done on the float value, so e.g. 0.6 is stored as the Double
				// widened from float 0.6, about 0.6000000238.
				float f = ((Number) obj).floatValue();
				if (f == 1)
					obj = null;
				else if (f == 0)
					obj = new Double(1e-05);
				else
					obj = new Double(f);
			} else
				obj = null;
		}
		v.setProperty("highlight", obj);

		obj = shadowSpinner.getValue();
		if (obj != null) {
			if (obj instanceof Number) {
				float f = ((Number) obj).floatValue();
				if (f == 1)
					obj = null;
				else if (f == 0)
					obj = new Double(1e-05);
				else
					obj = new Double(f);
			} else
				obj = null;
		}
		v.setProperty("shadow", obj);
	}

	/**
	 * Recomputes every status from the current field texts and publishes them with setStatuses.
	 * Every document change and preview refresh calls it.
	 */
	final void validateInputs() {
		String s;

		// Keys are only checked when they can change: in add and copy mode, or in edit mode when
		// keyEditable is set.
		if (mode != 2 || keyEditable) {
			if ((s = keyField.getText()) == null || s.equals("")) {
				keyStatus.setError(requiredFormat.format(new Object[] { ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.key") }));
			} else {
				PriceItem dup = project.getCatalog().getDataStore()
						.findItem(new Identifier(s));
				// The category lookup only runs for a new item or a changed key. Editing "oak"
				// without renaming it finds itself as dup and no category, so the key passes.
				boolean found0 = item == null
						|| !item.getDefinition().getIdentifier().equals(s);
				NamedMarker m = found0 ? project.getCatalog().getCatalogState()
						.getCategory(new Identifier(s)) : null;

				// A key is taken if another item already has it or a catalog category uses the
				// same identifier.
				if ((dup == null || dup == item) && m == null) {
					keyStatus.clear();
				} else {
					keyStatus.setError(ApplicationConfig
							.getLocalizedString("EditInteriorItemDialog.error.duplicate_key"));
				}
			}
		}
		if ((s = nameField.getText()) == null || s.equals("")) {
			nameStatus.setError(requiredFormat.format(new Object[] { ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.name") }));
		} else {
			nameStatus.clear();
		}
		if ((s = imageField.getText()) == null || s.equals("")) {
			imageStatus.setError(requiredFormat
					.format(new Object[] { ApplicationConfig
							.getLocalizedString("EditInteriorItemDialog.image") }));
		} else {
			imageStatus.clear();
		}

		// An absolute preview or image path means the file lies outside the gallery; an empty
		// field gives a relative File and is not counted.
		int absolutePaths = 0;
		File f;
		f = new File(previewField.getText());
		if (f.isAbsolute())
			absolutePaths++;
		f = new File(imageField.getText());
		if (f.isAbsolute())
			absolutePaths++;
		if (absolutePaths > 0) {
			Object[] args = new Object[] { new File(
					project.getGalleryDir()).getAbsolutePath() };
			galleryDirStatus.setError(MessageFormat.format(ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.error.not_in_gallery_dir"), args));
		} else {
			galleryDirStatus.clear();
		}

		// Camera position and orientation are required and must parse, even when their rows are
		// hidden; afterLayout's defaults keep them valid in that case.
		if ((s = cameraPositionField.getText()) == null || s.equals("")) {
			cameraPositionStatus.setError(requiredFormat.format(new Object[] { ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.camera.position") }));
		} else {
			try {
				CoordinateText.parsePoint3f(s);
				cameraPositionStatus.clear();
			} catch (NumberFormatException e) {
				cameraPositionStatus.setError(invalidFormat.format(new Object[] { ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.camera.position") }));
			}
		}
		if ((s = cameraOrientationField.getText()) == null || s.equals("")) {
			cameraOrientationStatus.setError(requiredFormat.format(new Object[] { ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.camera.orientation") }));
		} else {
			try {
				CoordinateText.parseRotation(s);
				cameraOrientationStatus.clear();
			} catch (NumberFormatException e) {
				cameraOrientationStatus.setError(invalidFormat.format(new Object[] { ApplicationConfig
						.getLocalizedString("EditInteriorItemDialog.camera.orientation") }));
			}
		}

		setStatuses(statuses);
	}

	@Override
	protected final void afterLayout() {
		Vector32 p = null;
		AxisAngle2 aa = null;
		Double fov = null;
		Rectangle r = null;
		Double width = null;
		Double length = null;
		Double neutral = null;
		Double highlight = null;
		Double shadow = null;
		if (item != null) {
			keyField.setText(item.getDefinition().getIdentifier());
			nameField.setText(item.getName());
			previewField.setText(item.getKeyName(0));
			imageField.setText(item.getKeyName(1));
			// The stored properties must have exactly these types, or the casts throw
			// ClassCastException.
			p = (Vector32) item.getProperty("position");
			aa = (AxisAngle2) item.getProperty("orientation");
			fov = (Double) item.getProperty("fov");
			r = (Rectangle) item.getProperty("tile-data");
			width = (Double) item.getProperty("width");
			length = (Double) item.getProperty("length");
			neutral = (Double) item.getProperty("neutral");
			highlight = (Double) item.getProperty("highlight");
			shadow = (Double) item.getProperty("shadow");
		}

		showPreview(loadImage(true, previewField.getText()));

		// A new item starts with the camera at (0, 1.8, 3) and a fixed default orientation.
		p = p != null ? p : new Vector32(0, 1.8f, 3);
		aa = aa != null ? aa : new AxisAngle2(0.9f, -0.4324709f, -0.047768686f,
				-0.24411167f);
		cameraPositionField.setText(CoordinateText.formatPoint3f(p));
		cameraOrientationField.setText(CoordinateText.formatRotation(aa));

		if (fov != null) {
			fovSpinner.setValue(fov);
		}

		croppedCheckBox.setSelected(r != null);
		if (r != null) {
			cropXSpinner.setValue(r.x);
			cropYSpinner.setValue(r.y);
			cropWidthSpinner.setValue(r.width);
			cropHeightSpinner.setValue(r.height);
		}

		if (width != null) {
			floorWidthSpinner.setValue(width);
		}
		if (length != null) {
			floorLengthSpinner.setValue(length);
		}

		if (neutral != null) {
			neutralSpinner.setValue(neutral);
		}
		if (highlight != null) {
			highlightSpinner.setValue(highlight);
		}
		if (shadow != null) {
			shadowSpinner.setValue(shadow);
		}

		// Copying drops the source item, so store builds a new one. It gives the copy a key from
		// uniqueKey and a name made from the copy template.
		if (mode == 3) {
			item = null;
			String key = project.uniqueKey(keyField.getText());
			keyField.setText(key);
			String name = nameField.getText();
			String newName = MessageFormat.format(ApplicationConfig
					.getLocalizedString("EditInteriorItemDialog.copy.template"), name);
			nameField.setText(newName);
		} else if (mode == 2 && !keyEditable) {
			keyField.setEnabled(false);
		}
		validateInputs();
		// In add and copy mode the errors of the still-incomplete form are computed but the
		// message line is cleared. In edit mode existing problems show at once.
		if (mode != 2) {
			setErrorMessage(null);
		}

		keyField.getDocument().addDocumentListener(this);
		nameField.getDocument().addDocumentListener(this);
		// The preview uses a focus listener rather than a document listener, so the image is
		// reloaded once when the field is left instead of on every keystroke.
		previewField.addFocusListener(this);
		imageField.getDocument().addDocumentListener(this);
		cameraPositionField.getDocument().addDocumentListener(this);
		cameraOrientationField.getDocument().addDocumentListener(this);

		croppedCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setCropFieldsEnabled(croppedCheckBox.isSelected(), true);
			}
		});
		// Sets the initial enabled state of the crop spinners from the loaded item; the listener
		// above keeps it in step afterwards.
		setCropFieldsEnabled(croppedCheckBox.isSelected(), false);
	}

	@Override
	public void close() {
		// Removes the same listeners afterLayout attached, so the fields no longer call back into
		// the closed dialog.
		keyField.getDocument().removeDocumentListener(this);
		nameField.getDocument().removeDocumentListener(this);
		previewField.removeFocusListener(this);
		imageField.getDocument().removeDocumentListener(this);
		cameraPositionField.getDocument().removeDocumentListener(this);
		cameraOrientationField.getDocument().removeDocumentListener(this);

		super.close();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	public final boolean isInteractiveRunning() {
		if (!interactiveButton.isEnabled()) {
			return true;
		} else
			return false;
	}

	/**
	 * A new item is created with the key text as its identifier. Only an existing item has its
	 * scene floor resized, after applyToItem has set the new width and length.
	 */
	public final void store() {
		boolean isNew = false;
		if ((isNew = item == null)) {
			item = new ValueItem(keyField.getText());
		}
		applyToItem(item);
		if (!isNew) {
			updateSceneBounds(item);
		}
	}

	@Override
	public final void confirm() {
		store();
		super.confirm();
	}

	/**
	 * Finds the item's scene and resizes its first ground shape to the floor size, centred on the
	 * origin. For example, 4 by 5 gives a rectangle at (-2, -2.5) of size 4 by 5. It does nothing
	 * without a scene or a ground shape, and it needs width and length set as Doubles, as
	 * applyToItem does.
	 */
	public final void updateSceneBounds(ValueItem v) {
		EmptyItem scene = null;
		if ((scene = (EmptyItem) v.getProperty("scene")) != null) {
			DrawingShape floor;
			if ((floor = findFloorNode(scene)) == null)
				return;
			Double width = (Double) v.getProperty("width");
			Double length = (Double) v.getProperty("length");
			floor.setShape(new Rectangle2D.Double(-width / 2, -length / 2,
					width, length));
			floor.updateClipAreas();
		}
	}

	/**
	 * Depth-first search through nested DrawingShape children only, returning the first ground
	 * curve. Every child is cast to SceneGraphNode.
	 */
	private DrawingShape findFloorNode(CompositeNode comp) {
		for (Iterator iter = comp.getChildren().iterator(); iter.hasNext();) {
			SceneGraphNode node = null;
			if ((node = (SceneGraphNode) iter.next()) instanceof DrawingShape) {
				DrawingShape curve = (DrawingShape) node;
				if (curve.isGround()) {
					return curve;
				} else {
					if ((curve = findFloorNode(curve)) != null)
						return curve;
				}
			}
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Disabling the button first marks the interactive session as running before the dialog
		// confirms and stores the item.
		if (src == interactiveButton) {
			interactiveButton.setEnabled(false);
			confirm();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		validateInputs();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		validateInputs();
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (e.getSource() == previewField) {
			lastPreviewPath = previewField.getText();
			// An empty string stands in for null so focusLost can call equals on it.
			if (lastPreviewPath == null) {
				lastPreviewPath = "";
			}
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// lastPreviewPath is set by focusGained, which runs before any focus loss of the same
		// field.
		if (e.getSource() == previewField
				&& !lastPreviewPath.equals(previewField.getText())) {
			refreshPreview();
		}
	}

	protected final void refreshPreview() {
		showPreview(loadImage(true, previewField.getText()));
		validateInputs();
	}

	/**
	 * Used by BrowseInteriorPreviewAction to allow jpg, jpeg, png and gif previews.
	 */
	public static FileExtensionFilter createImageFilter() {
		String[] formats = new String[] { "jpg", "jpeg", "png", "gif" };
		FileExtensionFilter ff = new FileExtensionFilter(formats);
		return ff;
	}

}
