package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        assertTrue(error.isError());
        assertEquals("key missing", error.getMessage());
        assertNull(SegmentStatusSelector.selectMostSevere(new Status[0]));
    }

    @Test
    void nullMessageIsRefusedAndLeavesTheState() {
        StatusMessage status = new StatusMessage();
        status.setWarning("w");
        assertThrows(IllegalArgumentException.class, () -> status.setError(null));
        assertEquals(2, status.getSeverity());
        status.clear();
        assertFalse(status.matches(6));
    }
}
