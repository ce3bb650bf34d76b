/*
 * Checks that a transaction applies its steps in order and, when a step fails, rolls back the ones
 * before it. Also checks that an operation id can be claimed only once until forgotten.
 */
package com.zallatec.lumilib.action;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class LumiActionsTest {
    /**
     * A null result makes apply throw instead of returning.
     */
    private static ActionTransaction.Step step(List<String> log, String name, Boolean result) {
        return new ActionTransaction.Step() {
            public boolean apply() {
                log.add("apply " + name);
                if (result == null) throw new IllegalStateException(name);
                return result;
            }
            public void rollback() { log.add("undo " + name); }
        };
    }

    @Test
    void transactionsRollBackAppliedStepsAndClaimsAreOnce() {
        List<String> log = new ArrayList<>();
        // A false return and a thrown exception both fail the commit. Step c is not undone, while
        // b and a are undone in reverse order.
        for (Boolean failure : new Boolean[] {false, null}) {
            log.clear();
            ActionTransaction tx = LumiActions.begin().then(step(log, "a", true)).then(step(log, "b", true)).then(step(log, "c", failure));
            assertFalse(tx.commit());
            assertFalse(tx.committed());
            assertEquals(List.of("apply a", "apply b", "apply c", "undo b", "undo a"), log);
        }
        log.clear();
        // A null step is skipped. A second commit returns false without applying again, and adding
        // a step after a commit throws.
        ActionTransaction tx = LumiActions.begin().then(step(log, "a", true)).then(null);
        assertTrue(tx.commit());
        assertFalse(tx.commit());
        assertEquals(List.of("apply a"), log);
        assertThrows(IllegalStateException.class, () -> tx.then(step(log, "late", true)));

        UUID operation = tx.id();
        assertTrue(LumiActions.claim(operation));
        assertFalse(LumiActions.claim(operation));
        LumiActions.forget(operation);
        assertTrue(LumiActions.claim(operation));
        assertFalse(LumiActions.claim(null));
    }
}
