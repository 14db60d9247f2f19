/*
 * Wraps the dialog_quality_selector layout, whose LinearLayout root must contain a RadioGroup with
 * the id quality_radio_group, and exposes that group as a typed field. inflate builds the tree and
 * defers to bind, which either returns the wrapper or throws naming the missing id.
 */
package com.tordetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordetia.player.R;

public final class DialogQualitySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup qualityRadioGroup;

  private DialogQualitySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup qualityRadioGroup) {
    this.rootView = rootView;
    this.qualityRadioGroup = qualityRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQualitySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQualitySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. Attaching is done by
    // hand only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_quality_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQualitySelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // With a single lookup, leaving this block can only mean the RadioGroup was not found, so the
    // message always names quality_radio_group.
    missingId: {
      id = R.id.quality_radio_group;
      RadioGroup qualityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioGroup == null) {
        break missingId;
      }

      return new DialogQualitySelectorBinding((LinearLayout) rootView, qualityRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
