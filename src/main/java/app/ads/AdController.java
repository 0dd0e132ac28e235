/*
 * show builds a PremiumUserInfoDialog, stores the listener in it and adds it under a fixed tag.
 * The dialog's onDismiss is the one place the listener fires.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.draranor.audio_video_noise_reducer.R;

import app.binding.PremiumUserInfoDialogBinding;

/**
 * Ad entry point for screens. A user who already has premium is shown the premium-info dialog in
 * place of an ad, and the listener hears when it is closed.
 */
public final class AdController {
    private static final AdController instance = new AdController();

    private AdController() {
    }

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Called once the ad SDK is ready.
     */
    public void init(Context context) {
    }

    public static void show(FragmentManager fragmentManager, AdCloseListener listener) {
        PremiumUserInfoDialog dialog = new PremiumUserInfoDialog();
        // The listener is set on this instance only and is not put in the arguments, so a dialog
        // recreated from saved state has no listener, and its onDismiss calls nothing.
        dialog.listener = listener;
        dialog.show(fragmentManager, "PremiumUserInfoDialog");
    }

    public static final class PremiumUserInfoDialog extends DialogFragment {
        private AdCloseListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.LargeWidthDialog);
        }

        @NonNull
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            PremiumUserInfoDialogBinding binding =
                    PremiumUserInfoDialogBinding.inflate(inflater, container, false);
            // The OK button only dismisses. The listener runs from onDismiss, so dismissing by
            // back or by tapping outside also reaches it.
            binding.okayButton.setOnClickListener(v -> dismiss());
            return binding.getRoot();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (listener != null) {
                // The listener is copied and the field cleared before the call, so a second
                // onDismiss, or a dismissal started inside onComplete, finds null and does not
                // call it again.
                AdCloseListener closeListener = listener;
                listener = null;
                closeListener.onComplete();
            }
        }
    }
}
