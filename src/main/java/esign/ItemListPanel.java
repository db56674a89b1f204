package esign;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Ein JPanel das auf der Oberfl\u00e4che die Komponenten Header (Text und Icon),
 * die Listenauswahl der Entries und den Bereich fuer die Item Zeilen besitzt.
 */

public final class ItemListPanel extends JPanel {

    /** Hauptpanel */
    private JPanel gridPanel;
    /** Scrollbereich fuer das Item panel */
    private JScrollPane scrollPane;
    /** die Liste der Entries/Components ... */
    private JPanel itemPanel;
    /** Header Komponenten die Text und icon anzeiged
     * benutzt als Header anzeige
     */
    private TextImagePanel header;
    /** Auswahlliste der Entries */
    private JList list;
    private LabelFactory owner;
    private boolean showHeader;

    /**
     * Erstellt ein Item Panel f\u00fcr Components/Item oder Entry Anzeige
     * @param owner der Provider f\u00fcr die Text und icon Erstellung
     * @param showHeader um den Header anzuzeigen
     */
    public ItemListPanel(LabelFactory owner, boolean showHeader) {

        this.owner = owner;
        this.showHeader = showHeader;
        // Added without a constraint, this panel fills the BorderLayout centre.
        gridPanel = new JPanel(new GridBagLayout());
        gridPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        setLayout(new BorderLayout());

        add(gridPanel);
        // One constraints object is reused for every row, and gridy is advanced after each add.
        // GridBagLayout copies the constraints on add, so later changes do not affect earlier
        // rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets.bottom = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Header und Headeranzeige nur wenn wirklich verwendet
        if (this.showHeader) {
            header = new TextImagePanel(this.owner);
            gridPanel.add(header.label, gbc);
            gbc.gridy++;
        }

        // Auswahlliste, horizontal umgebrochen
        list = new JList(new SharedEntryListModel());
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // -1 Gibt an dass dies ein GRid wird
        list.setVisibleRowCount(-1);
        // Transparent, so the panel background shows between the wrapped cells.
        list.setOpaque(false);
        list.setCellRenderer(new StripedCellRenderer(list));
        gridPanel.add(list, gbc);

        // Liste der Entries/Components/items
        itemPanel = new JPanel();
        itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));

        scrollPane = new JScrollPane(itemPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        // Scrollspane wird letzte und raum fller Komponente
        gbc.gridy++;
        // Only the scroll pane gets weight, so it absorbs all extra space while the rows above
        // keep their preferred height.
        gbc.insets.bottom = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gridPanel.add(scrollPane, gbc);
    }

    /**
     * @return Die Auswahl liste
     */
    public final JList getList() {
        return list;
    }

    /**
     * @return liefert das header objekt, nul wenn header nicht angezeit wird
     */
    public final TextImagePanel getHeader() {
        // Null when the panel was built with showHeader false.
        return header;
    }

    /**
     * @return liefert den Container f\u00fcr die Item zeilen
     */
    public final Container getItemContainer() {
        return itemPanel;
    }
}
