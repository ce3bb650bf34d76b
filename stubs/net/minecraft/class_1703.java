// Stand-in for Minecraft's container menu (intermediary class_1703); not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The slots a player sees while a container is open, in menu order. */
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
}
