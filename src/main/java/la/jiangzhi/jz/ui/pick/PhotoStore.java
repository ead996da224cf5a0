/*
 * A static, process-wide cache shared by the picker screens and their loading code. Every accessor
 * is synchronized on the class, so a background loader can write while the UI thread reads.
 */
package la.jiangzhi.jz.ui.pick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last album list and the photos of each album seen while the app runs, so the picker
 * screens show them at once while they load afresh.
 */
class PhotoStore {
    private static List<AlbumInfo> albums;
    /**
     * Keyed by the picker's cache key; a newer list for the same key replaces the older one.
     */
    private static final Map<String, List<PhotoItem>> photos = new HashMap<String, List<PhotoItem>>();

    /**
     * Null until the first album list is loaded.
     */
    static synchronized List<AlbumInfo> getAlbums() {
        return albums;
    }

    static synchronized void setAlbums(List<AlbumInfo> list) {
        albums = list;
    }

    /**
     * Null when the album with this key has not been loaded yet.
     */
    static synchronized List<PhotoItem> getPhotos(String key) {
        return photos.get(key);
    }

    static synchronized void setPhotos(String key, List<PhotoItem> list) {
        photos.put(key, list);
    }
}
