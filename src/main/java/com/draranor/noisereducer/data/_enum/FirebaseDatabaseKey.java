/*
 * Holds two root path strings and one review key; getValue returns the string each constant was
 * built with.
 */
package com.draranor.noisereducer.data._enum;

public enum FirebaseDatabaseKey {
    DEBUG_ROOT("ANDROID/noise_reducer_v2/debug/"),
    PRODUCTION_ROOT("ANDROID/noise_reducer_v2/production/"),
    REVIEW("review");

    private String value;

    FirebaseDatabaseKey(String s){
        value = s;
    }

    public String getValue() {
        return value;
    }
}
