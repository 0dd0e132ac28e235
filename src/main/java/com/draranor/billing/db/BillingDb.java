/*
 * Keeps one process-wide Room database named billing.db and hands out its billing DAO.
 * Companion.getDatabase builds it on the first call, and later calls return the same object
 * through the volatile instance field.
 */
package com.draranor.billing.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import billingdao.BillingDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BillingDb extends RoomDatabase {
    /**
     * Volatile so that a thread skipping the lock in getDatabase sees either null or a fully built
     * database.
     */
    private static volatile BillingDb instance;
    public static final Companion companion = new Companion(null);

    public static final BillingDb getInstance() {
        return instance;
    }

    public static final void setInstance(BillingDb db) {
        instance = db;
    }

    public abstract BillingDao getBillingDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BillingDb getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            BillingDb existing = BillingDb.getInstance();
            if (existing != null) {
                return existing;
            }
            BillingDb created;
            synchronized (this) {
                // Another thread may have built the database while this one waited for the lock.
                if (BillingDb.getInstance() == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    // A schema version change with no migration drops and recreates the tables,
                    // which loses the stored rows.
                    BillingDb.setInstance((BillingDb) Room.databaseBuilder(context.getApplicationContext(),
                            BillingDb.class, "billing.db").fallbackToDestructiveMigration().build());
                }
                created = BillingDb.getInstance();
                Intrinsics.checkNotNull(created);
            }
            return created;
        }
    }
}
