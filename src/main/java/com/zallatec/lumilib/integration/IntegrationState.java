/*
 * States an OptionalIntegration reports; a new one starts as DISABLED.
 */
package com.zallatec.lumilib.integration;

public enum IntegrationState {
    DISABLED,
    ENABLED,
    MISSING_DEPENDENCY,
    INCOMPATIBLE,
    ERROR
}
