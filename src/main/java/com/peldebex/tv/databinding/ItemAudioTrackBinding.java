/*
 * Binds one item_audio_track row, a LinearLayout holding two text views and an image, to typed
 * fields. inflate builds the row from the layout and passes its root to bind, which finds the
 * three children by id or throws naming the first one missing.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

public final class ItemAudioTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioTrackDetail;

  @NonNull
  public final TextView audioTrackName;

  @NonNull
  public final ImageView audioTrackRadio;

  private ItemAudioTrackBinding(@NonNull LinearLayout rootView, @NonNull TextView audioTrackDetail,
      @NonNull TextView audioTrackName, @NonNull ImageView audioTrackRadio) {
    this.rootView = rootView;
    this.audioTrackDetail = audioTrackDetail;
    this.audioTrackName = audioTrackName;
    this.audioTrackRadio = audioTrackRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a row that belongs to no parent, leaving it to the caller to add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the row is not attached yet, so inflate returns the
    // row's own root.
    View root = inflater.inflate(R.layout.item_audio_track, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioTrackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.audioTrackDetail;
      // findChildViewById looks only below the root, so the root itself cannot match this id.
      TextView audioTrackDetail = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackDetail == null) {
        break missingId;
      }

      id = R.id.audioTrackName;
      TextView audioTrackName = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackName == null) {
        break missingId;
      }

      id = R.id.audioTrackRadio;
      ImageView audioTrackRadio = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackRadio == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws.
      return new ItemAudioTrackBinding((LinearLayout) rootView, audioTrackDetail, audioTrackName,
          audioTrackRadio);
    }
    // Because the block breaks at the first null lookup, a row missing both audioTrackName and
    // audioTrackRadio reports only audioTrackName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
