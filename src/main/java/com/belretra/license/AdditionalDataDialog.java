package com.belretra.license;

import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import esign.AbstractGradientPanel;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for the customer data of a licence request, kept in a Serial, and how the request is sent:
 * as a fax form to one of the distributors (option 0) or by mail (option 1). The distributors are
 * the <em>LicenseRequest.distributors</em> settings. A subclass that sets distributorComboBox and
 * addressArea and calls afterLayout() shows the distributors with their addresses elsewhere (About).
 */
public class AdditionalDataDialog extends AbstractGradientPanel
{
  /** The data of the Serial parts, first to thirteenth. */
  private static final String[] PART_KEYS = {
    "company", "lastname", "firstname", "email", "telephone", "fax", "street", "zipcode",
    "city", "state", "country", "customernumber", "agent"
  };

  boolean confirmed = false;
  int selectedOption = -1;
  private Serial serial;
  private JTextField[] fields = new JTextField[PART_KEYS.length];
  private JRadioButton faxButton;
  private JRadioButton mailButton;
  protected JComboBox distributorComboBox;
  /** The address of the distributor selected in distributorComboBox, see afterLayout(). */
  protected JTextArea addressArea;

  protected AdditionalDataDialog(JDialog owner, Serial serial)
  {
    super(owner);
    setModal(true);
    this.serial = serial;
  }

  @Override
  protected final void onOpen()
  {
    String title = ApplicationConfig.getLocalizedString("AdditionalDataDialog.title");
    setTitle(title);
    setHeader(title, ApplicationConfig.getLocalizedString("AdditionalDataDialog.description"), null, 80);
  }

  @Override
  protected final JComponent createContent()
  {
    DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout("right:pref, 3dlu, fill:140dlu:grow", ""));
    String[] values = partsOf(serial);
    for (int i = 0; i < PART_KEYS.length; i++)
    {
      fields[i] = new JTextField(values[i]);
      b.append(ApplicationConfig.getLocalizedString("LicenseRequest.customerData." + PART_KEYS[i]), fields[i]);
    }
    ButtonGroup group = new ButtonGroup();
    if ("TRUE".equalsIgnoreCase(ApplicationConfig.getProperty("MaschineVerifier.requestLicensePerFax.enabled")))
    {
      faxButton = new JRadioButton(ApplicationConfig.getLocalizedString("AdditionalDataDialog.fax"), true);
      group.add(faxButton);
      b.appendUnrelatedComponentsGapRow();
      b.nextLine(2);
      b.append("", faxButton);
      distributorComboBox = new JComboBox(readDistributors());
      b.append(ApplicationConfig.getLocalizedString("AdditionalDataDialog.distributor"), distributorComboBox);
    }
    if ("TRUE".equalsIgnoreCase(ApplicationConfig.getProperty("MaschineVerifier.requestLicensePerMail.enabled")))
    {
      mailButton = new JRadioButton(ApplicationConfig.getLocalizedString("AdditionalDataDialog.mail"), faxButton == null);
      group.add(mailButton);
      b.append("", mailButton);
    }
    return b.getPanel();
  }

  private static String[] partsOf(Serial s)
  {
    return new String[] {
      s.firstPart, s.secondPart, s.thirdPart, s.fourthPart, s.fifthPart, s.sixthPart, s.seventhPart,
      s.eighthPart, s.ninthPart, s.tenthPart, s.eleventhPart, s.twelfthPart, s.thirteenthPart
    };
  }

  private static Vector readDistributors()
  {
    Vector distributors = new Vector();
    Element list = ApplicationConfig.instance.getXMLElement("LicenseRequest.distributors");
    if (list != null)
    {
      Vector elements = list.getChildElements("Distributor");
      for (int i = 0; i < elements.size(); i++)
      {
        Element e = (Element) elements.elementAt(i);
        Distributor d = new Distributor();
        d.company = e.getAttribute("company");
        d.street = e.getAttribute("street");
        d.city = e.getAttribute("city");
        d.fax = e.getAttribute("fax");
        distributors.addElement(d);
      }
    }
    return distributors;
  }

  /**
   * Takes the typed data into the Serial and the chosen way of sending.
   */
  @Override
  public final void confirm()
  {
    Serial s = serial;
    s.firstPart = fields[0].getText().trim();
    s.secondPart = fields[1].getText().trim();
    s.thirdPart = fields[2].getText().trim();
    s.fourthPart = fields[3].getText().trim();
    s.fifthPart = fields[4].getText().trim();
    s.sixthPart = fields[5].getText().trim();
    s.seventhPart = fields[6].getText().trim();
    s.eighthPart = fields[7].getText().trim();
    s.ninthPart = fields[8].getText().trim();
    s.tenthPart = fields[9].getText().trim();
    s.eleventhPart = fields[10].getText().trim();
    s.twelfthPart = fields[11].getText().trim();
    s.thirteenthPart = fields[12].getText().trim();
    if (faxButton != null && faxButton.isSelected())
      selectedOption = 0;
    else if (mailButton != null && mailButton.isSelected())
      selectedOption = 1;
    confirmed = true;
    super.confirm();
  }

  final Distributor getSelectedDistributor()
  {
    return distributorComboBox == null ? null : (Distributor) distributorComboBox.getSelectedItem();
  }

  /**
   * Fills distributorComboBox with the distributors and shows the selected one's address in
   * addressArea, its lines joined by getSeparator().
   */
  protected final void afterLayout()
  {
    distributorComboBox.setModel(new DefaultComboBoxModel(readDistributors()));
    distributorComboBox.addActionListener(e -> showAddress());
    showAddress();
  }

  private void showAddress()
  {
    Distributor d = (Distributor) distributorComboBox.getSelectedItem();
    if (addressArea != null) // the licence request's own dialog shows no address
      addressArea.setText(d == null ? "" : d.street + getSeparator() + d.city + getSeparator() + d.fax);
  }

  /** The separator between the lines of an address. */
  protected String getSeparator()
  {
    return ", ";
  }

  /**
   * A distributor that takes licence requests by fax.
   */
  static final class Distributor
  {
    String company;
    String street;
    String city;
    String fax;

    @Override
    public String toString()
    {
      return company;
    }
  }
}
