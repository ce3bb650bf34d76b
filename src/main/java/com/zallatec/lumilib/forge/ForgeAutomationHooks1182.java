/*
 * Gives every block entity that is a Container a guarded item handler, so automated inserts and
 * extracts must pass AutomationGuard first. The attached provider answers only the item-handler
 * capability, with a GuardedHandler that wraps the container in InvWrapper. Each insert, extract,
 * validity check and set call asks AutomationGuard.check with a null first argument, the container
 * as source, the slot and INSERT or EXTRACT. Only an allowed result passes the call on to the
 * wrapper.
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

public final class ForgeAutomationHooks1182 {
    /**
     * Key under which the provider is added to each container block entity.
     */
    private static final ResourceLocation ID = new ResourceLocation("lumilib", "automation_guard");

    @SubscribeEvent
    public void attach(AttachCapabilitiesEvent<BlockEntity> event) {
        // Block entities that are not a Container get no provider.
        if (!(event.getObject() instanceof Container container)) return;
        event.addCapability(ID, new ICapabilityProvider() {
            // LazyOptional.of defers building the handler until the capability is first resolved,
            // and that one instance is then reused.
            private final LazyOptional<IItemHandlerModifiable> handler = LazyOptional.of(() -> new GuardedHandler(container));
            @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // The side is ignored, so every direction, null included, gets the same handler;
                // any other capability gets an empty LazyOptional.
                return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? handler.cast() : LazyOptional.empty();
            }
        });
    }

    private static final class GuardedHandler implements IItemHandlerModifiable {
        private final IItemHandlerModifiable delegate;
        /**
         * The container, passed to AutomationGuard as the source of each check.
         */
        private final Object source;

        GuardedHandler(Container container) {
            this.source = container;
            this.delegate = new InvWrapper(container);
        }

        @Override public int getSlots() { return delegate.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(slot); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // A refused insert hands back the whole stack, which callers read as nothing inserted;
            // simulated and real calls are checked alike.
            return AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()
                    ? delegate.insertItem(slot, stack, simulate) : stack;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // A refused extract returns ItemStack.f_41583_ without touching the wrapper.
            return AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()
                    ? delegate.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
        }
        @Override public int getSlotLimit(int slot) { return delegate.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) {
            // The wrapper's own validity is asked only when the guard allows.
            return AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed() && delegate.isItemValid(slot, stack);
        }
        @Override public void setStackInSlot(int slot, ItemStack stack) {
            // Setting a stack is checked as INSERT whatever the stack holds, and a refused set is
            // dropped without notice.
            if (AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()) delegate.setStackInSlot(slot, stack);
        }
    }
}
