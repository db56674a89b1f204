package com.belretra.parkettstudio;

import com.belretra.eroom.Wall;

import java.io.File;

/**
 * The client started by ArCon (-arcon), as its main joins it: connected to ArCon, whose area
 * becomes the room; then Commit or Cancel from the Extras menu ends it. Arguments: the text of the
 * menu item and the room's file.
 */
final class ArConDriver {
    private ArConDriver() {
    }

    public static void main(String[] args) throws Exception {
        ParkettstudioClient.arConMode = true;
        ParkettstudioClient client = ClientDriver.start();
        new ArConImport(client).open();
        long[] walls = new long[1];
        for (int i = 0; i < 100 && walls[0] == 0; i++) {
            Thread.sleep(100);
            UiRobot.edt(() -> walls[0] = client.roomView.getObjects().stream().filter(o -> o instanceof Wall).count());
        }
        System.out.println("walls=" + walls[0]);
        UiRobot.edt(() -> {
            client.setCurrentFile(new File(args[1]));
            UiRobot.menuItem(client.getMainFrame().getJMenuBar(), args[0]).doClick();
        });
        Thread.sleep(10000);
        System.exit(2);
    }
}
