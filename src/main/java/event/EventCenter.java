/*
 * Keeps a list of listeners for each integer event id and delivers each posted event by queuing
 * one Runnable per listener on a Handler bound to the main looper. As a result, onEvent runs on
 * the main thread some time after the posting call has returned. addListener and removeListener
 * change the shared SparseArray. The notify, post, send, register and observer methods only
 * forward to those three operations.
 */
package event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventCenter {
    /**
     * Maps an event id to its listeners. A list is created on the first add and stays in place,
     * possibly empty, after removals.
     */
    private SparseArray<List<EventListener>> listeners;
    private Handler handler;

    public EventCenter() {
        listeners = new SparseArray<List<EventListener>>();
        // Bound to the main looper, so every delivery runs on the main thread, whichever thread
        // posts.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Snapshots delivery at post time by queuing one EventTask per current listener. A listener
     * added afterwards misses this event, while one removed afterwards still gets its queued task.
     * An id with no list does nothing.
     */
    public void postEvent(int eventId) {
        List<EventListener> listenerList = listeners.get(eventId);
        if (listenerList != null) {
            Iterator<EventListener> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                handler.post(new EventTask(this, iterator.next(), eventId));
            }
        }
    }

    /**
     * Works like the single-argument form, but every listener receives the same data object.
     */
    public void postEvent(int eventId, Object data) {
        List<EventListener> listenerList = listeners.get(eventId);
        if (listenerList != null) {
            Iterator<EventListener> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                handler.post(new EventDataTask(this, iterator.next(), eventId, data));
            }
        }
    }

    /**
     * contains rejects a listener already present by equals, so each event is delivered to it
     * once. Example: add(5,a), add(5,a), add(5,b) leaves [a, b].
     */
    public void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<EventListener>();
            list.add(listener);
        } else {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
        // Only needed when the list was just created; for an existing list it stores the same
        // reference again.
        listeners.put(eventId, list);
    }

    /**
     * An unknown id or an unregistered listener is ignored.
     */
    public void removeListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void notifyEvent(int eventId) {
        postEvent(eventId);
    }

    public void notifyEvent(int eventId, Object data) {
        postEvent(eventId, data);
    }

    public void post(int eventId, Object data) {
        postEvent(eventId, data);
    }

    public void sendEvent(int eventId, Object data) {
        postEvent(eventId, data);
    }

    public void register(int eventId, EventListener listener) {
        addListener(eventId, listener);
    }

    public void addObserver(int eventId, EventListener listener) {
        addListener(eventId, listener);
    }

    public void registerListener(int eventId, EventListener listener) {
        addListener(eventId, listener);
    }

    public void unregister(int eventId, EventListener listener) {
        removeListener(eventId, listener);
    }

    public void removeObserver(int eventId, EventListener listener) {
        removeListener(eventId, listener);
    }

    public void unregisterListener(int eventId, EventListener listener) {
        removeListener(eventId, listener);
    }

}
