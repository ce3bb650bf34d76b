// Stand-in for Minecraft's container screen (intermediary class_465); not the real class.
package net.minecraft;

/** The client screen of an open container menu. */
public class class_465<T extends class_1703> extends class_437 {
    private final T menu;
    /** The size of the screen's image (backgroundWidth, backgroundHeight), and where its top-left corner lies on screen (x, y). */
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;

    public class_465(T menu) { this.menu = menu; }

    /** init(client, width, height): lays the screen out in a window of this scaled size, its image centred. */
    public void method_25423(class_310 client, int width, int height) { field_2776 = (width - field_2792) / 2; field_2800 = (height - field_2779) / 2; }

    public T method_17577() { return menu; }
}
