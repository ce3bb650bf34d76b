package net.minecraft.item;

/** Stand-in for Minecraft 1.16.5's item stack; not the real class. An item id and a count. */
public final class ItemStack {
    /** The empty stack. */
    public static final ItemStack field_190927_a = new ItemStack("air", 0);

    private final String item;
    private int count;

    public ItemStack(String item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return this == field_190927_a || count <= 0; }
    public String getItemId() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }

    /** Takes up to {@code amount} items off this stack into a new one. */
    public ItemStack split(int amount) {
        if (isEmpty()) return field_190927_a;
        int taken = Math.min(amount, count);
        count -= taken;
        return new ItemStack(item, taken);
    }

    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
