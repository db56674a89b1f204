/*
 * Holds one mouse event and, when run, hands it as a press to the input event handler of the
 * listener's owner, so the press can be processed later by whatever runs this Runnable.
 */
package esign;

import java.awt.event.MouseEvent;

// Referenced classes of package esign:
//            ComponentInputListener, ToolHandler, TextureCanvas

final class MouseEventDispatch
    implements Runnable
{

    private MouseEvent event;
    private ComponentInputListener owner;

    MouseEventDispatch(ComponentInputListener componentinputlistener, MouseEvent mouseevent)
    {
        owner = componentinputlistener;
        event = mouseevent;
    }

    @Override
    public final void run()
    {
        owner.owner.getInputEventHandler().mousePressed(event);
    }
}
