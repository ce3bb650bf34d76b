/*
 * Exposes every tile entity that holds an IInventory to Forge item-handler automation through a
 * wrapper that asks AutomationGuard before each write. attach adds a capability provider under one
 * fixed id, and that provider returns a GuardedHandler for the item-handler capability and an
 * empty result for every other capability. GuardedHandler passes reads straight to an InvWrapper
 * over the same inventory. It runs each insert, extract, validity check and set through
 * AutomationGuard.check, with a null player and the inventory as source.
 */
package com.zallatec.lumilib.forge;

import com.zallatec.lumilib.automation.AutomationGuard;
import com.zallatec.lumilib.slot.SlotAction;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class ForgeAutomationHooks1165 {
    private static final ResourceLocation ID = new ResourceLocation("lumilib", "automation_guard");

    @SubscribeEvent
    public void attach(AttachCapabilitiesEvent<TileEntity> event) {
        // Tile entities without an IInventory get no provider, so their capabilities are left as
        // they are.
        if (!(event.getObject() instanceof IInventory)) return;
        IInventory inventory = (IInventory) event.getObject();
        event.addCapability(ID, new ICapabilityProvider() {
            // LazyOptional.of waits to build the wrapper until a caller first asks for the
            // capability, and later requests share that one instance.
            private final LazyOptional<IItemHandlerModifiable> handler = LazyOptional.of(() -> new GuardedHandler(inventory));
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // The side argument is ignored, so every face sees the same guarded handler.
                return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? handler.cast() : LazyOptional.empty();
            }
        });
    }

    private static final class GuardedHandler implements IItemHandlerModifiable {
        private final IItemHandlerModifiable delegate;
        private final Object source;

        GuardedHandler(IInventory inventory) {
            this.source = inventory;
            this.delegate = new InvWrapper(inventory);
        }

        @Override public int getSlots() { return delegate.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(slot); }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // A denied insert hands back the whole stack, which callers read as nothing accepted.
            if (!AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()) return stack;
            return delegate.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // A denied extract returns ItemStack.field_190927_a without touching the slot.
            if (!AutomationGuard.check(null, source, slot, SlotAction.EXTRACT).allowed()) return ItemStack.field_190927_a;
            return delegate.extractItem(slot, amount, simulate);
        }

        @Override public int getSlotLimit(int slot) { return delegate.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) {
            // The guard runs first, so a denied slot reports every stack as invalid without
            // consulting the wrapper.
            return AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()
                    && delegate.isItemValid(slot, stack);
        }
        @Override public void setStackInSlot(int slot, ItemStack stack) {
            // A denied set is dropped silently, and the slot keeps what it held.
            if (AutomationGuard.check(null, source, slot, SlotAction.INSERT).allowed()) {
                delegate.setStackInSlot(slot, stack);
            }
        }
    }
}
