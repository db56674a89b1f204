package esign;

/**
 * Picks one status out of several statuses.
 */
public final class SegmentStatusSelector {

    /**
     * Returns the first status matching severity 4, or else the most
     * severe of the given statuses.
     *
     * @param statuses the statuses to examine.
     * @return the selected status, or <code>null</code> for an empty array.
     */
    public static Status selectMostSevere(final Status[] statuses) {
        Status selectedStatus, testStatus;
        int statusSeverity;

        // For the first element the -1 start is not compared, because an empty selection is
        // replaced unconditionally.
        statusSeverity = -1;
        selectedStatus = null;
        testStatus = null;
        // Neither the array nor its elements may be null.
        for (int i = 0; i < statuses.length; i++) {
            testStatus = statuses[i];

            // a status matching severity 4 ends the search
            if (testStatus.matches(4)) {
                selectedStatus = testStatus;
                break;
            }

            // keep the first status, or a more severe one
            if ((selectedStatus == null) ||
                    (testStatus.getSeverity() >
                        statusSeverity)) {
                statusSeverity = testStatus.getSeverity();
                selectedStatus = testStatus;
            }
        }
        return selectedStatus;
    }
}
