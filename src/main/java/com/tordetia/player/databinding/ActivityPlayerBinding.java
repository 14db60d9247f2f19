/*
 * Collects the thirteen child views of the activity_player layout into typed final fields on one
 * object, so callers use fields instead of repeated id lookups. inflate builds the view tree and
 * passes its root to bind, or bind can be given a root inflated elsewhere. bind checks each id in
 * a fixed order and creates the object only when every view is found. The first id that cannot be
 * found ends the search with an exception that names it.
 */
package com.tordetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordetia.doubletapplayerview.DoubleTapPlayerView;
import com.tordetia.doubletapplayerview.youtube.YouTubeOverlay;
import com.tordetia.player.R;

/**
 * Once constructed, an instance never changes, and every field refers to a view inside the single
 * tree under rootView.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout brightnessControlPanel;

  @NonNull
  public final ImageView brightnessIcon;

  @NonNull
  public final ProgressBar brightnessProgressbar;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LinearLayout nextEpisodeOverlay;

  @NonNull
  public final DoubleTapPlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout volumeControlPanel;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final ProgressBar volumeProgressbar;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final YouTubeOverlay youtubeOverlay;

  /**
   * Private so that only bind creates instances, and only after every view has been found. The
   * argument order must match the call at the end of bind.
   */
  private ActivityPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout brightnessControlPanel, @NonNull ImageView brightnessIcon,
      @NonNull ProgressBar brightnessProgressbar, @NonNull TextView brightnessText,
      @NonNull TextView errorTextView, @NonNull LinearLayout nextEpisodeOverlay,
      @NonNull DoubleTapPlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout volumeControlPanel, @NonNull ImageView volumeIcon,
      @NonNull ProgressBar volumeProgressbar, @NonNull TextView volumeText,
      @NonNull YouTubeOverlay youtubeOverlay) {
    this.rootView = rootView;
    this.brightnessControlPanel = brightnessControlPanel;
    this.brightnessIcon = brightnessIcon;
    this.brightnessProgressbar = brightnessProgressbar;
    this.brightnessText = brightnessText;
    this.errorTextView = errorTextView;
    this.nextEpisodeOverlay = nextEpisodeOverlay;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.volumeControlPanel = volumeControlPanel;
    this.volumeIcon = volumeIcon;
    this.volumeProgressbar = volumeProgressbar;
    this.volumeText = volumeText;
    this.youtubeOverlay = youtubeOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent while still returning the layout's own root. With true, inflate would return the
    // parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labelled block lets a failed lookup jump straight to the throw and skip the return. For
    // example, if brightness_icon is absent, id still holds R.id.brightness_icon when the block
    // exits, the message names that view, and the eleven lookups after it never run.
    missingId: {
      id = R.id.brightness_control_panel;
      LinearLayout brightnessControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessControlPanel == null) {
        break missingId;
      }

      id = R.id.brightness_icon;
      ImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }

      id = R.id.brightness_progressbar;
      ProgressBar brightnessProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgressbar == null) {
        break missingId;
      }

      id = R.id.brightness_text;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.nextEpisodeOverlay;
      LinearLayout nextEpisodeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeOverlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      DoubleTapPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.volume_control_panel;
      LinearLayout volumeControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (volumeControlPanel == null) {
        break missingId;
      }

      id = R.id.volume_icon;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volume_progressbar;
      ProgressBar volumeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgressbar == null) {
        break missingId;
      }

      id = R.id.volume_text;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = R.id.youtube_overlay;
      YouTubeOverlay youtubeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (youtubeOverlay == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null.
      return new ActivityPlayerBinding((RelativeLayout) rootView, brightnessControlPanel,
          brightnessIcon, brightnessProgressbar, brightnessText, errorTextView, nextEpisodeOverlay,
          playerView, progressBar, volumeControlPanel, volumeIcon, volumeProgressbar, volumeText,
          youtubeOverlay);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
