/*
 * Holds one queued operation: a read/write flag, a target UUID and a data payload, optional
 * callbacks for a response and for no response, progress open and close flags, a wait time in
 * milliseconds and a finished flag.
 */
package com.dalnofen.batteryexpert;

import java.util.UUID;

public class Work {
    UUID uuid;
    boolean isRead;
    byte[] data;
    Runnable runnable;
    long waitTimeInMills;
    /**
     * Both progress flags default to true unless the full constructor sets them.
     */
    boolean openProgress = true;
    boolean closeProgress = true;
    boolean isFinish = false;

    Runnable noResponeRunnable;

    public Work(boolean isRead, UUID uuid, byte[] data) {
        this.isRead = isRead;
        this.uuid = uuid;
        this.data = data;
    }

    public Work(boolean isRead, UUID uuid, byte[] data, Runnable runnable, Runnable noResponseRunnable, boolean openProgress, boolean closeProgress, long waitTimeInMills) {
        this.isRead = isRead;
        this.uuid = uuid;
        this.data = data;
        this.runnable = runnable;
        this.noResponeRunnable = noResponseRunnable;
        this.openProgress = openProgress;
        this.closeProgress = closeProgress;
        this.waitTimeInMills = waitTimeInMills;
    }

    /**
     * Builds a write with no UUID.
     */
    public Work(byte[] data) {
        this.isRead = false;
        this.uuid = null;
        this.data = data;
    }
}
