package events;

/**
 * Says whether the torch should be on; the second value travels with it as its poster gives it.
 */
public class RunStateEvent {
    private final boolean running;
    private final boolean flag;

    public RunStateEvent(boolean running, boolean flag) {
        this.running = running;
        this.flag = flag;
    }

    public boolean isRunning() {
        return running;
    }
}
