/*
 * A one-shot listener that brings the time dialog to the front the first time it is shown, then
 * removes itself so later showings leave the window order alone.
 */
package com.belretra.license;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TimeVerifier$TimeDialog$1 extends ComponentAdapter
        {
            private TimeVerifier$TimeDialog dialog;

            TimeVerifier$TimeDialog$1(TimeVerifier$TimeDialog dialog)
            {
                super();
                this.dialog = dialog;
            }

            public void componentShown(ComponentEvent e)
            {
                dialog.toFront();
                dialog.removeComponentListener(this);
            }
        }
