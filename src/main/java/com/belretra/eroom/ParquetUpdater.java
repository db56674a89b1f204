package com.belretra.eroom;

/**
 * Runs the deferred parquet installation of a floor region.
 */
class ParquetUpdater implements Runnable {

    
    private FloorRegion region;

    
    ParquetUpdater (FloorRegion region) {
        this.region = region;
    }

    
    /**
     * Handed to the room by updateParquet, so the installation runs deferred.
     */
    public void run () {
        this.region.doUpdateParquet ();
    }
    
}
