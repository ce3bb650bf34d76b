/*
 * Checks that the optional-integration, dependency and compatibility-hook registries keep one
 * entry per id, matching ids without regard to case. All three parts run in one method against
 * static registries, so each asserted size counts every entry made earlier in the method.
 */
package com.zallatec.lumilib.integration;

import com.zallatec.lumilib.api.LumiLibApi;
import com.zallatec.lumilib.dependency.DependencyRegistry;
import com.zallatec.lumilib.slot.SlotDecision;
import org.junit.jupiter.api.Test;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class IntegrationsTest {
    private static CompatibilityHooks hooks(String modId) {
        // Builds hooks that allow every slot and differ only in mod id, which is all that
        // registration by id needs.
        return new CompatibilityHooks() {
            public String modId() { return modId; }
            public SlotDecision check(UUID player, String slotKey, int slot, boolean create) { return SlotDecision.allow(); }
        };
    }

    @Test
    void integrationsDependenciesAndHooksKeepOnePerId() {
        OptionalIntegration jei = LumiLibApi.registerOptionalIntegration("JEI", ">=19");
        assertEquals(IntegrationState.DISABLED, jei.state());
        assertSame(jei, LumiLibApi.optionalIntegration("jei"));
        jei.state(IntegrationState.ENABLED, null);
        // Enabling with a null message leaves an empty message.
        assertEquals("", LumiLibApi.optionalIntegration("JEI").message());
        OptionalIntegration again = LumiLibApi.registerOptionalIntegration("jei", null);
        // Registering jei again replaces the entry: the null range becomes *, the state goes back
        // to disabled, and the entry keeps first place in the list.
        assertEquals("*", again.versionRange());
        assertEquals(IntegrationState.DISABLED, again.state());
        LumiLibApi.registerOptionalIntegration("curios", "5");
        assertEquals(2, LumiLibApi.optionalIntegrations().size());
        assertSame(again, LumiLibApi.optionalIntegrations().get(0));
        assertNull(LumiLibApi.optionalIntegration("emi"));

        assertFalse(DependencyRegistry.detect("jei", "JEI").loaded());
        DependencyRegistry.installProbe(id -> id.equals("jei"));
        // A null probe leaves the jei probe in place, as the later detect shows.
        DependencyRegistry.installProbe(null);
        // loaded reports the last detect result rather than asking the probe, so jei stays false
        // until it is detected again.
        assertFalse(DependencyRegistry.loaded("jei"));
        assertTrue(DependencyRegistry.detect("jei", "JEI").loaded());
        assertTrue(DependencyRegistry.loaded("jei"));
        assertFalse(DependencyRegistry.detect("emi", "EMI").loaded());
        assertFalse(DependencyRegistry.loaded("rei"));
        assertFalse(DependencyRegistry.detect(null, "None").loaded());
        // Only jei and emi were recorded; the null id and the never-detected rei add nothing.
        assertEquals(2, DependencyRegistry.all().size());

        CompatibilityRegistry.register(hooks("moda"));
        CompatibilityRegistry.register(hooks("modb"));
        CompatibilityHooks newer = hooks("ModA");
        CompatibilityRegistry.register(newer);
        assertEquals(2, CompatibilityRegistry.all().size());
        // ModA replaces moda, and the replacement goes after modb at the end of the list.
        assertSame(newer, CompatibilityRegistry.all().get(1));
        // Unregistering also ignores case.
        CompatibilityRegistry.unregister("MODB");
        assertEquals(1, CompatibilityRegistry.all().size());
    }
}
