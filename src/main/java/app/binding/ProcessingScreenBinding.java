/*
 * Binds the processing screen layout rooted in a ConstraintLayout and exposes twenty-four child
 * views: Buttons, CardViews, four nested ConstraintLayouts, ImageViews, one ProgressBar and
 * TextViews. inflate builds the tree without attaching it and passes the root to bind. bind
 * resolves each child in the order the fields are declared and builds the binding only when all
 * are present. The object holds nothing beyond these final view references, so each binding stays
 * tied to the single view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class ProcessingScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnDone;

  /**
   * Declared as CardView even though the ConstraintLayout fields below share its cl prefix. bind
   * casts to CardView, so the layout must use a CardView for this id.
   */
  @NonNull
  public final CardView clGoToWebsite;

  /**
   * Also a CardView; a ConstraintLayout with this id would throw ClassCastException in bind.
   */
  @NonNull
  public final CardView clOpenWebVersionDialog;

  /**
   * This field and the three after it are ConstraintLayouts found beneath the root, never the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clProgressBar;

  @NonNull
  public final ConstraintLayout clProgressBarAndImage;

  @NonNull
  public final ConstraintLayout clProgressBarCompleted;

  @NonNull
  public final ConstraintLayout clProgressBarError;

  /**
   * A CardView that is separate from the tvBtnCancel TextView below; bind requires both.
   */
  @NonNull
  public final CardView cvBtnCancel;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivCircleBlue;

  @NonNull
  public final ImageView ivCircleRed;

  @NonNull
  public final ImageView ivDenied;

  @NonNull
  public final ImageView ivToolkitDialogIcon;

  /**
   * The only ProgressBar in the binding.
   */
  @NonNull
  public final ProgressBar pbProgressBar;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressStatusName;

  @NonNull
  public final TextView tvProgressSteps;

  @NonNull
  public final TextView tvSaveLocationPath;

  @NonNull
  public final TextView tvSpeedUp;

  /**
   * Typed as Button although its name starts with tv. The lookup cast needs a Button, so a plain
   * TextView with this id throws ClassCastException.
   */
  @NonNull
  public final Button tvToolkitDialogClose;

  @NonNull
  public final TextView tvToolkitDialogMessage;

  /**
   * Must be a Button in the layout, like tvToolkitDialogClose.
   */
  @NonNull
  public final Button tvToolkitDialogVisitNow;

  private ProcessingScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnDone, @NonNull CardView clGoToWebsite,
      @NonNull CardView clOpenWebVersionDialog, @NonNull ConstraintLayout clProgressBar,
      @NonNull ConstraintLayout clProgressBarAndImage,
      @NonNull ConstraintLayout clProgressBarCompleted,
      @NonNull ConstraintLayout clProgressBarError, @NonNull CardView cvBtnCancel,
      @NonNull ImageView ivChecked, @NonNull ImageView ivCircleBlue, @NonNull ImageView ivCircleRed,
      @NonNull ImageView ivDenied, @NonNull ImageView ivToolkitDialogIcon,
      @NonNull ProgressBar pbProgressBar, @NonNull TextView tvBtnCancel,
      @NonNull TextView tvProgressPercent, @NonNull TextView tvProgressStatusName,
      @NonNull TextView tvProgressSteps, @NonNull TextView tvSaveLocationPath,
      @NonNull TextView tvSpeedUp, @NonNull Button tvToolkitDialogClose,
      @NonNull TextView tvToolkitDialogMessage, @NonNull Button tvToolkitDialogVisitNow) {
    // Each field is assigned once here and never changed, so the views reached through the binding
    // are the ones that existed when bind ran.
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnDone = btnDone;
    this.clGoToWebsite = clGoToWebsite;
    this.clOpenWebVersionDialog = clOpenWebVersionDialog;
    this.clProgressBar = clProgressBar;
    this.clProgressBarAndImage = clProgressBarAndImage;
    this.clProgressBarCompleted = clProgressBarCompleted;
    this.clProgressBarError = clProgressBarError;
    this.cvBtnCancel = cvBtnCancel;
    this.ivChecked = ivChecked;
    this.ivCircleBlue = ivCircleBlue;
    this.ivCircleRed = ivCircleRed;
    this.ivDenied = ivDenied;
    this.ivToolkitDialogIcon = ivToolkitDialogIcon;
    this.pbProgressBar = pbProgressBar;
    this.tvBtnCancel = tvBtnCancel;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressStatusName = tvProgressStatusName;
    this.tvProgressSteps = tvProgressSteps;
    this.tvSaveLocationPath = tvSaveLocationPath;
    this.tvSpeedUp = tvSpeedUp;
    this.tvToolkitDialogClose = tvToolkitDialogClose;
    this.tvToolkitDialogMessage = tvToolkitDialogMessage;
    this.tvToolkitDialogVisitNow = tvToolkitDialogVisitNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the ConstraintLayout root as the returned view; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_processing_screen, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The twenty-four lookups run in field order. If both ivDenied and tvSpeedUp are absent, only
    // ivDenied is reported, because the block exits at the first failure.
    missingId: {
      id = R.id.btnDismiss;
      // Each explicit cast checks the class of the view found. A view of the wrong type throws
      // ClassCastException instead of the missing-view exception.
      Button btnDismiss = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.clGoToWebsite;
      CardView clGoToWebsite = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clGoToWebsite == null) {
        break missingId;
      }

      id = R.id.clOpenWebVersionDialog;
      CardView clOpenWebVersionDialog = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clOpenWebVersionDialog == null) {
        break missingId;
      }

      id = R.id.clProgressBar;
      ConstraintLayout clProgressBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clProgressBar == null) {
        break missingId;
      }

      id = R.id.clProgressBarAndImage;
      ConstraintLayout clProgressBarAndImage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clProgressBarAndImage == null) {
        break missingId;
      }

      id = R.id.clProgressBarCompleted;
      ConstraintLayout clProgressBarCompleted = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clProgressBarCompleted == null) {
        break missingId;
      }

      id = R.id.clProgressBarError;
      ConstraintLayout clProgressBarError = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clProgressBarError == null) {
        break missingId;
      }

      id = R.id.cvBtnCancel;
      CardView cvBtnCancel = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvBtnCancel == null) {
        break missingId;
      }

      id = R.id.ivChecked;
      ImageView ivChecked = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.ivCircleBlue;
      ImageView ivCircleBlue = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCircleBlue == null) {
        break missingId;
      }

      id = R.id.ivCircleRed;
      ImageView ivCircleRed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCircleRed == null) {
        break missingId;
      }

      id = R.id.ivDenied;
      ImageView ivDenied = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDenied == null) {
        break missingId;
      }

      id = R.id.ivToolkitDialogIcon;
      ImageView ivToolkitDialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToolkitDialogIcon == null) {
        break missingId;
      }

      id = R.id.pbProgressBar;
      // The cast requires a ProgressBar or a subclass of it.
      ProgressBar pbProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.tvBtnCancel;
      TextView tvBtnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvProgressStatusName;
      TextView tvProgressStatusName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatusName == null) {
        break missingId;
      }

      id = R.id.tvProgressSteps;
      TextView tvProgressSteps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSteps == null) {
        break missingId;
      }

      id = R.id.tvSaveLocationPath;
      TextView tvSaveLocationPath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSaveLocationPath == null) {
        break missingId;
      }

      id = R.id.tvSpeedUp;
      TextView tvSpeedUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUp == null) {
        break missingId;
      }

      id = R.id.tvToolkitDialogClose;
      Button tvToolkitDialogClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvToolkitDialogClose == null) {
        break missingId;
      }

      id = R.id.tvToolkitDialogMessage;
      TextView tvToolkitDialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToolkitDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvToolkitDialogVisitNow;
      Button tvToolkitDialogVisitNow = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvToolkitDialogVisitNow == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up only after all twenty-four
      // children are found.
      return new ProcessingScreenBinding((ConstraintLayout) rootView, btnDismiss, btnDone,
          clGoToWebsite, clOpenWebVersionDialog, clProgressBar, clProgressBarAndImage,
          clProgressBarCompleted, clProgressBarError, cvBtnCancel, ivChecked, ivCircleBlue,
          ivCircleRed, ivDenied, ivToolkitDialogIcon, pbProgressBar, tvBtnCancel, tvProgressPercent,
          tvProgressStatusName, tvProgressSteps, tvSaveLocationPath, tvSpeedUp, tvToolkitDialogClose,
          tvToolkitDialogMessage, tvToolkitDialogVisitNow);
    }
    // The message is built from the resource name of whichever id failed; it ends in
    // id/pbProgressBar if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
