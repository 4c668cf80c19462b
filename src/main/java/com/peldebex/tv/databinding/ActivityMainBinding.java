/*
 * Holds typed references to the twelve views of the activity_main layout so callers can reach them
 * without searching the tree again. The inflate overloads build the tree from that layout and pass
 * its root to bind, which can also wrap a tree inflated elsewhere. bind looks up every id beneath
 * the root in one fixed order and constructs the binding only when all twelve are found; otherwise
 * it throws, naming the first id that was absent.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

/**
 * Instances come only from bind through the private constructor, so each public field refers to a
 * view that bind found under the root with its declared type.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout categoryRow;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  @NonNull
  public final RecyclerView channelGrid;

  @NonNull
  public final TextView countText;

  @NonNull
  public final Button emptyDemoButton;

  @NonNull
  public final LinearLayout emptyPanel;

  @NonNull
  public final Button emptySettingsButton;

  @NonNull
  public final TextView numberOverlay;

  @NonNull
  public final LinearLayout profileButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView statusChip;

  /**
   * Arguments are positional and several share a type (three TextViews, three Buttons and three
   * LinearLayouts), so a swapped pair in bind's call would still compile but bind the wrong view.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout categoryRow,
      @NonNull HorizontalScrollView categoryScroll, @NonNull RecyclerView channelGrid,
      @NonNull TextView countText, @NonNull Button emptyDemoButton,
      @NonNull LinearLayout emptyPanel, @NonNull Button emptySettingsButton,
      @NonNull TextView numberOverlay, @NonNull LinearLayout profileButton,
      @NonNull ProgressBar progressBar, @NonNull Button settingsButton,
      @NonNull TextView statusChip) {
    this.rootView = rootView;
    this.categoryRow = categoryRow;
    this.categoryScroll = categoryScroll;
    this.channelGrid = channelGrid;
    this.countText = countText;
    this.emptyDemoButton = emptyDemoButton;
    this.emptyPanel = emptyPanel;
    this.emptySettingsButton = emptySettingsButton;
    this.numberOverlay = numberOverlay;
    this.profileButton = profileButton;
    this.progressBar = progressBar;
    this.settingsButton = settingsButton;
    this.statusChip = statusChip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with a non-null parent the root still takes its
    // layout parameters from it, and adding happens in the next step instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the constructor and reaching
    // the error report with id still set to the id that was not found.
    missingId: {
      // Lookups follow alphabetical order of id name, matching the constructor's parameters, so if
      // countText and statusChip are both absent the message names countText.
      id = R.id.categoryRow;
      // Returns null when no view below rootView has the id; the target type comes from the
      // variable, so a view of another class throws ClassCastException instead.
      LinearLayout categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.categoryScroll;
      HorizontalScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.channelGrid;
      RecyclerView channelGrid = ViewBindings.findChildViewById(rootView, id);
      if (channelGrid == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.emptyDemoButton;
      Button emptyDemoButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyDemoButton == null) {
        break missingId;
      }

      id = R.id.emptyPanel;
      LinearLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyPanel == null) {
        break missingId;
      }

      id = R.id.emptySettingsButton;
      Button emptySettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (emptySettingsButton == null) {
        break missingId;
      }

      id = R.id.numberOverlay;
      TextView numberOverlay = ViewBindings.findChildViewById(rootView, id);
      if (numberOverlay == null) {
        break missingId;
      }

      id = R.id.profileButton;
      LinearLayout profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.statusChip;
      TextView statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // even after all twelve children were found.
      return new ActivityMainBinding((FrameLayout) rootView, categoryRow, categoryScroll,
          channelGrid, countText, emptyDemoButton, emptyPanel, emptySettingsButton, numberOverlay,
          profileButton, progressBar, settingsButton, statusChip);
    }
    // getResourceName yields the full package:type/entry form, for example a name ending in
    // :id/channelGrid, so the message names the view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
