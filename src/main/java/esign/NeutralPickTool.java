package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Toggle tool: while active it takes over the event dispatcher, and when toggled off it hands
 * control back to the handler that was active before.
 */
public final class NeutralPickTool extends InteractionTool implements ActionListener
{

  /**
   * Previously selected interaction tool handler.
   */
  private ToolHandler previousSelection;

  /**
   * Owner editor panel.
   */
  private EditorPanel owner;
  /**
   * Main constructor. Creates a neutral pick tool.
   */
  protected NeutralPickTool(final EditorPanel owner)
  {
    this.owner = owner;
  }
  
  /**
   * {@inheritDoc}
   */
  protected final String getCommandName()
  {
    return "PickNeutralTool";
  }

  /**
   * Called when the tool button is selected/unselected. Toggles between the neutral
   * and the current interaction mode.
   */
  public final void actionPerformed(final ActionEvent ae)
  {
    if (isActive())
    {
      // With no remembered handler, the dispatcher is reset instead.
      if (previousSelection != null)
      {
        getEventDispatcher().setActiveHandler(previousSelection);
      }
      else
      {
        getEventDispatcher().reset();
      }
    }
    else
    {
      // The current handler is remembered before this tool replaces it, so the toggle can restore
      // it.
      previousSelection = getEventDispatcher().getActiveHandler();
      getEventDispatcher().setActiveHandler(this);
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void activate()
  {
    super.activate();
    // Keeps the toolbar button in step with the tool, whichever way it was activated.
    owner.controlPanel.pickNeutralButton.setSelected(true);
  }

  /**
   * {@inheritDoc}
   */
  public final void deactivate()
  {
    super.deactivate();
    owner.controlPanel.pickNeutralButton.setSelected(false);
    // Cleared so a later toggle cannot restore a handler from an earlier session.
    previousSelection = null;
  }

  /**
   * {@inheritDoc}
   */
  protected final boolean accepts(final PatternView context)
  {
    if (context instanceof ObjectTreePanel)
    {
      return false; // deny access to the tree panel
    }
    return super.accepts(context);
  }

  /**
   * {@inheritDoc}
   */
  public final void mouseReleased(final MouseEvent me, final PatternView context)
  {
    // The base class sees every drag, including drags in contexts this tool refuses.
    super.mouseReleased(me, context);
    if (!accepts(context))
    {
      return;
    }

    // A pick happens only when the pointer is still at the anchor point, lies within the preview
    // image's width and height, and button 1 is held.
    if ((getAnchorPoint().x == me.getX()) &&
        (getAnchorPoint().y == me.getY()))
    {
      // pick at the image location when the pointer has not moved
      BufferedImage image = owner.imageView.getImage();
      if (image != null)
      {
        int x = me.getX();
        int y = me.getY();
        if ((x < image.getWidth()) &&
            (y < image.getHeight()))
        {
          int mod = me.getModifiers();
          if ((mod & InputEvent.BUTTON1_MASK) != 0)
          {
            owner.selectHeightAt(x, y);
          }
        }
      }
    }
  }


}
