package com.quatelix.discovery;

/**
 * DEBUG is a compile-time constant, so code that branches on it is fixed when compiled.
 */
public final class DebugConfig {
    public static final boolean DEBUG = true;
}
