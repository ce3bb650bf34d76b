package net.minecraft.util.text;

import net.minecraft.network.chat.MutableComponent;

/** Stand-in for Minecraft 1.16.5's literal text; not the real class. */
public class StringTextComponent extends MutableComponent implements ITextComponent {
    public StringTextComponent(String text) { super(text); }
}
