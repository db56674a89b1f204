package esign;

import java.awt.Container;

final class PageSwitchListener implements SelectionListener
{

  /**
   * Listener owner.
   */
  private SelectionListPart owner;

  /**
   * Constructor.
   */
  PageSwitchListener(final SelectionListPart owner)
  {
    this.owner = owner;
  }

  /**
   * Activates the page corresponding to the currently selected item.
   */
  public final void selectionChanged(final ComponentChangeEvent event)
  {
    // update the current page according to the newly selected item
    Selection s = (Selection) event.getItem();
    PropertySectionLayout activeSection = null;
    TreeItem pageItem;
    // An empty selection hides the current page, and activePart then becomes null.
    if ((pageItem = (TreeItem) s.first()) == null)
    {
      hidePage(owner.activePart);
    }
    else
    {
      // Looked up by the selected item. Pages are created lazily, once per section, and cached in
      // containersByPart.
      activeSection = (PropertySectionLayout) owner.partsByItem.get(pageItem);

      // Leaving the same section selected keeps its page visible.
      if (activeSection != owner.activePart)
      {
        hidePage(owner.activePart);
      }

      // load new section if necessary
      Container sectionContainer;
      if ((sectionContainer = (Container) owner.containersByPart.get(activeSection)) == null)
      {
        // create the new container and section control
        sectionContainer = SelectionListPart.createContainer(owner);
        sectionContainer.add(activeSection.createControl(owner));

        // register container
        owner.containersByPart.put(activeSection, sectionContainer);        
      }

      // set section input (model and currently selected attributes)
      activeSection.setInput(owner.listAdapter.getInputProvider(),
                             (Selection) owner.listAdapter.getInput());

      // set title
      SelectionListPart.rememberSelection(owner, pageItem.getLabel());

      // The new section is switched and made visible only when it differs from the one already
      // active.
      if (activeSection != owner.activePart)
      {
        // activate the newly visible section
        PropertySectionLayout section = activeSection;
        if (section != null)
        {
          if ((sectionContainer = (Container) owner.containersByPart.get(section)) != null)
          {
            section.activate();
            sectionContainer.setVisible(true);
          }
        }
      }

      // refresh the new section
      activeSection.refresh();
    }

    // activePart is updated only after the old page is hidden and the new one shown, since both
    // steps compare against the previous value.
    owner.activePart = activeSection;

    // also change the description if necessary
    if (pageItem != null)
    {
      SelectionListPart.notifyPendingItems(owner, pageItem);
    }
  }

  /**
   * Hides a property section.
   */
  private void hidePage(final PropertySectionLayout part)
  {
    Container sectionContainer;
    if (part != null)
    {
      if ((sectionContainer = (Container) owner.containersByPart.get(part)) != null)
      {
        // The page is hidden only if its container was created.
        part.deactivate();
        sectionContainer.setVisible(false);
      }
    }
  }

}
