package net.minecraft.util.text;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 1.16.5's text component; not the real class. It is the Mojang-named one too. */
public interface ITextComponent extends Component {
}
