/*
 * Modal dialog that creates a new render project when given null, or edits an existing one.
 * createContent builds the form, and afterLayout fills it from the project by pulling the
 * PixelSamples and ShadingRate lines out of its template. Every text change in the folder or name
 * field reruns validateInput. confirm creates the project from the folder when needed, then
 * applyToProject writes the name, the description and a template rebuilt from the two spinner
 * values plus the text area's lines.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.RenderProject;
import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import esign.TitleAreaDialog;
import esign.StatusMessage;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public final class EditRenderProjectDialog extends TitleAreaDialog implements FocusListener, DocumentListener {

	private RenderProject project;
	/**
	 * 1 when adding a new project, 2 when changing an existing one.
	 */
	private int mode;
	private BrowseListener browseListener;
	private JButton browseButton;
	JTextField folderField;
	private JTextField nameField;
	private JTextField descriptionField;
	private JSpinner pixelSamplesSpinner;
	private JSpinner shadingRateSpinner;
	private JTextArea templateArea;
	private StatusMessage folderValidator;
	private StatusMessage nameValidator;
	/**
	 * Both status messages, handed over together so the dialog reflects the folder and name checks
	 * at once.
	 */
	private StatusMessage[] validators;
	private String previousFolder;

	public EditRenderProjectDialog(JFrame owner, RenderProject project) {
		super(owner, true);
		this.browseListener = new BrowseListener(this);
		this.folderValidator = new StatusMessage();
		this.nameValidator = new StatusMessage();
		this.validators = new StatusMessage[]{this.folderValidator, this.nameValidator};
		this.project = project;
		// A null project selects add mode (1); the project object itself is only created later, in
		// confirm.
		this.mode = project == null ? 1 : 2;
	}

	@Override
	protected final Dimension computePreferredSize() {
		// Keeps the current size but raises it to at least 550 by 600; e.g. 500 by 700 becomes 550
		// by 700.
		Dimension dim = getSize();
		if(dim.width < 550) {
			dim.width = 550;
		}
		if(dim.height < 600) {
			dim.height = 600;
		}
		return dim;
	}

	public final RenderProject getProject() {
		return this.project;
	}

	@Override
	protected final void onOpen() {
		String title;
		if(this.mode == 2) {
			title = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.changeProject.title");
		} else {
			title = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.addProject.title");
		}
		setTitle(title);
		String headerText = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.header.text");
		String headerDescription = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.header.description");
		String iconName = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.header.icon");
		setHeader(headerText, headerDescription, loadIcon(iconName), 80);
	}

	@Override
	protected final JComponent createContent() {
		
		// create form layout
		JPanel panel = new JPanel();
		// Three columns for label, gap and growing field. Add mode appends a gap and a fifth
		// column for the browse button beside the folder field.
		StringBuilder spec = new StringBuilder("pref, 3dlu, fill:pref:grow");
		if(this.mode == 1) {
			spec.append(", 6dlu, pref");
		}
		FormLayout layout = new FormLayout(spec.toString());
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
		CellConstraints cc = new CellConstraints();

		// create and append field
		// for the project folder
		this.folderField = new JTextField(1);
		if(this.mode == 1) {
			this.folderField.getDocument().addDocumentListener(this);
			String label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.folder");
			builder.append(label, this.folderField);
			
			label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.folder.browse.text");
			this.browseButton = new JButton(label);
			this.browseButton.addActionListener(this.browseListener);
			builder.append(this.browseButton);
			builder.appendSeparator();
			builder.nextLine();
		}

		// create and append fields
		// for the project name and the description
		this.nameField = new JTextField();
		this.nameField.getDocument().addDocumentListener(this);
		String label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.name");
		builder.append(label, this.nameField, true);
		this.descriptionField = new JTextField();
		label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.description");
		builder.append(label, this.descriptionField, true);
		
		builder.appendSeparator();
		builder.nextLine();

		// create and append spinner
		// for the pixel samples option
		NullableSpinnerModel numberModel = new NullableSpinnerModel(1, 1, 100000, 1);
		this.pixelSamplesSpinner = createSpinner(numberModel);
		label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.pixelSamples");
		builder.append(label, this.pixelSamplesSpinner, true);
		// create and append spinner
		// for the shading rate option
		numberModel = new NullableSpinnerModel(1.0, 0.0, 100000.0, 0.1);
		this.shadingRateSpinner = createSpinner(numberModel);
		label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.shadingRate");
		builder.append(label, this.shadingRateSpinner, true);

		// create and append text area
		// for the template code
		this.templateArea = new JTextArea();
		JScrollPane scroller = new JScrollPane(this.templateArea);
		label = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.templateCode");
		builder.append(label);
		// The extra growing row lets the template scroller span two rows and take all leftover
		// height.
		builder.appendRow(new RowSpec("0:grow"));
		builder.add(scroller, cc.xywh(builder.getColumn(), builder.getRow(), 1, 2, CellConstraints.FILL, CellConstraints.FILL));

		return panel;
	}

	/**
	 * In add mode, an empty folder path clears the folder error, and only a non-empty path that
	 * does not exist on disk sets it. The name error is set while the name text is empty. Mode 2
	 * leaves the folder status untouched.
	 */
	private void validateInput() {
		if(this.mode != 2) {
			// test if the specified file exists
			File file;
			String path = this.folderField.getText();
			if(path != null && path.length() > 0) {
				file = new File(path);
			} else {
				file = null;
			}
			if(file != null && !file.exists()) {
				Object[] args = new Object[]{path};
				String message = ApplicationConfig.getLocalizedString("EditRenderProjectDialog.error.file_not_found");
				this.folderValidator.setError(MessageFormat.format(message, args));
			} else {
				this.folderValidator.clear();
			}
		}
		// check whether a name has been specified
		String name = this.nameField.getText();
		if(name == null || name.equals("")) {
			this.nameValidator.setError(ApplicationConfig.getLocalizedString("EditRenderProjectDialog.error.no_name"));
		} else {
			this.nameValidator.clear();
		}
		// Hands both statuses to the dialog together after every check.
		setStatuses(this.validators);
	}

	@Override
	protected final void afterLayout() {
		if(this.project != null) {
			// fill fields with project data
			this.folderField.setText(this.project.getDirectory().getPath());
			this.nameField.setText(this.project.getName());
			this.descriptionField.setText(this.project.getDescription());
			
			// The template is copied into a new list, so removing the option lines below does not
			// change the project's own list.
			List lines = new ArrayList();
			if(this.project.getTemplate() != null) {
				lines.addAll(this.project.getTemplate());
			}
			
			// get pixel samples
			String option = this.project.removeLineWithPrefix(lines, "PixelSamples");
			// Only the first space-separated token is parsed, as a double truncated to an int;
			// e.g. "4 4" gives 4 and "2.7" gives 2. Unparsable text leaves the spinner empty.
			if(option != null) {
				option = option.trim();
				int index = option.indexOf(' ');
				if(index != -1) {
					option = option.substring(0, index);
				}
				Integer value = null;
				try {
					Double d = new Double(option);
					value = d.intValue();
				} catch(NumberFormatException ex) { /* ignore */ }
				this.pixelSamplesSpinner.setValue(value);
			} else {
				// show empty spinner
				this.pixelSamplesSpinner.setValue(null);
			}
			
			// get shading rate
			option = this.project.removeLineWithPrefix(lines, "ShadingRate");
			// The whole trimmed text is parsed as one double; unparsable text also empties the
			// spinner.
			if(option != null) {
				option = option.trim();
				Double value = null;
				try {
					value = new Double(option);
				} catch(NumberFormatException ex) { /* ignore */ }
				this.shadingRateSpinner.setValue(value);
			} else {
				// show empty spinner
				this.shadingRateSpinner.setValue(null);
			}
			
			// get other template code
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			Iterator iter = lines.iterator();
			while(iter.hasNext()) {
				String line = (String) iter.next();
				if(stringWriter.getBuffer().length() > 0) {
					writer.println();
				}
				writer.print(line);
			}
			writer.close();
			this.templateArea.setText(stringWriter.toString());
		} else {
			// For a new project both spinners start empty, so no option line is written unless the
			// user sets one.
			this.pixelSamplesSpinner.setValue(null);
			this.shadingRateSpinner.setValue(null);
		}
		
		// The folder is disabled for an existing project because confirm only reads it when
		// creating a new one.
		if(this.mode != 1) {
			if(this.mode == 2) {
				// disable folder field within project properties
				this.folderField.setEnabled(false);
			}
		}
		validateInput();
		// In add mode the empty name already fails validation, and the error message is cleared
		// right after, so the dialog opens without one.
		if(this.mode != 2) {
			setErrorMessage(null);
		}
	}

	@Override
	public final void confirm() {
		// In add mode the project file is project.xml inside the typed folder; e.g. folder renders
		// gives renders/project.xml.
		if(this.project == null) {
			File folder = new File(this.folderField.getText());
			File projectFile = new File(folder, "project.xml");
			this.project = new RenderProject(projectFile);
		}
		applyToProject(this.project);
		super.confirm();
	}

	private void applyToProject(RenderProject project) {
		String option;

		// Empty name or description text is stored as null, not as an empty string.
		project.setName(emptyToNull(this.nameField.getText()));
		project.setDescription(emptyToNull(this.descriptionField.getText()));
		
		// The template is rebuilt from scratch, with option lines first and then the text area's
		// lines, replacing the project's previous template.
		List list = new ArrayList();
		// add pixel samples
		Object value = this.pixelSamplesSpinner.getValue();
		// An emptied spinner writes no line; e.g. 4 gives "PixelSamples 4 4".
		if(value != null) {
			// the same value is written for both directions
			option = "PixelSamples " + value + " " + value;
			list.add(option);
		}
		// add shading rate
		value = this.shadingRateSpinner.getValue();
		// e.g. 0.5 gives "ShadingRate 0.5"; null writes nothing.
		if(value != null) {
			option = "ShadingRate " + value;
			list.add(option);
		}

		// split template code into lines and skip leading empty lines
		String template = this.templateArea.getText();
		if(template != null) {
			try {
				BufferedReader reader = new BufferedReader(new StringReader(template));
				String line;
				int lineIndex = 0;
				while((line = reader.readLine()) != null) {
					String trimmed = line.trim();
					// Every line is trimmed, but only the very first line is dropped when blank;
					// e.g. the text "\n\nx" gives ["", "x"].
					if(lineIndex > 0 || trimmed.length() > 0) {
						list.add(trimmed);
					}
					lineIndex++;
				}
				reader.close();
			} catch(IOException ex) { /* ignore */ }
		}
		project.setTemplate(list);
	}

	/**
	 * Only the exact empty string becomes null; whitespace-only text is kept as is.
	 */
	private static String emptyToNull(String text) {
		if(text != null && text.length() == 0) {
			text = null;
		}
		return text;
	}

	/**
	 * Attribute changes do not alter the text, so no validation is needed.
	 */
	@Override
	public final void changedUpdate(DocumentEvent e) {
		// ignore
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Each typed or deleted character in the folder or name field revalidates at once.
		validateInput();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		validateInput();
	}

	@Override
	public final void focusGained(FocusEvent e) {
		if(e.getSource() == this.folderField) {
			// Remembers the folder text, storing null as empty, so focusLost can skip revalidation
			// when the text did not change.
			this.previousFolder = this.folderField.getText();
			if(this.previousFolder == null) {
				this.previousFolder = "";
			}
		}
	}

	@Override
	public final void focusLost(FocusEvent e) {
		if(e.getSource() == this.folderField) {
			boolean sameText = this.previousFolder.equals(this.folderField.getText());
			if(!sameText) {
				validateInput();
			}
		}
	}
	
	/**
	 * Refreshes the validation of the 
	 * dialog's current data.
	 */
	protected final void refreshValidation() {
		validateInput();
	}

	/**
	 * Replaces the default formatter of the spinner's number editor with a NullSafeFormatter
	 * wrapping it. The cast to NumberEditor holds because number models get a NumberEditor.
	 */
	private JSpinner createSpinner(SpinnerModel model) {
		final JSpinner spinner = new JSpinner(model);
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) spinner.getEditor();
		JFormattedTextField field = editor.getTextField();
		DefaultFormatterFactory factory = (DefaultFormatterFactory) field.getFormatterFactory();
		JFormattedTextField.AbstractFormatter defaultFormatter = factory.getDefaultFormatter();
		NullSafeFormatter newFormatter = new NullSafeFormatter(this, defaultFormatter);
		factory.setDefaultFormatter(newFormatter);
		return spinner;
	}
}
