/*
 * Binds the home screen layout and exposes its views as non-null public fields. These include
 * player sections, action cards, navbar icons, a seek bar, duration and title texts, an ExoPlayer
 * PlayerView, a line-bar visualizer and a nested loader section. inflate builds the tree and hands
 * it to bind. bind resolves each child in a fixed order, wraps the loading section in its own
 * LoaderViewBinding, and throws naming the first view it cannot find. rootView and rootContainer
 * refer to the same root ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chibde.visualizer.LineBarVisualizer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.draranor.audio_video_noise_reducer.R;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioPlayerLayout;

  /**
   * This is the same object as the private rootView, cast from the root inside bind, so changes
   * made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout mediaPlayerLayout;

  @NonNull
  public final CardView importFilesCard;

  @NonNull
  public final CardView playNoiselessCard;

  @NonNull
  public final CardView playOriginalCard;

  @NonNull
  public final CardView saveAsCard;

  @NonNull
  public final ImageView kebabMenuIcon;

  @NonNull
  public final ImageView premiumIcon;

  /**
   * A nested binding for the loading section, so callers reach its GIF and hint views through this
   * field rather than through a plain View.
   */
  @NonNull
  public final LoaderViewBinding loadingBinding;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final LineBarVisualizer lineBarVisualizer;

  @NonNull
  public final SeekBar mediaProgressBar;

  @NonNull
  public final ConstraintLayout topNavbar;

  @NonNull
  public final TextView currentMediaDurationText;

  @NonNull
  public final TextView importFilesText;

  @NonNull
  public final TextView mediaDurationText;

  @NonNull
  public final TextView mediaTitleText;

  @NonNull
  public final TextView playNoiselessText;

  @NonNull
  public final TextView playOriginalText;

  @NonNull
  public final TextView playerErrorText;

  @NonNull
  public final TextView saveAsText;

  /**
   * Several parameters share a type: five ConstraintLayouts, four CardViews and eight TextViews. A
   * swapped argument therefore still compiles, and the call in bind must keep exactly this order.
   */
  private HomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioPlayerLayout, @NonNull ConstraintLayout rootContainer,
      @NonNull ConstraintLayout mediaPlayerLayout, @NonNull CardView importFilesCard,
      @NonNull CardView playNoiselessCard, @NonNull CardView playOriginalCard,
      @NonNull CardView saveAsCard, @NonNull ImageView kebabMenuIcon,
      @NonNull ImageView premiumIcon, @NonNull LoaderViewBinding loadingBinding,
      @NonNull PlayerView exoPlayerView, @NonNull LineBarVisualizer lineBarVisualizer,
      @NonNull SeekBar mediaProgressBar, @NonNull ConstraintLayout topNavbar,
      @NonNull TextView currentMediaDurationText, @NonNull TextView importFilesText,
      @NonNull TextView mediaDurationText, @NonNull TextView mediaTitleText,
      @NonNull TextView playNoiselessText, @NonNull TextView playOriginalText,
      @NonNull TextView playerErrorText, @NonNull TextView saveAsText) {
    this.rootView = rootView;
    this.audioPlayerLayout = audioPlayerLayout;
    this.rootContainer = rootContainer;
    this.mediaPlayerLayout = mediaPlayerLayout;
    this.importFilesCard = importFilesCard;
    this.playNoiselessCard = playNoiselessCard;
    this.playOriginalCard = playOriginalCard;
    this.saveAsCard = saveAsCard;
    this.kebabMenuIcon = kebabMenuIcon;
    this.premiumIcon = premiumIcon;
    this.loadingBinding = loadingBinding;
    this.exoPlayerView = exoPlayerView;
    this.lineBarVisualizer = lineBarVisualizer;
    this.mediaProgressBar = mediaProgressBar;
    this.topNavbar = topNavbar;
    this.currentMediaDurationText = currentMediaDurationText;
    this.importFilesText = importFilesText;
    this.mediaDurationText = mediaDurationText;
    this.mediaTitleText = mediaTitleText;
    this.playNoiselessText = playNoiselessText;
    this.playOriginalText = playOriginalText;
    this.playerErrorText = playerErrorText;
    this.saveAsText = saveAsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater, and attaching happens separately
    // below. A true attachToParent needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.fragment_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order written. The first missing view ends the search, so only that view
    // is named, even if later ones are also absent.
    missingId: {
      id = R.id.clAudioPlayer;
      ConstraintLayout audioPlayerLayout = ViewBindings.findChildViewById(rootView, R.id.clAudioPlayer);
      if (audioPlayerLayout == null) {
        break missingId;
      }

      // The cast runs only after the first lookup succeeds. A root of the wrong type therefore
      // shows up here as a ClassCastException, unless clAudioPlayer was already missing.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.clMediaPlayer;
      ConstraintLayout mediaPlayerLayout = ViewBindings.findChildViewById(rootView, R.id.clMediaPlayer);
      if (mediaPlayerLayout == null) {
        break missingId;
      }

      id = R.id.cvImportFiles;
      CardView importFilesCard = ViewBindings.findChildViewById(rootView, R.id.cvImportFiles);
      if (importFilesCard == null) {
        break missingId;
      }

      id = R.id.cvPlayNoiseless;
      CardView playNoiselessCard = ViewBindings.findChildViewById(rootView, R.id.cvPlayNoiseless);
      if (playNoiselessCard == null) {
        break missingId;
      }

      id = R.id.cvPlayOriginal;
      CardView playOriginalCard = ViewBindings.findChildViewById(rootView, R.id.cvPlayOriginal);
      if (playOriginalCard == null) {
        break missingId;
      }

      id = R.id.cvSaveAs;
      CardView saveAsCard = ViewBindings.findChildViewById(rootView, R.id.cvSaveAs);
      if (saveAsCard == null) {
        break missingId;
      }

      id = R.id.ivKebabMenuIcon;
      ImageView kebabMenuIcon = ViewBindings.findChildViewById(rootView, R.id.ivKebabMenuIcon);
      if (kebabMenuIcon == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, R.id.ivPremium);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      // Fetched as a plain View because its children are resolved by a separate binding in the
      // next step.
      View layoutLoading = ViewBindings.findChildViewById(rootView, R.id.layoutLoading);
      if (layoutLoading == null) {
        break missingId;
      }
      // LoaderViewBinding.bind casts this view to ConstraintLayout and checks for ivLoader and
      // tvHint. If one is missing, that call throws with the inner view's id, not layoutLoading,
      // and the rest of this method never runs.
      LoaderViewBinding loadingBinding = LoaderViewBinding.bind(layoutLoading);

      id = R.id.pvExoPlayer;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, R.id.pvExoPlayer);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.pvLineBarVisualiser;
      LineBarVisualizer lineBarVisualizer = ViewBindings.findChildViewById(rootView, R.id.pvLineBarVisualiser);
      if (lineBarVisualizer == null) {
        break missingId;
      }

      id = R.id.sbMediaProgressBar;
      SeekBar mediaProgressBar = ViewBindings.findChildViewById(rootView, R.id.sbMediaProgressBar);
      if (mediaProgressBar == null) {
        break missingId;
      }

      id = R.id.topNavbar;
      ConstraintLayout topNavbar = ViewBindings.findChildViewById(rootView, R.id.topNavbar);
      if (topNavbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentMediaDurationHHMMSS;
      TextView currentMediaDurationText = ViewBindings.findChildViewById(rootView, R.id.tvCurrentMediaDurationHHMMSS);
      if (currentMediaDurationText == null) {
        break missingId;
      }

      id = R.id.tvImportFiles;
      TextView importFilesText = ViewBindings.findChildViewById(rootView, R.id.tvImportFiles);
      if (importFilesText == null) {
        break missingId;
      }

      id = R.id.tvMediaDurationHHMMSS;
      TextView mediaDurationText = ViewBindings.findChildViewById(rootView, R.id.tvMediaDurationHHMMSS);
      if (mediaDurationText == null) {
        break missingId;
      }

      id = R.id.tvMediaTitle;
      TextView mediaTitleText = ViewBindings.findChildViewById(rootView, R.id.tvMediaTitle);
      if (mediaTitleText == null) {
        break missingId;
      }

      id = R.id.tvPlayNoiseless;
      TextView playNoiselessText = ViewBindings.findChildViewById(rootView, R.id.tvPlayNoiseless);
      if (playNoiselessText == null) {
        break missingId;
      }

      id = R.id.tvPlayOriginal;
      TextView playOriginalText = ViewBindings.findChildViewById(rootView, R.id.tvPlayOriginal);
      if (playOriginalText == null) {
        break missingId;
      }

      id = R.id.tvPlayerErrorMessage;
      TextView playerErrorText = ViewBindings.findChildViewById(rootView, R.id.tvPlayerErrorMessage);
      if (playerErrorText == null) {
        break missingId;
      }

      id = R.id.tvSaveAs;
      TextView saveAsText = ViewBindings.findChildViewById(rootView, R.id.tvSaveAs);
      if (saveAsText == null) {
        break missingId;
      }

      // The root is cast again here and yields the same object already held as rootContainer.
      // Every argument is positional and must match the constructor's order.
      return new HomeScreenBinding((ConstraintLayout) rootView, audioPlayerLayout, rootContainer,
          mediaPlayerLayout, importFilesCard, playNoiselessCard, playOriginalCard, saveAsCard,
          kebabMenuIcon, premiumIcon, loadingBinding, exoPlayerView, lineBarVisualizer,
          mediaProgressBar, topNavbar, currentMediaDurationText, importFilesText, mediaDurationText,
          mediaTitleText, playNoiselessText, playOriginalText, playerErrorText, saveAsText);
    }
    // For example, if tvSaveAs is the only absent view, every earlier lookup passes. id holds
    // R.id.tvSaveAs at the break, and the message ends with id/tvSaveAs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
