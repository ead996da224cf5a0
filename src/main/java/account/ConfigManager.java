/*
 * Holds two picture limits behind synchronized getters, so a reader on any thread sees the latest
 * value written under the same lock.
 */
package account;

/**
 * The "config" component: the picture limits the long feed editor and the picker read. Nothing in
 * this version sets them, so they stay 0, meaning not configured, and callers use their own
 * default.
 */
public class ConfigManager {
    private int maxPhotoCount;
    private int photoLimit;

    public synchronized int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public synchronized int getPhotoLimit() {
        return photoLimit;
    }
}
