/*
 * Permission node strings for rank assignment, removal, viewing, the rank GUI and config reload.
 */
package com.zallatec.lumilib.api;

public final class LumiLibPermissions {
  public static final String RANK_ASSIGN = "lumilib.rank.assign";
  public static final String RANK_REMOVE = "lumilib.rank.remove";
  public static final String RANK_VIEW = "lumilib.rank.view";
  public static final String CONFIG_RELOAD = "lumilib.config.reload";
  public static final String RANK_GUI = "lumilib.rank.gui";

  private LumiLibPermissions() {
  }
}
