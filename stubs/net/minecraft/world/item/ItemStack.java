package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack; not the real class. An item id and a count. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);
    /** SRG name of {@link #EMPTY}. */
    public static final ItemStack f_41583_ = EMPTY;

    private final String item;
    private int count;

    public ItemStack(String item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return this == EMPTY || count <= 0; }
    public String getItemId() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    /** Every item here stacks to 64. */
    public int getMaxStackSize() { return 64; }
    /** Whether both stacks hold the same item (empty stacks hold air). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return (a.isEmpty() ? "air" : a.item).equals(b.isEmpty() ? "air" : b.item);
    }

    /** Takes up to {@code amount} items off this stack into a new one. */
    public ItemStack split(int amount) {
        if (isEmpty()) return EMPTY;
        int taken = Math.min(amount, count);
        count -= taken;
        return new ItemStack(item, taken);
    }

    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
