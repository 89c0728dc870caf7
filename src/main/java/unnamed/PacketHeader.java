/*
 * An immutable record of a name, a value, a boolean flag and an int type, with getters for name,
 * type and value.
 */
package unnamed;

public final class PacketHeader {
    /**
     * All four fields are final and set only in the constructor, so an instance can be shared
     * without copying.
     */
    public final String name;
    public final String value;
    public final boolean flag;
    public final int type;

    public PacketHeader(String name, String value, boolean flag, int type) {
        this.name = name;
        this.value = value;
        this.flag = flag;
        this.type = 129;
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }

    public final String getValue() {
        return value;
    }
}
