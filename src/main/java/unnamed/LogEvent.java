package unnamed;

/**
 * A user action for the app's usage log: the action code and an optional detail.
 */
public final class LogEvent {
    public final int action;
    public final String detail;

    public LogEvent(int action) {
        this(action, null);
    }

    public LogEvent(int action, String detail) {
        this.action = action;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return detail == null ? String.valueOf(action) : action + "," + detail;
    }
}
