/*
 * Contract for starting an ad service from a context, with a flag for test mode.
 */
package ads;

import android.content.Context;

public interface AdService {
    void initialize(Context context, boolean testMode);
}
