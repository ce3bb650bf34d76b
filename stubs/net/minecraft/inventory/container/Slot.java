package net.minecraft.inventory.container;

import com.mojang.datafixers.util.Pair;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.16.5's menu slot; not the real class. One inventory slot at a screen
 * position, with the SRG-named members that Forge subclasses override and the console calls.
 */
public class Slot {
    private final int slotIndex;
    /** inventory */
    public final IInventory field_75224_c;
    /** slotNumber: the menu index, set when the menu adds the slot. */
    public int field_75222_d;
    /** xPos, yPos */
    public final int field_75223_e;
    public final int field_75221_f;

    public Slot(IInventory inventory, int index, int x, int y) {
        this.field_75224_c = inventory;
        this.slotIndex = index;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    /** The slot's index in its inventory (Forge-added). */
    public int getSlotIndex() { return slotIndex; }
    /** getStack */
    public ItemStack func_75211_c() { return field_75224_c.getStackInSlot(slotIndex); }
    /** getHasStack */
    public boolean func_75216_d() { return !func_75211_c().isEmpty(); }
    /** putStack */
    public void func_75215_d(ItemStack stack) { field_75224_c.setInventorySlotContents(slotIndex, stack); func_75218_e(); }
    /** onSlotChanged */
    public void func_75218_e() {}
    /** decrStackSize */
    public ItemStack func_75209_a(int amount) { return field_75224_c.decrStackSize(slotIndex, amount); }
    /** onTake */
    public ItemStack func_190901_a(PlayerEntity player, ItemStack stack) { func_75218_e(); return stack; }
    /** isItemValid */
    public boolean func_75214_a(ItemStack stack) { return true; }
    /** canTakeStack */
    public boolean func_82869_a(PlayerEntity player) { return true; }
    /** isEnabled */
    public boolean func_111238_b() { return true; }
    /** getSlotStackLimit */
    public int func_75219_a() { return 64; }
    /** getItemStackLimit */
    public int func_178170_b(ItemStack stack) { return func_75219_a(); }
    /** getBackground: none. */
    public Pair<ResourceLocation, ResourceLocation> func_225517_c_() { return null; }
}
