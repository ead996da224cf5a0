/*
 * A Runnable that, when the Handler runs it, hands one event id and its payload to one listener;
 * run reads only the listener, the id and the data.
 */
package event;

class EventDataTask implements Runnable {
    final EventCenter center;
    final EventListener listener;
    final Object data;
    final int eventId;

    EventDataTask(EventCenter center, EventListener listener, int eventId, Object data) {
        this.center = center;
        this.listener = listener;
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public void run() {
        this.listener.onEvent(eventId, data);
    }

}
