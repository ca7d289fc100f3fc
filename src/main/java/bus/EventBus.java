package bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each posted event to the registered subscribers and keeps the latest one, which a
 * subscriber receives as soon as it registers: an event posted before its subscriber exists is
 * not lost.
 */
public class EventBus {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private final List<Subscriber> subscribers = new ArrayList<>();
    private Object latest;

    public synchronized void register(Subscriber subscriber) {
        subscribers.add(subscriber);
        if (latest != null) {
            // Runs inside the lock, on the registering thread.
            subscriber.onEvent(latest);
        }
    }

    public synchronized void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void post(Object event) {
        latest = event;
        // A copy is walked, so a subscriber may unregister while events are delivered; subscribers
        // run under the bus lock.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onEvent(event);
        }
    }
}
