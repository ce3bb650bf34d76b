// Stand-in for Minecraft's text (intermediary class_2561); not the real class.
package net.minecraft;

import net.minecraft.network.chat.Component;

/** Chat text under its intermediary name. */
@FunctionalInterface
public interface class_2561 extends Component {
    static class_2561 method_43470(String text) { return () -> text; }
}
