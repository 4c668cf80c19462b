/*
 * Binds the dialog_audio layout to typed view fields. Both inflate methods build the view tree
 * from that layout and hand its root to bind. bind looks up each required child by id, in a fixed
 * order, and either builds the binding or throws an exception naming the first view it could not
 * find. The constructor is private and every field is final, so an instance comes only from
 * inflate or bind and never changes its views afterwards.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

public final class DialogAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button audioApply;

  @NonNull
  public final Button audioCancel;

  @NonNull
  public final ImageView audioCloseIcon;

  @NonNull
  public final TextView audioInfo;

  @NonNull
  public final ScrollView audioScroll;

  @NonNull
  public final LinearLayout audioTrackList;

  private DialogAudioBinding(@NonNull LinearLayout rootView, @NonNull Button audioApply,
      @NonNull Button audioCancel, @NonNull ImageView audioCloseIcon, @NonNull TextView audioInfo,
      @NonNull ScrollView audioScroll, @NonNull LinearLayout audioTrackList) {
    this.rootView = rootView;
    this.audioApply = audioApply;
    this.audioCancel = audioCancel;
    this.audioCloseIcon = audioCloseIcon;
    this.audioInfo = audioInfo;
    this.audioScroll = audioScroll;
    this.audioTrackList = audioTrackList;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params for
    // that parent. It still returns the layout's own root view rather than the parent, and that
    // root is the view bind has to search.
    View root = inflater.inflate(R.layout.dialog_audio, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.audioApply;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view there has the id.
      Button audioApply = ViewBindings.findChildViewById(rootView, id);
      if (audioApply == null) {
        break missingId;
      }

      id = R.id.audioCancel;
      Button audioCancel = ViewBindings.findChildViewById(rootView, id);
      if (audioCancel == null) {
        break missingId;
      }

      id = R.id.audioCloseIcon;
      ImageView audioCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioCloseIcon == null) {
        break missingId;
      }

      id = R.id.audioInfo;
      TextView audioInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioInfo == null) {
        break missingId;
      }

      id = R.id.audioScroll;
      ScrollView audioScroll = ViewBindings.findChildViewById(rootView, id);
      if (audioScroll == null) {
        break missingId;
      }

      id = R.id.audioTrackList;
      LinearLayout audioTrackList = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAudioBinding((LinearLayout) rootView, audioApply, audioCancel,
          audioCloseIcon, audioInfo, audioScroll, audioTrackList);
    }
    // At the break, id still holds the last id assigned. For example, if audioScroll is absent,
    // the first four lookups succeed and the message names audioScroll in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
