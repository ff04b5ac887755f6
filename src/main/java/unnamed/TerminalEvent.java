package unnamed;

/**
 * Posted when a terminal binding step is done; the terminal screens close or continue on it.
 * Type 3: validation succeeded, the pending terminal deletion is repeated.
 */
public final class TerminalEvent {
    public final int type;

    public TerminalEvent(int type) {
        this.type = type;
    }
}
