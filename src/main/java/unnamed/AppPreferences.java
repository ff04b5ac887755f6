package unnamed;

/** Flags of the channel list kept in the app's settings. */
public final class AppPreferences {
    /** The hint over the floating live view has been shown once. */
    public static final AppSettings.Setting<Boolean> PLAY_HINT_SHOWN =
            new AppSettings.Setting<Boolean>("play_hint_shown", Boolean.class, false);
    /** The channel list has been left (stopped) at least once. */
    public static final AppSettings.Setting<Boolean> CHANNEL_LIST_STOPPED =
            new AppSettings.Setting<Boolean>("channel_list_stopped", Boolean.class, false);

    private AppPreferences() {
    }
}
