/*
 * Event posted by SystemDelayTimePresenter with a subsystem's entry and exit delays after a
 * change.
 */
package unnamed;

public final class DelayTimeChangedEvent {
    public int inDelayTime;
    public int outDelayTime;

    public DelayTimeChangedEvent(int inDelayTime, int outDelayTime) {
        this.inDelayTime = inDelayTime;
        this.outDelayTime = outDelayTime;
    }
}
