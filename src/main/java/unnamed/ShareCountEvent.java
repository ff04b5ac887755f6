package unnamed;

/**
 * Posted with the number of shares offered to the account and not yet answered.
 */
public final class ShareCountEvent {
    public final int count;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
