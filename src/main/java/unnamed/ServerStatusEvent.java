package unnamed;

/**
 * Result of a server-side operation reported to the main screen (code 12: restart done).
 */
public final class ServerStatusEvent {
    public final Result result;

    public ServerStatusEvent(Result result) {
        this.result = result;
    }

    /** Status code and message of the operation. */
    public static final class Result {
        public final int code;
        public final String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
