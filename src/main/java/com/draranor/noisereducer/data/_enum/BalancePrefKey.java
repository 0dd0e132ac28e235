/*
 * Each constant wraps a fixed string key, and getString returns that key unchanged.
 */
package com.draranor.noisereducer.data._enum;

public enum BalancePrefKey {
    TOTAL_UNIT_KEY("total_unit_key"),
    USED_UNIT_KEY("used_unit_key"),
    COUNTER_KEY("counter_key");

    private String key;

    BalancePrefKey(String key) {
        this.key = key;
    }

    public String getString() {
        return key;
    }
}
