/*
 * Defers one call: running it passes the stored marker to the stored problem reporter's addMarker.
 */
package esign;

import com.belretra.util.IMarker;

final class MarkerRunnable implements Runnable {
    private ProblemReporter target;
    private IMarker marker;

    MarkerRunnable(ProblemReporter target, IMarker marker) {
        super();
        this.target = target;
        this.marker = marker;
    }

    @Override
    public final void run() {
        this.target.addMarker(this.marker);
    }
}
