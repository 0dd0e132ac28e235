/*
 * Defines a completion hook; the nested NoOpCallback does nothing when invoked.
 */
package app.callback;

public interface Callback {
    void onComplete();

    final class NoOpCallback implements Callback {
        @Override
        public void onComplete() {}
    }
}
