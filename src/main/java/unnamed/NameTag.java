/*
 * Pairs a camera name with a flag; setCameraName keeps one in a view tag.
 */
package unnamed;

public final class NameTag {
    public String name;
    public boolean enabled;

    public NameTag(String n, boolean e) {
        this.name = n;
        this.enabled = e;
    }

}
