package events;

/**
 * Says whether the torch should be on. The posters' second value (flash availability) is not
 * needed by the torch, which finds its own camera with a flash.
 */
public class RunStateEvent {
    private final boolean running;

    /**
     * flag is not kept; only running reaches the torch.
     */
    public RunStateEvent(boolean running, boolean flag) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
