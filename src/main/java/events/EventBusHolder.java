package events;

import bus.EventBus;

/**
 * Holds the one bus the screens and services share.
 */
public class EventBusHolder {
    /**
     * Created with the class, so every caller shares one bus and its latest event.
     */
    private static final EventBus bus = new EventBus();

    public static EventBus getInstance() {
        return bus;
    }
}
