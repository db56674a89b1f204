/*
 * Shows a read-only detail sheet for the value selected in a JList and rebuilds it on every
 * selection change and every list model change. refreshDetails copies a selected ItemInfo,
 * Customer or AddressInfo into an integer-keyed map. buildDetailPanel lays that map out with a
 * JGoodies FormLayout as a name heading, optional address and contact sections, and a memo
 * section. Any other value, including no selection, leaves the panel empty. The current sheet is
 * held in detailPanel and swapped out on each rebuild.
 */
package esign;

import com.belretra.util.AddressFormat;
import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*****************************************************************************
 * This panel builds a detail data sheet for the value selected in a list.
 * Items, customers and address records each get their own layout.
 ******************************************************************************
 */
public final class DetailDataSheetPanel extends JPanel implements ListDataListener, ListSelectionListener
{
    /**
     * Set to a "\n" line separator in the constructor, so the formatted address breaks into lines
     * inside the JTextArea.
     */
    private AddressFormat      addressFormat = new AddressFormat();
    private JList              list;
    /**
     * Holds the sheet shown in CENTER. The initial empty panel is removed on the first refresh.
     * The field is null while no supported value is selected.
     */
    private JPanel             detailPanel   = new JPanel();
    private Color              backgroundColor = Color.WHITE;
    
    /**
     * Listens to both the model and the selection, so edits to the list refresh the sheet as well
     * as selection changes do. The final refresh makes the panel match the selection present at
     * construction.
     */
    public DetailDataSheetPanel(JList list)
    {
        super();
        setLayout(new BorderLayout());
        this.list = list;
        detailPanel.setBackground(backgroundColor);
        list.getModel().addListDataListener(this);
        list.addListSelectionListener(this);
        addressFormat.setLineSeparator("\n");
        refreshDetails();
    }

    // map keys: 0 first name, 1 last name, 3 title, 5-9 address parts,
    // 10-13 phone/fax/mobile/email, 14 memo, 15 company
    private void refreshDetails() 
    {
        Object value = list.getSelectedValue();
        HashMap map  = new HashMap();
        // The panel is hidden while the old sheet is removed and the new one added, and shown
        // again at the end of the method.
        this.setVisible(false);
        if(detailPanel!=null) {
            remove(detailPanel);
        }
        
        // The heading for an item reads title, description, help in that order, because keys 3, 0
        // and 1 are reused. The tooltip becomes the memo, and neither the address nor the contact
        // section is shown.
        if(value instanceof ItemInfo) {
            ItemInfo item = (ItemInfo)value;
            map.put(3, item.getTitle());
            map.put(0, item.getDescription());
            map.put(1, item.getHelp());
            map.put(14, item.getTooltip());
            detailPanel = buildDetailPanel(map,false,false,true);
        } else if (value instanceof Customer) {
            Customer cust = (Customer)value;
            map.put(3, cust.getTitle());
            map.put(0, cust.getFirstName());
            map.put(1, cust.getLastName());
            map.put(5, cust.getStreet());
            map.put(6, cust.getPostalCode());
            map.put(7, cust.getCity());
            map.put(8, cust.getState());
            map.put(9, cust.getCountry());
            map.put(10, cust.getPhone());
            map.put(11, cust.getFax());
            map.put(12, cust.getMobile());
            map.put(13, cust.getEmail());
            map.put(14, cust.getMemo());
            map.put(15, cust.getCompany());
            detailPanel = buildDetailPanel(map,true,true,true);
        } else if (value instanceof AddressInfo) {
            // Address records put the name in key 1 and the memo in key 14, and get no
            // contact section.
            AddressInfo address = (AddressInfo)value;
            map.put(1, address.getName());
            map.put(5, address.getStreet());
            map.put(6, address.getPostalCode());
            map.put(7, address.getCity());
            map.put(8, address.getState());
            map.put(9,address.getCountry());
            map.put(14, address.getMemo());
            detailPanel = buildDetailPanel(map,true,false,true);
        } else {
            // With detailPanel null, the removal check at the next refresh is skipped.
            detailPanel = null;
        }
        if(detailPanel!=null) {
            this.add(detailPanel, BorderLayout.CENTER);
        }
        
        this.setVisible(true);
    }
    
    /**
     * Builds a new sheet on every call. Keys absent from the map yield null from map.get, and
     * those nulls are passed on to the labels and the address formatter.
     */
    private JPanel buildDetailPanel(HashMap map, boolean showAddress, boolean showContact, boolean showTitle)
    {
        // The path is relative to the working directory. The image becomes the background of the
        // three section headlines.
        ImageIcon ii = new ImageIcon("media/quotemanager/headline_background.gif");
        Image m = ii.getImage();
        Font font =this.getFont();
        Font fontbold = new Font(font.getName(), Font.BOLD, font.getSize());
        JPanel panel = new JPanel();
        // This local shadows the field. Only the returned panel is stored, by refreshDetails.
        JPanel detailPanel = null;
        JLabel nameLabel = new JLabel();
        JTextArea addressText = new JTextArea();
        // The memo is three rows high, wraps at word boundaries and never scrolls horizontally.
        JTextArea memoText = new JTextArea(3,0);
        JScrollPane memoPane = new JScrollPane(memoText);
        
        addressText.setFont(font);
        addressText.setFocusable(false);
        memoText.setFont(font);
        memoText.setText((String)map.get(14));
        memoText.setLineWrap(true);
        memoText.setWrapStyleWord(true);
        memoText.setEditable(false);
        memoText.setFocusable(false);
        memoPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        memoPane.setBorder(BorderFactory.createEmptyBorder());

        
        ImageLabel addressHeadline = new ImageLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.separator.address"), m, Color.WHITE, 15);
        ImageLabel contactHeadline = new ImageLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.separator.contact"), m, Color.WHITE, 15);
        ImageLabel memoHeadline = new ImageLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.separator.memo"), m, Color.WHITE, 15);
        
        addressHeadline.setFont(fontbold);
        contactHeadline.setFont(fontbold);
        memoHeadline.setFont(fontbold);

        String name="";
        String title="";
        String company="";
        if(map.containsKey(1)) {
            name=(String)map.get(1);
        }
        // A title prefix is built only when keys 0 and 3 both exist. An empty key 3 leaves just
        // key 0. Example: "Dr" and "Ann" give "Dr Ann".
        if(map.containsKey(0) && map.containsKey(3)) {
            if(((String)map.get(3)).equalsIgnoreCase("")) {
                title = (String)map.get(0);
            }
            else {
                title = (String)map.get(3)+" "+(String)map.get(0);
            }
        }
        // The company is appended after " - " only when it is non-empty.
        if(map.containsKey(15) && 
                !((String)map.get(15)).equalsIgnoreCase("")) {
            company = " - "+(String)map.get(15);
        } 
        // Example: title "Dr Ann", name "Lee", company " - Acme" give "Dr Ann Lee - Acme". With no
        // title part the text starts with a space.
        nameLabel.setText(title+" "+name+company);
        nameLabel.setForeground(Color.BLACK);
        // A 2-pixel black bottom border underlines the heading.
        nameLabel.setBorder(new MatteBorder(0,0,2,0,Color.BLACK));
        nameLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()+3));

        // Only the street, postal code, city, state and country keys are passed. The other slots
        // get empty strings.
        addressText.setText(addressFormat.formatAddressWithRegion("","",
                (String)map.get(5), (String)map.get(6),
                (String)map.get(7), (String)map.get(8),
                "",
                (String)map.get(9)));
        addressText.setEditable(false);
        
        JLabel phone = new JLabel((String)map.get(10));
        JLabel fax = new JLabel((String)map.get(11));
        JLabel mobile = new JLabel((String)map.get(12));
        JLabel email = new JLabel((String)map.get(13));
        
        // There are eight columns, and columns 1 and 4 are grouped to equal width. Row 1 holds the
        // name, row 3 the headlines, rows 5 to 8 the address and contact lines, row 10 the memo
        // headline and row 12 the memo.
        FormLayout layout = new FormLayout("20, 200, 50, 20, right:50, 20, 150, 20",
                "p, 15, 20, 5, p, 15, 15, 15, 5, p, 5, p, 10");
        layout.setColumnGroups(new int[][]{{1, 4}});
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.add(nameLabel, cc.xyw(1, 1, 8));

        if(showAddress) {
            builder.add(addressHeadline, cc.xyw(1, 3, 2));
            // The address spans rows 5 to 8, the same four rows used by phone, fax, mobile and
            // email.
            builder.add(addressText, cc.xywh(2,5,1,4));
        }
        if(showContact) {
            builder.add(contactHeadline, cc.xyw(4, 3, 4));
            builder.addLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.type.phone"), cc.xy(5,5));
            builder.add(phone, cc.xyw(7, 5, 1));
            builder.addLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.type.fax"), cc.xy(5,6));
            builder.add(fax, cc.xyw(7, 6, 1));
            builder.addLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.type.mobile"), cc.xy(5,7));
            builder.add(mobile, cc.xyw(7, 7, 1));
            builder.addLabel(ApplicationConfig.getLocalizedString("DetailDataSheet.type.email"), cc.xy(5,8));
            builder.add(email, cc.xyw(7, 8, 1));
        } 
        else {
            builder.add(new JLabel(" "), cc.xyw(7, 5, 1));
        }
        // A null memo sets empty text, so the memo section is added only for non-empty memos.
        // Without the address section the memo moves up into the headline row and row 5. Otherwise
        // it goes below, in rows 10 and 12.
        if(memoText.getText().length() != 0) {
            if(!showAddress) {
                builder.add(memoHeadline, cc.xyw(1, 3, 8));
                builder.add(memoPane, cc.xyw(2, 5, 6));
            }
            else {
                builder.add(memoHeadline, cc.xyw(1, 10, 8));
                builder.add(memoPane, cc.xyw(2, 12, 6));
            }
        }
        detailPanel = builder.getPanel();
        detailPanel.setBackground(backgroundColor);
        return detailPanel;
    }
    /**
     * getValueIsAdjusting is not checked, so intermediate selection events also trigger a full
     * rebuild.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        refreshDetails();
    }

    /**
     * Model events rebuild from the current selection even when the selected value itself is
     * unchanged.
     */
    @Override
    public final void contentsChanged(ListDataEvent e)
    {
        refreshDetails();
    }

    @Override
    public final void intervalAdded(ListDataEvent e)
    {
        refreshDetails();
    }

    @Override
    public final void intervalRemoved(ListDataEvent e)
    {
        refreshDetails();
    }

}
