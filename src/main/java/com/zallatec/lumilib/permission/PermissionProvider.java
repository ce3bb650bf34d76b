/*
 * Represents one external permission backend, identified by id, that answers node checks per
 * player.
 */
package com.zallatec.lumilib.permission;

import java.util.UUID;

public interface PermissionProvider {
    String id();
    boolean has(UUID player, String node);
}
