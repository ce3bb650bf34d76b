package net.minecraft.network.chat;

/** Stand-in for Minecraft's MutableComponent; not the real class. A literal text. */
public class MutableComponent implements Component {
    private final String text;

    public MutableComponent(String text) { this.text = text; }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
