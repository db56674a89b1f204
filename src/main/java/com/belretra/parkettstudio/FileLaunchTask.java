/*
 * Launches one listed file as an external program on a pool thread. Around the launch it updates
 * the shared task list, the running-process map and the view.
 */
package com.belretra.parkettstudio;

import java.io.File;

final class FileLaunchTask implements Runnable {
    final RenderProcessManager owner;
    protected File file;
    private File fullFile;

    public FileLaunchTask(RenderProcessManager renderProcessManager, File file) {
        owner = renderProcessManager;
        this.file = file;
        this.fullFile = new File(renderProcessManager.directory, file.getPath());
    }

    @Override
    public final void run() {
        // The update task reports back through this one-element array; if the value stays false,
        // this run launches nothing.
        boolean[] started = new boolean[]{false};

        owner.taskQueue.updateFile(new SetCacheEntryNameTask(this, started), true);
        if (!started[0]) return;
        if (owner.view != null) owner.view.fileStateChanged(fullFile);

        try {
            java.util.List oldList;
            Process p;

            // cmd's start treats the first quoted argument as the window title, and with /WAIT it
            // returns only when the launched program ends, so p.waitFor lasts that long.
            ProcessBuilder b = new ProcessBuilder(new String[]{"cmd", "/c", "start \"" + fullFile.getName() + "\" /WAIT \"" + fullFile.getName() + "\""});
            b.directory(fullFile.getParentFile());
            // Locking the manager stops two launches from claiming the same new process. The
            // process list is snapshotted before the start and then polled up to 10 times, 20 ms
            // apart, for an ID that is absent from the snapshot and not already recorded. If no
            // such ID appears, the file gets no ID.
            synchronized (owner) {
                oldList = owner.listProcesses("aqsis.exe");

                p = b.start();

                boolean updated = false;

                // Find the PID of the renderer process that was just started
                for (int i = 0; i < 10 && !updated; i++) {
                    java.util.List newList = owner.listProcesses("aqsis.exe");

                    if (newList.size() > 0) {
                        for (int j = newList.size() - 1; j >= 0; j--) {
                            String id = (String) newList.get(j);

                            if (!oldList.contains(id) && owner.isNotRunning(id)) {
                                owner.runningProcesses.put(file, id);
                                updated = true;
                                break;
                            }
                        }
                    }
                    if (!updated)
                        Thread.sleep(20);
                }
            }
            p.waitFor();
        }
        catch (Exception e) {
            if (owner.view != null) owner.view.reportError(fullFile, e);
        }
        // This cleanup runs after both success and a reported exception.
        owner.runningProcesses.remove(file);
        owner.taskQueue.updateFile(new RemoveCacheEntryTask(this), true);
        if (owner.view != null) owner.view.fileStateChanged(fullFile);
    }
}
