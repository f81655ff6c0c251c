/*
 * Pairs a cached value with the last-modification time given when it was stored; both fields can
 * be changed through setters.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

public class VolatileObject<T> {

    private T data;
    private long lastModificationTime;

    public VolatileObject(T data, long lastModificationTime){
        this.data = data;
        this.lastModificationTime = lastModificationTime;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getLastModificationTime() {
        return lastModificationTime;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }
}
