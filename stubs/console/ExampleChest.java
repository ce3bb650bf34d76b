package console;

import com.zallatec.lumilib.LumiLib;
import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.command.LumiLibCommands;
import com.zallatec.lumilib.slot.SlotDecision;
import com.zallatec.lumilib.slot.SlotPermissionContext;
import com.zallatec.lumilib.storage.RankedInventory;

import java.util.function.Predicate;

/**
 * The console's one example addon (not part of LumiLib): a ranked 27-slot chest, registered before
 * the target boots, with legacy commands switched on.
 */
public final class ExampleChest {
    public static final String ID = "example:chest";
    public static final int SLOTS = 27;

    private ExampleChest() {}

    /** Registers the chest; the predicates recognise the host's chest menu and its container. */
    public static void register(Predicate<Object> menu, Predicate<Object> container) {
        LumiLibApi.registerInventory(new RankedInventory() {
            @Override public String id() { return ID; }
            @Override public int slotCount() { return SLOTS; }
            @Override public boolean matchesMenu(Object candidate) { return menu.test(candidate); }
            @Override public boolean matchesContainer(Object candidate) { return container.test(candidate); }
            @Override public boolean allowAutomation() { return true; }
            @Override public SlotDecision check(SlotPermissionContext context) {
                return LumiLib.ranks().mayUse(context.player(), context.slot())
                    ? SlotDecision.allow()
                    : SlotDecision.deny("Slot " + context.slot() + " is locked.");
            }
        });
        LumiLibApi.enableInventoryProtection(ID);
        LumiLibCommands.setLegacyEnabled(true);
    }
}
