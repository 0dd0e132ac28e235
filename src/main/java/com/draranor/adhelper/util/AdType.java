/*
 * Ad kind passed to AdListener callbacks; rewarded ads are the only kind.
 */
package com.draranor.adhelper.util;

/**
 * Kind of ad that a provider callback reports about.
 */
public enum AdType {
    REWARDED_AD
}
