package unnamed;

/** Marks an object whose views follow the pause and resume of the screen that shows it. */
public interface ViewLifecycle {
}
