/*
 * Attaches an item-handler capability to every block entity that is also a Container, so that
 * automated item transfer through that capability must pass AutomationGuard before it reaches the
 * container. attach wraps the container lazily in a GuardedHandler. That handler forwards slot
 * counts, contents and limits unchanged to an InvWrapper over the same container. Inserts,
 * extracts, validity checks and direct sets each first call AutomationGuard.check with no player,
 * the container as source, the slot and an INSERT or EXTRACT action.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.automation.AutomationGuard;
import com.zallatec.lumilib.slot.SlotAction;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class ForgeAutomationHooks1171 {
    private static final ResourceLocation ID = new ResourceLocation("lumilib", "automation_guard");

    @SubscribeEvent
    public void attach(AttachCapabilitiesEvent<BlockEntity> event) {
        // Block entities that are not Containers get no provider, so their capabilities stay as
        // they were.
        if (!(event.getObject() instanceof Container container)) return;
        event.addCapability(ID, new ICapabilityProvider() {
            // LazyOptional.of builds the GuardedHandler only when the capability is first
            // resolved, and this provider hands out that same handler on later lookups.
            private final LazyOptional<IItemHandlerModifiable> handler = LazyOptional.of(() -> new GuardedHandler(container));

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // Only the item-handler capability is answered, and the same answer is given for
                // every side because side is never consulted; any other capability gets an empty
                // optional.
                return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? handler.cast() : LazyOptional.empty();
            }
        });
    }

    private static final class GuardedHandler implements IItemHandlerModifiable {
        private final IItemHandlerModifiable delegate;
        private final Object source;

        GuardedHandler(Container container) {
            this.source = container;
            this.delegate = new InvWrapper(container);
        }

        public int getSlots() { return delegate.getSlots(); }

        public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(slot); }

        /**
         * A refused insert hands back the whole stack, which callers read as nothing inserted;
         * simulate is passed on only when the insert is allowed.
         */
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()
                    ? delegate.insertItem(slot, stack, simulate) : stack;
        }

        /**
         * A refused extract returns ItemStack.f_41583_ without touching the container.
         */
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()
                    ? delegate.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
        }

        public int getSlotLimit(int slot) { return delegate.getSlotLimit(slot); }

        /**
         * A refused insert makes the slot report every stack as invalid, in addition to the
         * container's own check.
         */
        public boolean isItemValid(int slot, ItemStack stack) {
            return AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed() && delegate.isItemValid(slot, stack);
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            // Direct sets are checked as inserts; when refused, the call does nothing and the slot
            // keeps its stack.
            if (AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()) delegate.setStackInSlot(slot, stack);
        }
    }
}
