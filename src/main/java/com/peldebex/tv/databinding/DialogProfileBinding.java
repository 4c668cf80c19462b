/*
 * Binds the dialog_profile layout to typed fields: three text views and three buttons under a
 * LinearLayout root. inflate builds the view tree from the layout and passes its root to bind.
 * bind checks the six ids in a fixed order and stops at the first one it cannot find. An instance
 * is produced only by inflate or bind, and its fields are set once by the private constructor.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

public final class DialogProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileChannels;

  @NonNull
  public final Button profileClose;

  @NonNull
  public final TextView profileMeta;

  @NonNull
  public final Button profileRefresh;

  @NonNull
  public final Button profileSettings;

  @NonNull
  public final TextView profileVersion;

  private DialogProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView profileChannels,
      @NonNull Button profileClose, @NonNull TextView profileMeta, @NonNull Button profileRefresh,
      @NonNull Button profileSettings, @NonNull TextView profileVersion) {
    this.rootView = rootView;
    this.profileChannels = profileChannels;
    this.profileClose = profileClose;
    this.profileMeta = profileMeta;
    this.profileRefresh = profileRefresh;
    this.profileSettings = profileSettings;
    this.profileVersion = profileVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
    // must supply layout params when adding the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so inflate returns the layout's root rather than parent, and bind
    // receives the view it expects.
    View root = inflater.inflate(R.layout.dialog_profile, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.profileChannels;
      // The lookup searches below rootView and yields null when no descendant carries the id.
      TextView profileChannels = ViewBindings.findChildViewById(rootView, id);
      if (profileChannels == null) {
        break missingId;
      }

      id = R.id.profileClose;
      Button profileClose = ViewBindings.findChildViewById(rootView, id);
      if (profileClose == null) {
        break missingId;
      }

      id = R.id.profileMeta;
      TextView profileMeta = ViewBindings.findChildViewById(rootView, id);
      if (profileMeta == null) {
        break missingId;
      }

      id = R.id.profileRefresh;
      Button profileRefresh = ViewBindings.findChildViewById(rootView, id);
      if (profileRefresh == null) {
        break missingId;
      }

      id = R.id.profileSettings;
      Button profileSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSettings == null) {
        break missingId;
      }

      id = R.id.profileVersion;
      TextView profileVersion = ViewBindings.findChildViewById(rootView, id);
      if (profileVersion == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogProfileBinding((LinearLayout) rootView, profileChannels, profileClose,
          profileMeta, profileRefresh, profileSettings, profileVersion);
    }
    // id names the lookup that failed. If profileRefresh is missing, the message shows its
    // resource name, and profileSettings and profileVersion are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
