/*
 * Describes one optional integration by id and version range, with a status and message that start
 * as DISABLED and "Not enabled". A null version range becomes "*". The two-argument state call
 * sets status and message, turning a null message into "".
 */
package com.zallatec.lumilib.integration;

public final class OptionalIntegration {
    private final String id;
    private final String versionRange;
    private volatile IntegrationState state = IntegrationState.DISABLED;
    private volatile String message = "Not enabled";

    public OptionalIntegration(String id, String versionRange) {
        this.id = id;
        this.versionRange = versionRange == null ? "*" : versionRange;
    }
    public String id() { return id; }
    public String versionRange() { return versionRange; }
    public IntegrationState state() { return state; }
    public String message() { return message; }
    public void state(IntegrationState state, String message) {
        this.state = state;
        this.message = message == null ? "" : message;
    }
}
