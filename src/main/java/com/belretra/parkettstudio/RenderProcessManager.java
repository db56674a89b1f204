/*
 * Coordinates running listed files as external Windows processes, using a task list kept in step
 * with a shared sync file. Each entry pairs a file with a machine-name value. Entries without a
 * value are launched on a fixed-size pool, and entries naming this machine count as local. Process
 * IDs are found with tasklist and ended with taskkill, both run through cmd.
 */
package com.belretra.parkettstudio;

import com.belretra.util.Utilities;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class RenderProcessManager {
    /**
     * Maps a task's file, relative to directory, to the process ID found for it. Launch tasks
     * write each entry, and it is removed when the process exits or is killed.
     */
    protected java.util.HashMap runningProcesses;
    protected SharedFile taskQueue;

    protected java.util.List tasks;
    private ThreadPoolExecutor executor;
    protected com.belretra.parkettstudio.ui.ProjectFileUpdater view;
    private int threadCount;
    protected String name;
    protected File directory;

    public RenderProcessManager() {
        runningProcesses = new HashMap();
        tasks = new ArrayList();
        threadCount = Runtime.getRuntime().availableProcessors();
        // Is null when the variable is unset, in which case no entry counts as local.
        name = System.getenv("COMPUTERNAME");
        taskQueue = new SharedFile(null, tasks, new FileListSync(this));
    }

    /**
     * The sync file is resolved against directory, so setDirectory should come first; with a null
     * directory the name is used as given.
     */
    public final void setSyncFile(String f) {
        taskQueue.setFile(new File(directory, f));
        taskQueue.setSyncInterval(5L);
    }

    public final void dispose() {
        if (taskQueue != null) taskQueue.dispose();

        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public final int getThreadCount() {
        return threadCount;
    }

    /**
     * The maximum and core sizes are set in opposite orders because the pool rejects a core size
     * above the maximum. Growing from 4 to 8 raises the maximum first, and shrinking from 4 to 2
     * lowers the core first. Zero is stored but leaves the pool as it is.
     */
    public final void setThreadCount(int num) {
        this.threadCount = num;
        if (executor != null && num > 0) {
            if (num > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(num);
                executor.setCorePoolSize(num);
            }
            else {
                executor.setCorePoolSize(num);
                executor.setMaximumPoolSize(num);
            }
        }
    }

    /**
     * Leaving zero threads starts the tasks that were only recorded in the meantime; dropping to
     * zero clears the pool's pending launches.
     */
    public final void updateThreadCount(int num) {
        int prevValue = threadCount;

        setThreadCount(num);

        if (prevValue == 0) {
            refreshProcesses();
        }
        else if (num == 0 && executor != null) {
            refreshProcesses();
        }
    }

    public final void setDirectory(File directory) {
        this.directory = directory;
    }

    public final void setView(com.belretra.parkettstudio.ui.ProjectFileUpdater view) {
        this.view = view;
    }

    protected final boolean isNotRunning(String p) {
        boolean isNotRunning = !runningProcesses.containsValue(p);
        return isNotRunning;
    }

    /**
     * Returns false for a file already in the list. With zero threads the entry is only recorded,
     * and a later refreshProcesses launches it.
     */
    public final boolean launchFile(File file) {
        FileBackedSetting setting = findTask(file);

        if (setting != null) return false;
        taskQueue.updateFile(new AddCacheEntryTask(this, file), true);
        if (threadCount > 0) {
            if (executor == null) {
                executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
            }
            executor.execute(new FileLaunchTask(this, file));
        }
        return true;
    }

    public final boolean removeTasks(java.util.List paths) {
        boolean[] removed = new boolean[]{false};
        taskQueue.updateFile(new RemoveCacheEntriesTask(this, paths, removed), true);
        if (!removed[0]) return false;
        refreshProcesses();
        return true;
    }

    /**
     * Discards queued launches and resubmits every entry without a value; launches already running
     * are not touched. Any recorded process whose file is no longer a local entry is killed.
     */
    final void refreshProcesses() {
        if (executor == null) {
            if (threadCount == 0) return;
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
        }
        else {
            BlockingQueue queue = executor.getQueue();
            queue.clear();
        }
        java.util.List localFiles = new ArrayList();

        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            FileBackedSetting entry = (FileBackedSetting) it.next();

            if (entry.getValue() != null) {
                if (entry.value.equals(name)) {
                    localFiles.add(entry.file);
                }
            }
            else if (threadCount > 0) {
                executor.execute(new FileLaunchTask(this, entry.file));
            }
        }
        // Kill processes whose task is no longer assigned to this machine
        for (Iterator it = runningProcesses.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();

            if (!localFiles.contains(entry.getKey())) {
                it.remove();
                String pid = (String) entry.getValue();
                int exitCode = runCommand("taskkill /PID " + pid, null);

                if (exitCode == 0) {
                }
            }
        }
    }

    public final FileBackedSetting findTask(File file) {
        for (int i = 0; i < tasks.size(); i++) {
            FileBackedSetting entry = (FileBackedSetting) tasks.get(i);

            if (entry.file.equals(file)) return entry;
        }
        return null;
    }

    public final boolean isEmpty() {
        return tasks.isEmpty();
    }

    protected final java.util.List listProcesses(String name) {
        java.util.List oldOutput = new ArrayList();

        // tasklist's CSV rows start with the image name and the PID. The header, any message line,
        // and lines that fail to parse do not match the name and are skipped.
        runCommand("tasklist /FO CSV /FI \"IMAGENAME eq " + name + "\"", oldOutput);

        java.util.List list = new ArrayList(oldOutput.size());

        for (int i = 0; i < oldOutput.size(); i++) {
            try {
                String line = (String) oldOutput.get(i);
                java.util.List fields = Utilities.parseCsvLine(line, ',');

                if (fields.size() >= 2) {
                    String imageName = (String) fields.get(0);

                    if (imageName.equalsIgnoreCase(name)) {
                        list.add(fields.get(1));
                    }
                }
            }
            catch (ParseException e) {
            }
        }
        return list;
    }

    /**
     * Returns the exit code, or -1 if the command failed to start or the wait was interrupted.
     * Output, with stderr merged in, is drained on a daemon thread that is joined after exit.
     */
    private int runCommand(String command, java.util.List output) {
        int exitCode = -1;

        try {
            ProcessBuilder b = new ProcessBuilder(new String[]{"cmd", "/c", command});

            b.redirectErrorStream(true);
            Process p = b.start();
            ProcessOutputReader r = new ProcessOutputReader(this, p, output);
            Thread t = new Thread(r);

            t.setDaemon(true);
            t.start();
            exitCode = p.waitFor();
            t.join();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return exitCode;
    }


}
