package unnamed;

/** A section title row in the device lists ("Favourites", "My devices"). */
public final class GroupHeaderItem {
    public final String title;

    public GroupHeaderItem(String title) {
        this.title = title;
    }
}
