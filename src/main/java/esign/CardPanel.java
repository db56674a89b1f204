package esign;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * A CardPanel is a container that uses a SingleComponentLayout. All child components of a CardPanel
 * are only visible one at a time.
 */
public final class CardPanel extends JPanel
{
    /**
     * -1 means no card is selected; showComponent then skips hiding a previous card.
     */
    int selectedIndex;

    /**
     * Creates a new <code>CardPanel</code> instance.
     */
    public CardPanel()
    {
        setLayout(new SingleComponentLayout(this));
    }

    /**
     * Adds a component to the panel. The component will not be shown until it
     * becomes selected.
     * @param component The component to add to the panel.
     * @return The added component.
     */
    public final Component add(Component component)
    {
        // Cards added this way all share the empty name, so showCard cannot tell them apart.
        return add("", component);
    }

    /**
     * Adds a component to the panel. The component will not be shown until it
     * becomes selected.
     * @param name The name of the component.
     * @param component The component to add to the panel.
     * @return The added component.
     */
    public final Component add(String name, Component component)
    {
        super.add(component);
        component.setVisible(false);
        component.setName(name);

        // Make the first added component visible.
        updateSelection();

        return component;
    }

    /**
     * Adds a component to the panel. The component will not be shown until it
     * becomes selected.
     * @param component The component to add to the panel.
     * @param n The position at which to insert the component.
     * @return The added component.
     */
    public final Component add(Component component, int n)
    {
        super.add(component, n);
        component.setVisible(false);

        // Make the first added component visible.
        updateSelection();

        return component;
    }

    public final void removeAll()
    {
        super.removeAll();
        selectedIndex = -1;
    }

    /**
     * Adds a component to the panel. The component will not be shown until it
     * becomes selected. The objConstraints parameter must be a String object
     * that is returned using the getName() method of the component.
     * @param component The component to add to the panel.
     * @param objConstraints The name of the component.
     */
    public final void add(Component component, Object objConstraints)
    {
        // The constraint must be a String, or the cast throws ClassCastException.
        add((String)objConstraints, component);
    }

    public final void add(Component component, Object objConstraints, int n)
    {
        // The constraints object is ignored, so the card keeps whatever name it already had.
        add(component, n);
    }

	private void updateSelection()
	{
		if(getComponentCount() == 1)
			showComponent(getComponent(0));
	}

	private void showComponent(Component component)
    {
        // showCard passes null for an unknown name, which leaves the current card shown.
        if(component == null)
            return;

        // Hide the previously selected component.
        if(selectedIndex != -1)
        {
            for(Component previousSelection : getComponents())
                if(previousSelection != component)
                    previousSelection.setVisible(false);
        }

        // Find the component to be shown now.
        Component localComponent = null;
        int n = -1;
        for(int i = 0, count = getComponentCount(); i < count; i++)
        {
            localComponent = getComponent(i);
            // Cards are matched by name, so the first card sharing the target's name receives the
            // index, or -1 if none does.
            if(Objects.equals(localComponent.getName(), component.getName()))
            {
                n = i;
                break;
            }
        }
        selectedIndex = n;

        // Show the new component.
        component.setVisible(true);

        // Revalidate and repaint the panel.
        revalidate();
        repaint();
    }

    /**
     * Shows a card added to the card panel.
     * @param cardName The name of the card to show.
     */
    public final void showCard(String cardName)
    {
        Component selection = null;
        for(int i = 0, count = getComponentCount(); i < count; i++)
        {
            Component component = getComponent(i);
            if(Objects.equals(component.getName(), cardName))
            {
                selection = component;
                break;
            }
        }
        showComponent(selection);
    }
}
