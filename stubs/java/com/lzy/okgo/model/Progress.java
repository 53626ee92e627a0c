package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress (com.lzy.okgo.model.Progress, not served by any
 * registry): bytes written so far, the total when the server gives it (else -1), and the
 * fraction done from 0 to 1.
 */
public class Progress {

    public long currentSize;
    public long totalSize;
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
