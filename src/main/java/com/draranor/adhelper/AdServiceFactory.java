package com.draranor.adhelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import adservice.AdServiceImpl;

/**
 * Creates the ad service when the lazy holder is first read.
 */
final class AdServiceFactory extends Lambda<AdServiceImpl> implements Function0<AdServiceImpl> {
    /**
     * One shared stateless instance serves as the lazy initializer; each invoke still returns a
     * new service.
     */
    public static final AdServiceFactory instance = new AdServiceFactory();

    AdServiceFactory() {
        super(0);
    }

    @Override
    public final AdServiceImpl invoke() {
        return new AdServiceImpl();
    }
}
