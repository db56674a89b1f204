package com.belretra.parkettstudio.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tab panel based on cards.
 */
public final class CardTabPanel extends JPanel
{
    /**
     * Cards and toggle buttons are linked only by name. showCard selects the button registered
     * under the same name as the card.
     */
    private JComponent header;

    private JComponent cards;

    private ButtonGroup group;

    private Hashtable buttons;

    /** Only one <code>ChangeEvent</code> is needed per button model instance since the
    event's only (read-only) state is the source property.  The source of events
    generated here is always "this". */
    private transient ChangeEvent changeEvent = null;

    /** Constructor. */
    public CardTabPanel()
    {
        super(new BorderLayout());
        header = new JPanel();
        ((JPanel) header).setUI(new GradientPanelUI());
        add(header,BorderLayout.NORTH);

        group = new ButtonGroup();
        buttons = new Hashtable();

        cards = new JPanel(new CardLayout());
        add(cards,BorderLayout.CENTER);
    }

    /** Returns the header component. */
    public final JComponent getHeader()
    {
        return header;
    }

    /** Adds a card. */
    public final void addCard(final String name, final Component card)
    {
        cards.add(card,name);
        // The name is stored on the component too, since getCardName, indexOfCard and
        // getVisibleCardName find cards through it.
        card.setName(name);
    }

    /** Returns the number of cards. */
    public final int getCardCount()
    {
        return cards.getComponentCount();
    }

    /** Returns the card name of the card with the given index. */
    public final String getCardName(int index)
    {
        Component card = null;
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < cards.getComponentCount())
            card = cards.getComponent(index);
        if (card != null)
            return card.getName();
        return null;
    }

    /** Returns the card index of the card with the given name. */
    public final int indexOfCard(String name)
    {
        if (name == null)
            return -1;
        Component card = null;
        for (int i=0; i<cards.getComponentCount(); i++)
        {
            card = cards.getComponent(i);
            if (name.equals(card.getName()))
                return i;
        }
        return -1;
    }

    /** Returns the name of the currently visible card. */
    public final String getVisibleCardName()
    {
        Component card = null;
        for (int i=0; i<cards.getComponentCount(); i++)
        {
            card = cards.getComponent(i);
            if (card.isVisible())
                break;
        }
        if (card != null)
            return card.getName();
        return null;
    }

    /** Shows the card with the given name. */
    public final void showCard(final String name)
    {
        // Returning early also keeps a null name away from the Hashtable lookup in getButton,
        // which would throw.
        if (name == null)
            return;

        // select the button in the button group
        AbstractButton button = getButton(name);
        if (button != null)
        {
            ButtonModel model = button.getModel();
            // Selects only when not already selected, so no redundant button model change is made.
            if (!group.isSelected(model))
                group.setSelected(model,true);
        }

        // select the card
        CardLayout layout = (CardLayout) cards.getLayout();
        // Listeners are notified even if no card has this name, in which case the layout keeps the
        // current card.
        layout.show(cards,name);

        // Notify all listeners that have registered interest for
        // notification on this event type. The event instance 
        // is lazily created.
        // Guaranteed to return a non-null array 
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i=listeners.length-2; i>=0; i-=2)
        {
            // listenerList holds class/listener pairs: even indices are types, and the following
            // odd index holds the listener.
            if (listeners[i]==ChangeListener.class)
            {
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    /** Adds a button to the panel. */
    public final void addButton(final String name, final AbstractButton button)
    {
        // Hashtable rejects null keys and values, so name and button must both be non-null.
        group.add(button);
        buttons.put(name,button);
    }

    /** Returns the button with the given name. */
    public final AbstractButton getButton(final String name)
    {
        return (AbstractButton) (buttons.get(name));
    }

    /** Creates a tab toggle button. */
    public static JToggleButton createToggleButton(final String text, final boolean beginning, final boolean end)
    {
        JToggleButton button = new JToggleButton();
        button.setText(text);
        button.setToolTipText(text);
        // Border and background painting are off so the TabToggleButtonUI draws the tab
        // appearance.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setUI(new TabToggleButtonUI(beginning,end));
        return button;
    }
}
