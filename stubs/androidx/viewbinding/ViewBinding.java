// Stand-in for androidx.databinding:viewbinding (served only by Google's repository, not Maven Central):
// the interface that the app's hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
