package com.dailymotion.player.android.sdk.webview.bridge;

/**
 * A bridge message with a name, a target component and optional data, number and boolean values.
 */
public abstract class BridgeMessage {
    public final String name;
    public final BridgeComponent target;
    public final String data;
    public final Long longValue;
    public final Boolean booleanValue;

    public BridgeMessage(String name, BridgeComponent target, String data, Long longValue, Boolean booleanValue, Object marker) {
        // marker is never read. It only selects this constructor, which stores the values
        // unmasked.
        this(name, target, data, longValue, booleanValue);
    }

    public BridgeMessage(String name, BridgeComponent target, String data, Long longValue, Boolean booleanValue) {
        this.name = name;
        this.target = target;
        this.data = data;
        this.longValue = longValue;
        this.booleanValue = booleanValue;
    }

    public String getEventName() {
        return "";
    }

    /**
     * Bits 4, 8 and 16 of [mask] reset data, number and boolean to `null`.
     */
    public BridgeMessage(String name, BridgeComponent target, String data, Long longValue, Boolean booleanValue, int mask) {
        // For example, mask 28 = 4+8+16 clears all three, 12 keeps the boolean, and 20 keeps the
        // number. Other bits have no effect.
        this(name, target, (mask & 4) != 0 ? null : data, (mask & 8) != 0 ? null : longValue, (mask & 0x10) != 0 ? null : booleanValue, null);
    }
}
