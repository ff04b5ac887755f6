package unnamed;

/** A screen that hosts the channel list to pick channels from it. */
public interface PresenterView {
}
