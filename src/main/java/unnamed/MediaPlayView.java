package unnamed;

/** Host of the channel list when channels are picked for playing several at once. */
public interface MediaPlayView extends PresenterView {
}
