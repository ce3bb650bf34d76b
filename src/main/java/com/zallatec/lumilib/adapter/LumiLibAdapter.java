/*
 * Contract for a loader-specific adapter: it names its loader and game version and receives the
 * shared services to hook commands, networking, inventory and rendering.
 */
package com.zallatec.lumilib.adapter;

import com.zallatec.lumilib.command.RankCommandService;
import com.zallatec.lumilib.rank.RankManager;

public interface LumiLibAdapter {
  String loader();

  String minecraftVersion();

  void registerCommands(RankCommandService rankCommands);

  void registerNetworking(RankManager ranks);

  void registerInventoryHooks();

  void registerRendering();
}
