/*
 * Keeps an in-memory object and a file that other processes may also write in step, using an
 * in-process mutex plus an OS file lock on the file's channel. updateFile takes both locks,
 * reloads the file if its modification time changed, runs the caller's change, rewrites the file
 * through the serializer, and then releases the locks. sync performs only the reload step and can
 * be run from a daemon timer. The mutex must be held whenever file, channel, fileLock, dirty or
 * lastModifiedTime change.
 */
package com.belretra.parkettstudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SharedFile {

    private static Logger log = Logger.getLogger(SharedFile.class.getName());

    /**
     * Reads entries from the file into source and writes source back out.
     */
    private FileListSync serializer;
    private Object source;
    private File file = null;
    private FileChannel channel = null;
    private FileLock fileLock = null;

    /**
     * The OS lock is held for the whole JVM, so it cannot keep this process's own threads apart;
     * this mutex does that.
     */
    private Lock mutex = new ReentrantLock();
    private Timer syncTimer;
    /**
     * Set after this object writes the file, so that unlock records the new modification time and
     * the next check does not reload our own write.
     */
    private boolean dirty;
    private long lastModifiedTime;

    public SharedFile(String name, Object source, FileListSync serializer) {
        this.source = source;
        this.serializer = serializer;
    }

    public final void dispose() {
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }

    public final void setFile(File file) {
        mutex.lock();
        try {
            this.file = file;
            // A zero time forces a reload on the next update or sync unless the file does not
            // exist, since File.lastModified also returns 0 then.
            this.lastModifiedTime = 0;
        } finally {
            mutex.unlock();
        }
    }

    /**
     * The interval is in seconds and only the first call takes effect; for example, 30 schedules
     * sync every 30000 ms after an initial 30000 ms delay.
     */
    public final void setSyncInterval(long interval) {
        // cannot reset timer interval
        if (syncTimer != null) {
            return;
        }

        if (interval == -1) {
            // -1 disables periodic synchronization
            return;
        } else {
            syncTimer = new Timer(true);
            syncTimer.schedule(new SyncTimerTask(this), interval * 1000, interval * 1000);
        }
    }

    /**
     * Returns true with the mutex still held, and the caller must then call unlock; returns false
     * with nothing held. With no file set, it returns true without opening a channel.
     */
    private boolean acquireFileLock() {
        mutex.lock();
        if ((fileLock == null) && (file != null)) {
            try {
                if (channel == null) {
                    channel = new RandomAccessFile(file, "rw").getChannel();
                }

                if (Thread.currentThread().isInterrupted()) {
                    log.log(Level.SEVERE, "Thread is in interrupted state, lock will fail!");
                }
                // Blocks until the lock is free; an interrupted thread gets an IOException here
                // instead.
                fileLock = channel.lock();
            } catch (IOException e1) {
                log.log(Level.SEVERE, "", e1);
            } finally {
                // On failure, closes the channel and releases the mutex.
                if (fileLock == null) {
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e2) {
                            log.log(Level.SEVERE, "", e2);
                        }
                        channel = null;
                    }
                    mutex.unlock();
                }
            }

            if (fileLock == null) {
                return false;
            }
        }
        return true;
    }

    private void unlock() {
        if (channel != null) {
            if (fileLock != null) {
                try {
                    fileLock.release();
                    fileLock = null;
                } catch (IOException e1) {
                    log.log(Level.SEVERE, "", e1);
                }
            }

            try {
                channel.close();
                channel = null;
            } catch (IOException e1) {
                log.log(Level.SEVERE, "", e1);
            }
        }

        if (dirty) {
            lastModifiedTime = file.lastModified();
            dirty = false;
        }

        mutex.unlock();
    }

    public final void updateFile(Runnable task, boolean ignoreSharing) {
        if (acquireFileLock()) {
            try {
                reloadIfModified();
                task.run();

                // write file
                if (file != null) {
                    try {
                        // Truncating also moves the position back to zero when a reload has left
                        // it at the end, so the new content starts at the beginning of the file.
                        channel.truncate(0);
                        PrintStream out = new PrintStream(Channels.newOutputStream(channel));
                        serializer.writeEntries(out, source);
                        out.flush();
                        // Flushes content and metadata to storage before the lock is released.
                        channel.force(true);
                        dirty = true;
                    } catch (Exception e) {
                        log.log(Level.SEVERE, "", e);
                    }
                }
            } finally {
                unlock();
            }
        } else {
            // Without the file lock, the change is still applied in memory under the mutex but is
            // not written to the file.
            mutex.lock();
            try {
                task.run();
            } finally {
                mutex.unlock();
            }
        }
    }

    public final void sync() {
        // Requires a file to be set, because file is dereferenced before any null check.
        if (file.lastModified() != lastModifiedTime) {
            if (acquireFileLock()) {
                try {
                    reloadIfModified();
                } finally {
                    unlock();
                }
            }
        }
    }

    private void reloadIfModified() {
        if ((file != null) && (file.lastModified() != lastModifiedTime)) {
            // The time is taken before reading, so a write that lands during the read leaves a
            // newer time and is picked up next time.
            long modifiedTime = file.lastModified();

            BufferedReader reader = new BufferedReader(Channels.newReader(channel,
                    Charset.defaultCharset().name()));
            try {
                serializer.readEntries(reader, source);
            } catch (IOException e) {
                log.log(Level.SEVERE, "", e);
            }
            lastModifiedTime = modifiedTime;
        }
    }
}
