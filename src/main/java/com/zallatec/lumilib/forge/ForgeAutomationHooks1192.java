/*
 * Gives every block entity that implements Container an item handler capability whose writes must
 * first pass AutomationGuard. The attach handler runs once per block entity. Its provider builds
 * one GuardedHandler on first request and returns that same handler for every side. Reads and slot
 * limits go straight to an InvWrapper around the container. Inserts, extracts, validity checks and
 * direct sets first call AutomationGuard.check with a null first argument, the container, the slot
 * index and an action.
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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * Attaches an item handler to every block entity that is a Container, so that automated access
 * goes through AutomationGuard. ForgeRuntime1192.register and LumiLibForge1201 add it to the Forge
 * event bus.
 */
public final class ForgeAutomationHooks1192 {
    /**
     * Capability key shared by every provider this handler attaches.
     */
    private static final ResourceLocation ID = new ResourceLocation("lumilib", "automation_guard");

    @SubscribeEvent
    public void attach(AttachCapabilitiesEvent<BlockEntity> event) {
        // Block entities that are not Containers get no capability here.
        if (!(event.getObject() instanceof Container c)) {
            return;
        }

        event.addCapability(ID, new ICapabilityProvider() {
            // Built on first request and then reused, so every side and every caller shares one
            // GuardedHandler for this block entity.
            private final LazyOptional<IItemHandlerModifiable> handler = LazyOptional.of(() -> new GuardedHandler(
                c));

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // Only the item handler capability is answered, on any side including null; any
                // other capability gets an empty optional.
                return capability == ForgeCapabilities.ITEM_HANDLER ? handler.cast() : LazyOptional.empty();
            }
        });
    }

    private static final class GuardedHandler implements IItemHandlerModifiable {
        private final IItemHandlerModifiable delegate;
        private final Object source;

        GuardedHandler(Container c) {
            this.source = c;
            this.delegate = new InvWrapper(c);
        }

        @Override
        public int getSlots() {
            return delegate.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int s) {
            return delegate.getStackInSlot(s);
        }

        @Override
        public ItemStack insertItem(int s, ItemStack stack, boolean simulate) {
            // A denied insert returns the stack untouched, which IItemHandler callers read as
            // nothing inserted. This also holds for simulated calls, so a simulation already shows
            // the denial.
            return AutomationGuard.check(null, source, s, SlotAction.INSERT).allowed()
                ? delegate.insertItem(s, stack, simulate)
                : stack;
        }

        @Override
        public ItemStack extractItem(int s, int amount, boolean simulate) {
            // A denied extract returns ItemStack.f_41583_ without calling the delegate.
            return AutomationGuard.check(null, source, s, SlotAction.EXTRACT).allowed()
                ? delegate.extractItem(s, amount, simulate)
                : ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int s) {
            return delegate.getSlotLimit(s);
        }

        @Override
        public boolean isItemValid(int s, ItemStack stack) {
            // Validity follows the insert check, so a caller that tests isItemValid before
            // inserting sees a denied slot as refusing every stack.
            return AutomationGuard.check(null, source, s, SlotAction.INSERT).allowed() && delegate.isItemValid(
                s,
                stack
            );
        }

        @Override
        public void setStackInSlot(int s, ItemStack stack) {
            // Direct sets count as inserts even when they would empty the slot; a denied set is
            // dropped and the caller gets no signal.
            if (AutomationGuard.check(null, source, s, SlotAction.INSERT).allowed()) {
                delegate.setStackInSlot(s, stack);
            }
        }
    }
}
