package net.minecraftforge.items;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/** Stand-in for Forge's item-handler capability holder (1.16 to 1.18); not the real class. */
public final class CapabilityItemHandler {
    /** The same capability that 1.19+ names {@code ForgeCapabilities.ITEM_HANDLER}. */
    public static final Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = ForgeCapabilities.ITEM_HANDLER;

    private CapabilityItemHandler() {}
}
