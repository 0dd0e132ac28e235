/*
 * Keeps two process-wide observable values: a user type that starts as FREE and a subscription
 * flag that starts as false. The static getters and the Companion getters return the same two
 * MutableLiveData objects. As a result, a value posted from any place reaches every observer of
 * that object.
 */
package com.draranor.noisereducer.data.model;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class User {

    public static final Companion Companion = new Companion(null);
    private static final MutableLiveData<Type> userType = new MutableLiveData(Type.FREE);
    private static final MutableLiveData<Boolean> isSubscribed = new MutableLiveData(false);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Delegates to the static getter, so both routes give one shared object.
         */
        public final MutableLiveData<Type> getUserType() {
            return User.getUserType();
        }

        public final MutableLiveData<Boolean> getIsSubscribed() {
            return User.getIsSubscribed();
        }
    }

    public static final MutableLiveData<Type> getUserType() {
        return userType;
    }

    public static final MutableLiveData<Boolean> getIsSubscribed() {
        return isSubscribed;
    }

    public enum Type {
        SUBSCRIBED,
        FREE
    }
}
