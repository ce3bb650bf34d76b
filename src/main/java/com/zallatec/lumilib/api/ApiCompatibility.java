/*
 * Checks whether an addon's targeted API version matches the installed one by comparing only the
 * major part.
 */
package com.zallatec.lumilib.api;

public final class ApiCompatibility {
  private ApiCompatibility() {
  }

  public static Result check(String requested) {
    // Compares the text before the first dot, so with API "1.1" a request for "1.9" passes and
    // "2.0" fails. A null request fails and its message shows "null".
    boolean compatible = requested != null && requested.split("\\.")[0]
        .equals(LumiLibApi.API_VERSION.split("\\.")[0]);
    return new Result(compatible, compatible
        ? "LumiLib API " + LumiLibApi.API_VERSION + " is compatible with addon target " + requested
        : "LumiLib API mismatch: addon targets " + requested + ", installed API is " + LumiLibApi.API_VERSION);
  }

  public static final class Result {
    private final boolean compatible;
    private final String message;

    private Result(boolean compatible, String message) {
      this.compatible = compatible;
      this.message = message;
    }

    public boolean compatible() {
      return compatible;
    }

    public String message() {
      return message;
    }
  }
}
