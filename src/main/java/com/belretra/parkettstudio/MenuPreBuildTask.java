package com.belretra.parkettstudio;

/**
 * Rebuilds the menus of its owner.
 */
/*default*/
final class MenuPreBuildTask implements Runnable {
    private ParkettMenuBuilder owner;

    /*default*/
    MenuPreBuildTask(ParkettMenuBuilder owner) {
        this.owner = owner;
    }

    /**
     * Wraps the menu rebuild in a Runnable so it can run as a queued task.
     */
    @Override
    public final void run() {
        this.owner.preBuild();
    }
}
