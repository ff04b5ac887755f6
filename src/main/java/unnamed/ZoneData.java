/*
 * Plain holder for a zone's name, index, delay time and type, all set by the constructor.
 */
package unnamed;

/**
 * 区域状态信息类
 */
public final class ZoneData {
    public int delayTime;
    public int index;
    public String name;
    public int type;

    /**
     * The parameter order differs from the field order: name, index, delayTime, type.
     */
    public ZoneData(String name, int index, int delayTime, int type) {
        this.name = name;
        this.index = index;
        this.delayTime = delayTime;
        this.type = type;
    }
}
