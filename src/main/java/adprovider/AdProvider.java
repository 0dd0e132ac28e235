/*
 * Callers set a listener, load with a context and a unit id, check isLoaded, and then show from an
 * activity.
 */
package adprovider;

import android.app.Activity;
import android.content.Context;

import adevents.AdListener;

/**
 * One full-screen ad slot: load an ad for a unit id, then show it; results go to the listener.
 */
public interface AdProvider {
    boolean isLoaded();

    void setListener(AdListener listener);

    void load(Context context, String adUnitId);

    void show(Activity activity);
}
