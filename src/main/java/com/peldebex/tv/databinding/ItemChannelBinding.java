/*
 * Binds the item_channel layout, a FrameLayout root, to typed fields, including a
 * NeonFocusBorderView from the app's ui package. inflate builds the view tree and passes its root
 * to bind. bind resolves six children by id in a fixed order and either builds the binding or
 * throws naming the first one absent.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;
import com.peldebex.tv.ui.NeonFocusBorderView;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelMeta;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView logoInitial;

  @NonNull
  public final NeonFocusBorderView neonBorder;

  @NonNull
  public final TextView numberBadge;

  private ItemChannelBinding(@NonNull FrameLayout rootView, @NonNull TextView channelMeta,
      @NonNull TextView channelName, @NonNull ImageView logoImage, @NonNull TextView logoInitial,
      @NonNull NeonFocusBorderView neonBorder, @NonNull TextView numberBadge) {
    this.rootView = rootView;
    this.channelMeta = channelMeta;
    this.channelName = channelName;
    this.logoImage = logoImage;
    this.logoInitial = logoInitial;
    this.neonBorder = neonBorder;
    this.numberBadge = numberBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller adds the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to parent and returns
    // the layout's root, not parent.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.channelMeta;
      TextView channelMeta = ViewBindings.findChildViewById(rootView, id);
      if (channelMeta == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoInitial;
      TextView logoInitial = ViewBindings.findChildViewById(rootView, id);
      if (logoInitial == null) {
        break missingId;
      }

      id = R.id.neonBorder;
      // The generic lookup casts to NeonFocusBorderView, so a view with this id of any other class
      // throws ClassCastException here instead of reaching the null check.
      NeonFocusBorderView neonBorder = ViewBindings.findChildViewById(rootView, id);
      if (neonBorder == null) {
        break missingId;
      }

      id = R.id.numberBadge;
      TextView numberBadge = ViewBindings.findChildViewById(rootView, id);
      if (numberBadge == null) {
        break missingId;
      }

      // The layout's root element must be a FrameLayout, or this cast throws.
      return new ItemChannelBinding((FrameLayout) rootView, channelMeta, channelName, logoImage,
          logoInitial, neonBorder, numberBadge);
    }
    // id holds the first failing lookup. For example, with logoImage absent, channelMeta and
    // channelName are found, the message names logoImage, and the last three ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
