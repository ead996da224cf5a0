/*
 * A Runnable that, when run, delivers one event without data to one listener, passing null as the
 * payload.
 */
package event;

class EventTask implements Runnable {
    final EventCenter center;
    final EventListener listener;
    final int eventId;

    EventTask(EventCenter center, EventListener listener, int eventId) {
        this.center = center;
        this.listener = listener;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        this.listener.onEvent(eventId, null);
    }

}
