// Stand-in for Minecraft's menu slot (intermediary class_1735); not the real class.
package net.minecraft;

/** One slot of a menu: its container and its position on screen. */
public class class_1735 {
    public final class_1263 field_7871;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 container, int x, int y) {
        this.field_7871 = container;
        this.field_7873 = x;
        this.field_7872 = y;
    }
}
