/*
 * Collects the twenty-six child views of the custom_controller layout into typed final fields on
 * one object, so callers use fields instead of repeated id lookups. inflate builds the view tree
 * and passes its root to bind, or bind can be called on a root inflated elsewhere. bind checks
 * each id in a fixed order and constructs the object only if every view is present. Otherwise the
 * first absent id ends the search with an exception naming it. Three of the ids come from the
 * media3 UI library's resources rather than this module's, and two fields use time-bar view types
 * from another package.
 */
package com.tordetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordetia.iptvminetimebar.YouTubeTimeBar;
import com.tordetia.iptvminetimebar.YouTubeTimeBarPreview;
import com.tordetia.player.R;

public final class CustomControllerBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, which getRoot returns with that narrowed type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton audioTrackBtn;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout bottomController;

  /**
   * Typed as androidx.mediarouter's MediaRouteButton, unlike the ImageButton controls around it.
   */
  @NonNull
  public final MediaRouteButton castBtn;

  @NonNull
  public final LinearLayout castStatusContainer;

  @NonNull
  public final ImageView castStatusIcon;

  @NonNull
  public final TextView castStatusText;

  @NonNull
  public final LinearLayout castVolumeContainer;

  @NonNull
  public final ImageView castVolumeIcon;

  @NonNull
  public final SeekBar castVolumeSeekBar;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final TextView exoLiveText;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final YouTubeTimeBar exoProgress;

  @NonNull
  public final ImageButton fullScreenBtn;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final ImageButton nextEpisodeBtn;

  @NonNull
  public final ImageButton pipBtn;

  @NonNull
  public final ImageButton playPauseBtn;

  @NonNull
  public final ImageButton prevBtn;

  @NonNull
  public final ImageButton repeatBtn;

  @NonNull
  public final ImageButton subtitleBtn;

  @NonNull
  public final LinearLayout topController;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView watermarkText;

  @NonNull
  public final YouTubeTimeBarPreview youtubePreview;

  /**
   * Private so that only bind creates instances, after every view is found. The twenty-seven
   * parameters must line up with the argument order of the call in bind. Many share the type
   * ImageButton or TextView, so swapping two of them would still compile while binding the wrong
   * views.
   */
  private CustomControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton audioTrackBtn, @NonNull ImageButton backBtn,
      @NonNull LinearLayout bottomController, @NonNull MediaRouteButton castBtn,
      @NonNull LinearLayout castStatusContainer, @NonNull ImageView castStatusIcon,
      @NonNull TextView castStatusText, @NonNull LinearLayout castVolumeContainer,
      @NonNull ImageView castVolumeIcon, @NonNull SeekBar castVolumeSeekBar,
      @NonNull TextView exoDuration, @NonNull TextView exoLiveText, @NonNull TextView exoPosition,
      @NonNull YouTubeTimeBar exoProgress, @NonNull ImageButton fullScreenBtn,
      @NonNull ImageButton nextBtn, @NonNull ImageButton nextEpisodeBtn,
      @NonNull ImageButton pipBtn, @NonNull ImageButton playPauseBtn, @NonNull ImageButton prevBtn,
      @NonNull ImageButton repeatBtn, @NonNull ImageButton subtitleBtn,
      @NonNull LinearLayout topController, @NonNull TextView videoTitle,
      @NonNull TextView watermarkText, @NonNull YouTubeTimeBarPreview youtubePreview) {
    this.rootView = rootView;
    this.audioTrackBtn = audioTrackBtn;
    this.backBtn = backBtn;
    this.bottomController = bottomController;
    this.castBtn = castBtn;
    this.castStatusContainer = castStatusContainer;
    this.castStatusIcon = castStatusIcon;
    this.castStatusText = castStatusText;
    this.castVolumeContainer = castVolumeContainer;
    this.castVolumeIcon = castVolumeIcon;
    this.castVolumeSeekBar = castVolumeSeekBar;
    this.exoDuration = exoDuration;
    this.exoLiveText = exoLiveText;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.fullScreenBtn = fullScreenBtn;
    this.nextBtn = nextBtn;
    this.nextEpisodeBtn = nextEpisodeBtn;
    this.pipBtn = pipBtn;
    this.playPauseBtn = playPauseBtn;
    this.prevBtn = prevBtn;
    this.repeatBtn = repeatBtn;
    this.subtitleBtn = subtitleBtn;
    this.topController = topController;
    this.videoTitle = videoTitle;
    this.watermarkText = watermarkText;
    this.youtubePreview = youtubePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself while the parent
    // still supplies layout parameters. Attaching happens by hand just below.
    View root = inflater.inflate(R.layout.custom_controller, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any null lookup breaks out of this block, skipping the return and reaching the throw. For
    // example, if castBtn is absent, id is left at R.id.castBtn and the twenty-two lookups after
    // it never run.
    missingId: {
      id = R.id.audioTrackBtn;
      ImageButton audioTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottomController;
      LinearLayout bottomController = ViewBindings.findChildViewById(rootView, id);
      if (bottomController == null) {
        break missingId;
      }

      id = R.id.castBtn;
      MediaRouteButton castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
        break missingId;
      }

      id = R.id.castStatusContainer;
      LinearLayout castStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (castStatusContainer == null) {
        break missingId;
      }

      id = R.id.castStatusIcon;
      ImageView castStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (castStatusIcon == null) {
        break missingId;
      }

      id = R.id.castStatusText;
      TextView castStatusText = ViewBindings.findChildViewById(rootView, id);
      if (castStatusText == null) {
        break missingId;
      }

      id = R.id.castVolumeContainer;
      LinearLayout castVolumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (castVolumeContainer == null) {
        break missingId;
      }

      id = R.id.castVolumeIcon;
      ImageView castVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (castVolumeIcon == null) {
        break missingId;
      }

      id = R.id.castVolumeSeekBar;
      SeekBar castVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (castVolumeSeekBar == null) {
        break missingId;
      }

      // exo_duration, exo_position and exo_progress are read from androidx.media3.ui.R, so the
      // layout must give these views the media3 UI library's ids. exo_live_text, a few lines down,
      // is this module's own id.
      id = androidx.media3.ui.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_live_text;
      TextView exoLiveText = ViewBindings.findChildViewById(rootView, id);
      if (exoLiveText == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      // The result is assigned to YouTubeTimeBar, so a view of another class under this id throws
      // ClassCastException here instead of reaching the null check.
      id = androidx.media3.ui.R.id.exo_progress;
      YouTubeTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.fullScreenBtn;
      ImageButton fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nextEpisodeBtn;
      ImageButton nextEpisodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeBtn == null) {
        break missingId;
      }

      id = R.id.pipBtn;
      ImageButton pipBtn = ViewBindings.findChildViewById(rootView, id);
      if (pipBtn == null) {
        break missingId;
      }

      id = R.id.playPauseBtn;
      ImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.prevBtn;
      ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.repeatBtn;
      ImageButton repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.subtitleBtn;
      ImageButton subtitleBtn = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBtn == null) {
        break missingId;
      }

      id = R.id.topController;
      LinearLayout topController = ViewBindings.findChildViewById(rootView, id);
      if (topController == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.watermarkText;
      TextView watermarkText = ViewBindings.findChildViewById(rootView, id);
      if (watermarkText == null) {
        break missingId;
      }

      id = R.id.youtube_preview;
      YouTubeTimeBarPreview youtubePreview = ViewBindings.findChildViewById(rootView, id);
      if (youtubePreview == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded.
      return new CustomControllerBinding((ConstraintLayout) rootView, audioTrackBtn, backBtn,
          bottomController, castBtn, castStatusContainer, castStatusIcon, castStatusText,
          castVolumeContainer, castVolumeIcon, castVolumeSeekBar, exoDuration, exoLiveText,
          exoPosition, exoProgress, fullScreenBtn, nextBtn, nextEpisodeBtn, pipBtn, playPauseBtn,
          prevBtn, repeatBtn, subtitleBtn, topController, videoTitle, watermarkText, youtubePreview);
    }
    // id still holds the last id tried, which is the one that was missing, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
