/*
 * The binding function is fixed at construction. With it, onCreate inflates the binding, sets its
 * root as content and then calls setUpViews, so getBinding is null before onCreate, and always
 * null without a function. getCompositionRoot makes one CompositionRoot on first use and reuses
 * it.
 */
package base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

/**
 * Inflates the screen's view binding through the function handed in by the subclass, sets it as
 * the content view and then calls setUpViews(). A screen without a binding function builds its own
 * views, for example through getCompositionRoot().
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater;
    private VB binding;
    private CompositionRoot compositionRoot;

    public BaseActivity() {
        // With null, onCreate sets no content, and setUpViews is not called by this class.
        this(null);
    }

    public BaseActivity(Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater) {
        this.bindingInflater = bindingInflater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bindingInflater != null) {
            binding = bindingInflater.invoke(getLayoutInflater(), null, false);
            setContentView(binding.getRoot());
            setUpViews();
        }
    }

    public VB getBinding() {
        return binding;
    }

    public CompositionRoot getCompositionRoot() {
        if (compositionRoot == null) {
            compositionRoot = new CompositionRoot(this);
        }
        return compositionRoot;
    }

    /**
     * Called once the binding is the content view.
     */
    public void setUpViews() {
    }

    private static final long CLICK_BLOCK_MILLIS = 600;
    /**
     * Starting one interval in the past lets the first tap pass even near boot: 0 - (-600) is 600,
     * which is not under 600.
     */
    private long lastClickTime = -CLICK_BLOCK_MILLIS;

    /**
     * True for a short while after blockClick(), so one tap cannot act twice.
     */
    public boolean isClickBlocked() {
        return SystemClock.elapsedRealtime() - lastClickTime < CLICK_BLOCK_MILLIS;
    }

    public void blockClick() {
        lastClickTime = SystemClock.elapsedRealtime();
    }
}
