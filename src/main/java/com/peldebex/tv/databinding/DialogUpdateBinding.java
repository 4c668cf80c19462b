/*
 * Binds the dialog_update layout to typed fields: a close image, two buttons and two text views
 * under a LinearLayout root. The inflate methods build the tree from that layout and hand its root
 * to bind. bind resolves each view by id or throws for the first one it cannot find.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView updateCloseButton;

  @NonNull
  public final Button updateLater;

  @NonNull
  public final Button updateNow;

  @NonNull
  public final TextView updateSubtitle;

  @NonNull
  public final TextView updateTitleAccent;

  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView updateCloseButton,
      @NonNull Button updateLater, @NonNull Button updateNow, @NonNull TextView updateSubtitle,
      @NonNull TextView updateTitleAccent) {
    this.rootView = rootView;
    this.updateCloseButton = updateCloseButton;
    this.updateLater = updateLater;
    this.updateNow = updateNow;
    this.updateSubtitle = updateSubtitle;
    this.updateTitleAccent = updateTitleAccent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done
    // separately below, so the returned view is the layout root.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.updateCloseButton;
      // Any view with this id is accepted as an ImageView, so a view of another type throws
      // ClassCastException at this assignment.
      ImageView updateCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (updateCloseButton == null) {
        break missingId;
      }

      id = R.id.updateLater;
      Button updateLater = ViewBindings.findChildViewById(rootView, id);
      if (updateLater == null) {
        break missingId;
      }

      id = R.id.updateNow;
      Button updateNow = ViewBindings.findChildViewById(rootView, id);
      if (updateNow == null) {
        break missingId;
      }

      id = R.id.updateSubtitle;
      TextView updateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (updateSubtitle == null) {
        break missingId;
      }

      id = R.id.updateTitleAccent;
      TextView updateTitleAccent = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleAccent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws if the layout's root element is of another
      // type.
      return new DialogUpdateBinding((LinearLayout) rootView, updateCloseButton, updateLater,
          updateNow, updateSubtitle, updateTitleAccent);
    }
    // getResourceName turns the failing int id into a readable package:type/entry name. For
    // example, a missing updateSubtitle reports that name, and updateTitleAccent is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
