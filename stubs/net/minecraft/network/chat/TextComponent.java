package net.minecraft.network.chat;

/** Stand-in for Minecraft's TextComponent (1.17 and 1.18); not the real class. */
public class TextComponent extends MutableComponent {
    public TextComponent(String text) { super(text); }
}
