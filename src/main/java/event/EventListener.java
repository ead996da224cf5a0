/*
 * Receives an event id and its payload; the payload is null for events posted without data.
 */
package event;

public interface EventListener {
    void onEvent(int eventId, Object data);
}
