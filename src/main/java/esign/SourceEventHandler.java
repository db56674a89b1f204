/*
 * Reacts to a user change in one of a Vector3Editor's spinners. It takes the values collectValues
 * returns for the editor's id and converts each one through the spinner that fired, using axis 0,
 * 1 or 2 for X, Y or Z. The whole array is then applied back with the flag set to true. An event
 * from any other source applies the collected values unchanged.
 */
package esign;

import java.util.EventObject;

// Referenced classes of package esign:
//            UserChangeListener, Vector3Editor

final class SourceEventHandler extends UserChangeListener
{

    private Vector3Editor handleEvent;

    SourceEventHandler(Vector3Editor vector3editor)
    {
        handleEvent = vector3editor;
    }

    @Override
    public final void onUserChange(EventObject eventobject)
    {
        Object aobj[] = handleEvent.collectValues(handleEvent.getId());
        for (int i = 0; i < aobj.length; i++)
        {
            Object obj1;
            obj1 = aobj[i];

            // assign the converted value back to the original array
            if (eventobject.getSource() == handleEvent.spinnerX)
            {
                aobj[i] = handleEvent.convertValue(handleEvent.spinnerX, obj1, 0);
            } else
            if (eventobject.getSource() == handleEvent.spinnerY)
            {
                aobj[i] = handleEvent.convertValue(handleEvent.spinnerY, obj1, 1);
            } else
            if (eventobject.getSource() == handleEvent.spinnerZ)
            {
                aobj[i] = handleEvent.convertValue(handleEvent.spinnerZ, obj1, 2);
            }

        }

        handleEvent.applyValues(handleEvent.getId(), aobj, true);
    }
}
