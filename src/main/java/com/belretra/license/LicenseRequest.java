/*
 * Builds the license panel of a license dialog and turns its actions into a stored license key or
 * a license request. getComponent lays out the panel once, with sections switched on or off by
 * configuration properties; the request code it shows is read from a file each time it is needed.
 * The online button sends the typed serial and the request code to a servlet through callServer.
 * The request button opens AdditionalDataDialog and then either renders a PDF form or mails the
 * customer data. accept writes the typed key to a file, and key listeners keep the dialog's OK
 * button enabled only while the key field holds text.
 */
package com.belretra.license;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import esign.ServletMailSender;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.FontUIResource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Panel handed to a LicenseDialog through setDialog; setDialog must be called before getComponent,
 * accept or any event, since all of them use the dialog field.
 */
public class LicenseRequest extends JPanel implements RequestPanel, ActionListener, KeyListener
{
  /**
   * Set at the end of the first getComponent call, so later calls return the same panel without
   * appending the rows again.
   */
  private boolean initialized = false;
  private JTextField requestCodeField;
  private JButton onlineButton;
  private JTextField licenseKeyField;
  private JTextField onlineSerialField;
  /**
   * Built on the first callServer call and reused by later calls.
   */
  private URL servletUrl;
  private LicenseDialog dialog;
  /**
   * Customer data object passed to AdditionalDataDialog from the request button; its parts are
   * read by sendRequestMail and generateRequestPdf.
   */
  private Serial serial = new Serial();
  private JButton requestLicenseButton;

  /**
   * Publishes the request code file's content, or the fixed error text when it can't be read, as
   * the "RequestKey" configuration property when the panel is created.
   */
  public LicenseRequest()
  {
    String requestCode = readRequestCode();
    ApplicationConfig.setProperty("RequestKey", requestCode);
  }
  
  @Override
public final void setDialog(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * Acts only when the dialog has no pending command: it disables OK so the key is not written
   * twice, then stores the trimmed key, so " ABC " is saved as "ABC".
   */
  @Override
public final void accept()
  {
    LicenseCommand command = dialog.getCommand();
    if (command == null)
    {
      dialog.getOkButton().setEnabled(false);
      String licenseKey = licenseKeyField.getText().trim();
      saveLicense(licenseKey);
    }
  }
  
  /**
   * Builds the form on the first call. The layout has five columns (content, 3dlu gap, content,
   * 7dlu gap, content); append(x, 5) spans the full width, while a two-component append fills the
   * first and third columns.
   */
  @Override
public final JComponent getComponent()
  {
    if (!initialized)
    {
      setOpaque(false);
      FormLayout layout = new FormLayout("fill:default:grow, 3dlu, default:grow, 7dlu, default:grow", "");
      DefaultFormBuilder b = new DefaultFormBuilder(layout, this);
      
      String application = LicenseManager.getProductTitle(ApplicationConfig.instance);
      String header = ApplicationConfig.getLocalizedString("MaschineVerifier.header");
      // The product title replaces the {0} placeholder of the localized header.
      header = MessageFormat.format(header, new Object[]{application});
      
      JLabel headerLabel = new JLabel(header);
      
      // The header label is registered with the dialog model together with 300 horizontal dialog
      // units converted to pixels for this label's font.
      dialog.getDialogModel().add(headerLabel, Sizes.dialogUnitXAsPixel(300, headerLabel));
      b.append(headerLabel, 5);
      b.nextLine();
      b.appendParagraphGapRow();
      b.nextLine();
      // The online and manual sections appear when their property is unset or equals TRUE in any
      // letter case; any other value hides them.
      String online = ApplicationConfig.getProperty("MaschineVerifier.online.enabled");
      if ((online == null) || (online.equalsIgnoreCase("TRUE")))
      {
        String onlineText = ApplicationConfig.getLocalizedString("MaschineVerifier.online.text");
        JLabel onlineLabel = new JLabel(onlineText);
        b.append(onlineLabel, 5);
        b.nextLine();
        
        onlineSerialField = new JTextField(15);
        String buttonText = ApplicationConfig.getLocalizedString("MaschineVerifier.online.button.text");
        onlineButton = new JButton(buttonText);
        onlineButton.addActionListener(this);
        b.append(onlineSerialField, onlineButton);
        b.nextLine();
      }
      String manually = ApplicationConfig.getProperty("MaschineVerifier.manually.enabled");
      if ((manually == null) || (manually.equalsIgnoreCase("TRUE")))
      {
        String manuallyText = ApplicationConfig.getLocalizedString("MaschineVerifier.manually.text");
        JLabel manuallyLabel = new JLabel(manuallyText);
        b.append(manuallyLabel, 5);
        b.nextLine();
      }
      String offlineText = ApplicationConfig.getLocalizedString("MaschineVerifier.offline.text");
      JLabel offlineLabel = new JLabel(offlineText);
      b.append(offlineLabel, 5);
      b.nextLine();
      
      // The request code row is hidden only by an explicit FALSE; an unset property shows it.
      String showRequestCode = ApplicationConfig.getProperty("MaschineVerifier.displayRequestCode");
      if (!("FALSE".equalsIgnoreCase(showRequestCode)))
      {
        String requestCodeText = ApplicationConfig.getLocalizedString("MaschineVerifier.RequestCode.label");
        JLabel requestCodeLabel = new JLabel(requestCodeText);
        this.requestCodeField = new JTextField(readRequestCode());
        this.requestCodeField.setEditable(false);
        this.requestCodeField.setBorder(null);
        // Style 1 is Font.BOLD; the code is shown read-only and borderless in white on a green
        // background.
        Font f = new Font("Courier", 1, 14);
        this.requestCodeField.setFont(f);
        this.requestCodeField.setForeground(Color.WHITE);
        this.requestCodeField.setBackground(new Color(66, 165, 66));
        b.append(requestCodeLabel, this.requestCodeField);
      }
      String requestLicensePerFax = ApplicationConfig.getProperty("MaschineVerifier.requestLicensePerFax.enabled");
      String requestLicensePerMail = ApplicationConfig.getProperty("MaschineVerifier.requestLicensePerMail.enabled");
      // Unlike the sections above, the request button needs one of the two properties set to TRUE
      // explicitly; with both unset no button is created.
      if (("TRUE".equalsIgnoreCase(requestLicensePerFax)) || ("TRUE".equalsIgnoreCase(requestLicensePerMail)))
      {
        String requestLicenseText = ApplicationConfig.getLocalizedString("MaschineVerifier.requestLicense.button.text");
        
        this.requestLicenseButton = LicenseDialog.createStyledButton(requestLicenseText, false);
        
        Font f = this.requestLicenseButton.getFont();
        // deriveFont(1, size) gives a bold copy at the unchanged size.
        this.requestLicenseButton.setFont(new FontUIResource(f.deriveFont(1, f.getSize())));
        ImageIcon icon = null;
        // Relative path, resolved against the working directory.
        icon = new ImageIcon("media/arrowGreen.gif");
        this.requestLicenseButton.setIcon(icon);
        
        this.requestLicenseButton.addActionListener(this);
        b.append(this.requestLicenseButton);
      }
      b.nextLine();
      b.appendParagraphGapRow();
      b.nextLine();
      String enterLicenseText = ApplicationConfig.getLocalizedString("MaschineVerifier.license.text");
      JLabel enterLicenseLabel = new JLabel(enterLicenseText);
      b.append(enterLicenseLabel, 5);
      b.nextLine();
      String enterLicenseCodeText = ApplicationConfig.getLocalizedString("MaschineVerifier.license.label");
      b.append(new JLabel(enterLicenseCodeText));
      // The key listeners on this field drive the OK button's enabled state.
      this.licenseKeyField = new JTextField(30);
      Font f = new Font("Courier", 0, 14);
      this.licenseKeyField.setFont(f);
      this.licenseKeyField.addKeyListener(this);
      b.append(this.licenseKeyField, 3);
      b.nextLine();
      

      this.dialog.setCodeField(this.licenseKeyField);
      

      // The OK button is relabeled for unlocking and starts disabled until a key is typed.
      JButton okButton = this.dialog.getOkButton();
      okButton.setText(ApplicationConfig.getLocalizedString("LicenseRequest.button.unlock"));
      this.dialog.getOkButton().setEnabled(false);
      this.initialized = true;
    }
    return this;
  }
  
  /**
   * Reads the whole request code file into a string using the platform default charset. Any
   * failure, including a missing file, yields the fixed text below instead, so callers always get
   * a non-null string.
   */
  private static String readRequestCode()
  {
    try
    {
      File codeFile = new File(AppFolders.resolvePath(35, "licenseRequest.dat"));
      FileInputStream in = new FileInputStream(codeFile);
      byte[] requestCodeBytes = Utilities.readAll(in);
      in.close();
      String requestCode = new String(requestCodeBytes);
      return requestCode;
    }
    catch (Exception e) {}
    return "Error when creating request code";
  }
  
  /**
   * Handles the online and request buttons. The request branch here and requestLicenseOnline cast
   * the top-level ancestor to JDialog, so the panel must sit inside a JDialog.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == this.onlineButton)
    {
      // After an online attempt the dialog is asked to close if a license is now present, whether
      // or not a key came back.
      String key = requestLicenseOnline();
      if (key != null) {
        saveLicense(key);
      }
      this.dialog.closeIfLicensed();
      
      return;
    }
    if (source == this.requestLicenseButton)
    {
      JDialog owner = (JDialog)getTopLevelAncestor();
      AdditionalDataDialog myDialog = new AdditionalDataDialog(owner, this.serial);
      myDialog.open();
      // Option 0 renders the PDF for the chosen distributor and option 1 mails the request; a
      // cancelled dialog or any other option does nothing.
      if (myDialog.confirmed)
      {
        if (myDialog.selectedOption == 0)
        {
          AdditionalDataDialog.Distributor distributor = myDialog.getSelectedDistributor();
          generateRequestPdf(distributor);
        }
        else if (myDialog.selectedOption == 1)
        {
          // null from sendRequestMail means the mail went out; any other value is the error text
          // shown to the user.
          String mailError = sendRequestMail();
          if (mailError == null)
          {
            String title = ApplicationConfig.getLocalizedString("LicenseRequest.mailSuccess.title");
            String text = ApplicationConfig.getLocalizedString("LicenseRequest.mailSuccess");
            // Option type 0 and message type 1 are YES_NO_OPTION and INFORMATION_MESSAGE; the
            // single OK string replaces the default buttons.
            JOptionPane.showOptionDialog(this, text, title, 0, 1, null, new String[] { ApplicationConfig.getLocalizedString("OK") }, ApplicationConfig.getLocalizedString("OK"));
          }
          else
          {
            String title = ApplicationConfig.getLocalizedString("ERROR");
            JOptionPane.showOptionDialog(this, mailError, title, 0, 0, null, new String[] { ApplicationConfig.getLocalizedString("OK") }, ApplicationConfig.getLocalizedString("OK"));
          }
        }
      }
    }
  }
  
  /**
   * Overwrites the license file with the key's bytes in the platform default charset.
   */
  private static void saveLicense(String licenseKey)
  {
    try
    {
      File licenseFile = new File(AppFolders.resolvePath(35, "license.exw"));
      FileOutputStream out = new FileOutputStream(licenseFile);
      out.write(licenseKey.getBytes());
      out.close();
    }
    catch (Exception e) {}
  }
  
  /**
   * Asks the servlet for the Serial matching the typed serial, optionally lets the user complete
   * its data, then asks the servlet to create a license for that Serial and the displayed request
   * code. Any exception from either call, including one the servlet returns, shows a localized
   * error and is logged.
   */
  private String requestLicenseOnline()
  {
    try
    {
      Serial serial = (Serial)callServer("getSerial", new Object[] { this.onlineSerialField.getText() });
      String requestUserData = ApplicationConfig.getProperty("MaschineVerifier.requestUserData.enabled");
      // The data dialog opens only when the property is unset or TRUE and the servlet returned a
      // Serial.
      if ((requestUserData == null) || (requestUserData.equalsIgnoreCase("TRUE")))
      {
        JDialog owner = (JDialog)getTopLevelAncestor();
        AdditionalDataDialog myDialog = new AdditionalDataDialog(owner, serial);
        if (serial != null) {
          myDialog.open();
        }
      }
      // The servlet's reply is not used here; success is judged only by the absence of an
      // exception.
      callServer("createLicense", new Object[] { serial, this.requestCodeField.getText() });
      
      return null;
    }
    catch (Exception e)
    {
      String msg = ApplicationConfig.getLocalizedString("MaschineVerifier.LicenseRequest.ERROR.message");
      LicenseManager.showError(this, msg);
      Log.logException(2L, e);
    }
    return null;
  }
  
  // Sends the method name and its arguments as serialized objects to the license servlet;
  // an exception returned by the servlet is rethrown.
  private Object callServer(String method, Object[] args)
    throws Exception
  {
    Object result = null;
    if (this.servletUrl == null) {
      this.servletUrl = createServletUrl();
    }
    // Each call opens a fresh connection, with caching off so every call reaches the server.
    URLConnection connection = this.servletUrl.openConnection();
    
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);
    connection.setDefaultUseCaches(false);
    // The method name is written before the argument array, and the output stream is closed before
    // reading, since the request body must be complete before getInputStream sends it and waits
    // for the reply.
    ObjectOutputStream outStream = new ObjectOutputStream(connection.getOutputStream());
    outStream.writeObject(method);
    outStream.writeObject(args);
    outStream.close();
    ObjectInputStream inStream = new ObjectInputStream(connection.getInputStream());
    // The reply is exactly one serialized object, either the result or an exception.
    result = inStream.readObject();
    inStream.close();
    if ((result instanceof Exception)) {
      throw ((Exception)result);
    }
    return result;
  }
  
  private static URL createServletUrl()
  {
    URL servletUrl = null;
    try
    {
      String host = ApplicationConfig.getProperty("LICENSE_SERVLET_HOST");
      String port = ApplicationConfig.getProperty("LICENSE_SERVLET_PORT");
      String name = ApplicationConfig.getProperty("LICENSE_SERVLET_NAME");
      servletUrl = new URL("http://" + host + ":" + port + name);
    }
    catch (Exception e)
    {
      LicenseManager.showError(null, "COULD NOT CREATE LICENSE SERVLET URL");
      Log.debug(e);
    }
    return servletUrl;
  }
  
  /**
   * All three key handlers apply the same rule: OK is enabled only while the field holds at least
   * one character. Key listeners run before the field applies the keystroke, so keyTyped and
   * keyPressed see the old text and keyReleased the new one.
   */
  @Override
public void keyTyped(KeyEvent e)
  {
    this.dialog.getOkButton().setEnabled((this.licenseKeyField.getText() != null) && (this.licenseKeyField.getText().length() > 0));
  }
  
  @Override
public void keyPressed(KeyEvent e)
  {
    this.dialog.getOkButton().setEnabled((this.licenseKeyField.getText() != null) && (this.licenseKeyField.getText().length() > 0));
  }
  
  @Override
public void keyReleased(KeyEvent e)
  {
    this.dialog.getOkButton().setEnabled((this.licenseKeyField.getText() != null) && (this.licenseKeyField.getText().length() > 0));
  }
  
  /**
   * Sends the customer data in three forms through ServletMailSender: a subject line, a labelled
   * body and a properties attachment. Returns the sender's error description, which
   * actionPerformed reads as success when null.
   */
  private String sendRequestMail()
  {
    // Two-space separator between the parts of the subject and between each label and its value.
    String fs = "  ";
    String app = LicenseManager.getProductTitle(ApplicationConfig.instance);
    String recipient = ApplicationConfig.getProperty("LicenseRequest.mailrequest.recipient");
    String subject = ApplicationConfig.getLocalizedString("LicenseRequest.mailrequest.subject") + " " + app;
    String content = ApplicationConfig.getLocalizedString("LicenseRequest.mailrequest.bodytext") + " " + app + " (" + ApplicationConfig.getProperty("VERSION") + ")";
    

    // The subject is the localized subject and product title, then customer number, company and
    // request code, joined by two spaces.
    String full_subject = subject + fs + this.serial.twelfthPart + fs + this.serial.firstPart + fs + readRequestCode();
    // Each body line is a label, two spaces and a value; the name line puts thirdPart before
    // secondPart, and the city line puts the zip code before the city.
    String full_content = content + "\n\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.customernumber") + fs + this.serial.twelfthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.agent") + fs + this.serial.thirteenthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.requestcode") + fs + readRequestCode() + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.company") + fs + this.serial.firstPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.name") + fs + this.serial.thirdPart + " " + this.serial.secondPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.street") + fs + this.serial.seventhPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.city") + fs + this.serial.eighthPart + " " + this.serial.ninthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.country") + fs + this.serial.eleventhPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.state") + fs + this.serial.tenthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.email") + fs + this.serial.fourthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.telephone") + fs + this.serial.fifthPart + "\n" + ApplicationConfig.getLocalizedString("LicenseRequest.customerData.fax") + fs + this.serial.sixthPart;
    


    // Properties rejects null values, so every serial part used here and the VERSION property must
    // be set, or setProperty throws NullPointerException.
    Properties props = new Properties();
    props.setProperty("application", app);
    props.setProperty("version", ApplicationConfig.getProperty("VERSION"));
    props.setProperty("customernumber", this.serial.twelfthPart);
    props.setProperty("company", this.serial.firstPart);
    props.setProperty("agent", this.serial.thirteenthPart);
    props.setProperty("firstname", this.serial.thirdPart);
    props.setProperty("lastname", this.serial.secondPart);
    props.setProperty("street", this.serial.seventhPart);
    props.setProperty("zipcode", this.serial.eighthPart);
    props.setProperty("city", this.serial.ninthPart);
    props.setProperty("state", this.serial.tenthPart);
    props.setProperty("country", this.serial.eleventhPart);
    props.setProperty("email", this.serial.fourthPart);
    props.setProperty("telephone", this.serial.fifthPart);
    props.setProperty("fax", this.serial.sixthPart);
    props.setProperty("requestcode", readRequestCode());
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try
    {
      // store writes escaped key=value lines in ISO 8859-1 after a "props" comment and a timestamp
      // line.
      props.store(stream, "props");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    ServletMailSender sender = new ServletMailSender();
    // The attachment is sent as text/plain under the file name configured in the properties.
    String errorDescription = sender.send(recipient, full_subject, full_content, new String[] { ApplicationConfig.getProperty("LicenseRequest.mailrequest.attachementFilename") }, new String[] { "text/plain" }, new byte[][] { stream.toByteArray() });
    
    return errorDescription;
  }
  
  /**
   * Fills a report with the distributor's address, the order text and the customer data, exports
   * it as PDF and opens it. Returns true only when both export and opening succeed; the wait
   * cursor is reset on each return path.
   */
  private boolean generateRequestPdf(AdditionalDataDialog.Distributor distributor)
  {
    // Cursor 3 is WAIT_CURSOR; 0 restores the default cursor.
    this.dialog.setCursor(Cursor.getPredefinedCursor(3));
    String outputPath = AppFolders.resolvePath(35, "licenserequest.pdf");
    try
    {
      Map params = new HashMap();
      

      AdditionalDataDialog.Distributor distrib = distributor;
      params.put("ESIGN_TO", ApplicationConfig.getLocalizedString("LicenseRequest.form.esignTo"));
      params.put("ESIGN_NAME", distrib.company);
      params.put("ESIGN_STREET", distrib.street);
      params.put("ESIGN_CITY", distrib.city);
      
      String faxText = ApplicationConfig.getLocalizedString("LicenseRequest.form.faxText");
      String faxTo = distrib.fax;
      // The distributor's fax number fills the {0} placeholder of the localized fax text.
      faxText = MessageFormat.format(faxText, new Object[] { faxTo });
      
      params.put("FAX_TEXT", faxText);
      


      String licensedProduct = LicenseManager.getProductTitle(ApplicationConfig.instance);
      String orderText = ApplicationConfig.getLocalizedString("LicenseRequest.form.orderText") + " " + licensedProduct + " " + ApplicationConfig.getProperty("VERSION");
      

      params.put("ORDER_TEXT", orderText);
      

      // Each customer field goes in as a _LABEL entry holding its localized caption plus a value
      // entry; the report reads only these parameters.
      params.put("REQUESTCODE_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.requestcode"));
      

      params.put("REQUESTCODE", readRequestCode());
      

      params.put("CUSTOMERNUMBER_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.customernumber"));
      

      params.put("CUSTOMERNUMBER", this.serial.twelfthPart);
      

      params.put("AGENT_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.agent"));
      

      params.put("AGENT", this.serial.thirteenthPart);
      

      params.put("COMPANY_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.company"));
      

      params.put("COMPANY", this.serial.firstPart);
      

      params.put("LASTNAME_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.lastname"));
      

      params.put("LASTNAME", this.serial.secondPart);
      

      params.put("FIRSTNAME_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.firstname"));
      

      params.put("FIRSTNAME", this.serial.thirdPart);
      

      params.put("STREET_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.street"));
      

      params.put("STREET", this.serial.seventhPart);
      

      params.put("ZIPCODE_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.zipcode"));
      

      params.put("ZIPCODE", this.serial.eighthPart);
      

      params.put("CITY_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.city"));
      

      params.put("CITY", this.serial.ninthPart);
      

      params.put("STATE_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.state"));
      

      params.put("STATE", this.serial.tenthPart);
      

      params.put("COUNTRY_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.country"));
      

      params.put("COUNTRY", this.serial.eleventhPart);
      

      params.put("EMAIL_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.email"));
      

      params.put("EMAIL", this.serial.fourthPart);
      

      params.put("TELEPHONE_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.telephone"));
      

      params.put("TELEPHONE", this.serial.fifthPart);
      

      params.put("FAX_LABEL", ApplicationConfig.getLocalizedString("LicenseRequest.customerData.fax"));
      

      params.put("FAX", this.serial.sixthPart);
      

      File jrxmlFile = new File("report/licenserequest.jrxml");
      File jasperFile = new File(AppFolders.resolvePath(35, "report/licenserequest.jasper"));
      // The report is recompiled when no compiled file exists or the source is newer. A missing
      // source has lastModified 0, so an existing compiled file is then used as is.
      if ((!jasperFile.exists()) || (jrxmlFile.lastModified() > jasperFile.lastModified()))
      {
        if (!jasperFile.getParentFile().exists()) {
          jasperFile.getParentFile().mkdirs();
        }
        JasperCompileManager.compileReportToFile(jrxmlFile.getPath(), jasperFile.getPath());
      }
      JasperPrint print = null;
      try
      {
        // A null data source means the report is filled from the parameters alone.
        print = JasperFillManager.fillReport(jasperFile.getPath(), params, (JRDataSource) null);
      }
      catch (JRException e)
      {
        // A fill failure caused by IOException triggers one recompile and a second fill; a second
        // failure, or any other JRException, goes to the outer catch.
        if ((e.getCause() instanceof IOException))
        {
          Log.log("error while filling report, re-compiling report once more (cause: " + e.getCause().getLocalizedMessage() + ")");
          JasperCompileManager.compileReportToFile(jrxmlFile.getPath(), jasperFile.getPath());
          print = JasperFillManager.fillReport(jasperFile.getPath(), params, (JRDataSource) null);
        }
        else
        {
          throw e;
        }
      }
      JasperExportManager.exportReportToPdfFile(print, outputPath);
      
      this.dialog.setCursor(Cursor.getPredefinedCursor(0));
      // If the PDF can't be opened an error is shown and false is returned, though the file stays
      // written.
      try
      {
        Utilities.launchDocument2(outputPath);
      }
      catch (IOException e)
      {
        String errorMessage = ApplicationConfig.getLocalizedString("LicenseRequest.AcrobatError");
        JOptionPane.showOptionDialog(this, errorMessage, ApplicationConfig.getLocalizedString("ERROR"), 0, 0, null, new String[] { ApplicationConfig.getLocalizedString("OK") }, ApplicationConfig.getLocalizedString("OK"));
        return false;
      }
    }
    catch (Exception e)
    {
      String errorMessage;

      this.dialog.setCursor(Cursor.getPredefinedCursor(0));
      Log.log("Can't create report: ");
      Log.debug(e);
      // Only a FileNotFoundException cause gets a message dialog; other failures are just logged
      // before returning false.
      if ((e.getCause() instanceof FileNotFoundException)) {
        errorMessage = ApplicationConfig.getLocalizedString("LicenseRequest.FopError");
        JOptionPane.showOptionDialog(this, errorMessage, ApplicationConfig.getLocalizedString("ERROR"), 0, 0, null, new String[] { ApplicationConfig.getLocalizedString("OK") }, ApplicationConfig.getLocalizedString("OK"));
      }
      return false;
    }
    return true;
  }
}
