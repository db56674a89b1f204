/*
 * Checks that SegmentStatusSelector.selectMostSevere returns the very instance of highest severity
 * (an error over a warning, a warning over a status with neither set), not simply the first
 * element, and null for an empty array.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class StatusMessageTest {
    @Test
    void mostSevereStatusIsSelected() {
        StatusMessage ok = new StatusMessage();
        StatusMessage warning = new StatusMessage();
        warning.setWarning("check the name");
        StatusMessage error = new StatusMessage();
        error.setError("key missing");

        assertSame(warning, SegmentStatusSelector.selectMostSevere(new Status[] { ok, warning }));
        assertSame(error, SegmentStatusSelector.selectMostSevere(new Status[] { warning, error, ok }));
        assertNull(SegmentStatusSelector.selectMostSevere(new Status[0]));
    }
}
