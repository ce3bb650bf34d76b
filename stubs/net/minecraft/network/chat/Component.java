package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component; not the real class. Chat text, plain only. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text); }
    static MutableComponent m_237113_(String text) { return literal(text); }
}
