package unnamed;

/**
 * A channel that can be listed, selected and played: a camera of a cloud device
 * (com.videogo.camera.CameraInfoEx) or a channel of a LAN device (LocalChannel).
 */
public abstract class ChannelInfo {

    /** Selected in the channel list (kept with {@link #isChecked()}). */
    public boolean isSelected;

    /** The cover picture of the channel is being loaded. */
    public boolean coverLoading;

    private boolean checked;
    private boolean favoriteChecked;
    private boolean saved;

    /** Id of the device the channel belongs to: the serial of a cloud device, the database id of a LAN device. */
    public abstract String getDeviceId();

    public abstract String getDeviceSerial();

    public abstract int getChannelNo();

    public abstract int getChannelType();

    /** 0 for a channel of a LAN device, 1 for a camera of a cloud device. */
    public abstract int getDeviceKind();

    public abstract String getName();

    public abstract boolean isOnline();

    /** Shared by this account with others. */
    public abstract boolean isSharing();

    /** Marked in the list. */
    public abstract boolean isHighlighted();

    /** The zero channel of a recorder (the mosaic of all channels). */
    public abstract boolean isChannelZero();

    /** Index of the channel's cover picture file. */
    public abstract int getCaptureIndex();

    /** Checked for live view in the channel list. */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Checked while a favourite group is being put together. */
    public boolean isFavoriteChecked() {
        return favoriteChecked;
    }

    public void setFavoriteChecked(boolean favoriteChecked) {
        this.favoriteChecked = favoriteChecked;
    }

    /** The current cover picture has been saved to its file. */
    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
