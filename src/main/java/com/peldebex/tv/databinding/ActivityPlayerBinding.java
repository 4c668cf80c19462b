/*
 * Gathers the thirty-six views of the activity_player layout into typed final fields: a media3
 * PlayerView, five views from the app's own ui package, and plain text, image, button and
 * container views. inflate builds the tree from the layout and passes its root to bind, and bind
 * may also wrap a tree built elsewhere. bind resolves every id beneath the root in one fixed
 * order, and a binding is created only if all of them are present. Otherwise the first absent id
 * is reported through a NullPointerException that names it, so a binding is never partly filled.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;
import com.peldebex.tv.ui.BufferingBackdropView;
import com.peldebex.tv.ui.BufferingRingView;
import com.peldebex.tv.ui.LoadingDotsView;
import com.peldebex.tv.ui.ShimmerLineView;
import com.peldebex.tv.ui.SignalBarsView;

/**
 * The five custom view types are bound exactly as declared, so the layout must use those classes,
 * or subclasses of them, for the matching ids.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BufferingBackdropView bufferBackdrop;

  @NonNull
  public final TextView bufferCardInitial;

  @NonNull
  public final ImageView bufferCardLogo;

  @NonNull
  public final TextView bufferCardMeta;

  @NonNull
  public final TextView bufferCardName;

  @NonNull
  public final TextView bufferInitial;

  @NonNull
  public final ImageView bufferLogo;

  @NonNull
  public final BufferingRingView bufferRing;

  @NonNull
  public final ShimmerLineView bufferShimmer;

  @NonNull
  public final TextView bufferSubtitle;

  @NonNull
  public final TextView bufferTitle;

  @NonNull
  public final TextView bufferTopChannel;

  @NonNull
  public final FrameLayout bufferingOverlay;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final TextView connectionSub;

  @NonNull
  public final TextView connectionTitle;

  @NonNull
  public final TextView errorDetail;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final Button listButton;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final TextView numberOverlay;

  @NonNull
  public final TextView playerChannelName;

  /**
   * PlayerView comes from the media3 UI library; this binding only holds the reference and keeps
   * no player of its own.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout rebufferCard;

  @NonNull
  public final TextView rebufferChannel;

  @NonNull
  public final LoadingDotsView rebufferDots;

  @NonNull
  public final TextView rebufferInitial;

  @NonNull
  public final TextView rebufferLoading;

  @NonNull
  public final ImageView rebufferLogo;

  @NonNull
  public final FrameLayout rebufferOverlay;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final SignalBarsView signalBars;

  @NonNull
  public final TextView sourceBadge;

  @NonNull
  public final LinearLayout topOverlay;

  /**
   * Parameters are positional and twenty of them are TextViews, so an argument swapped in bind's
   * call would compile and silently put one text view in another's field; any added or removed
   * view must keep bind's arguments in step with this list.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull BufferingBackdropView bufferBackdrop, @NonNull TextView bufferCardInitial,
      @NonNull ImageView bufferCardLogo, @NonNull TextView bufferCardMeta,
      @NonNull TextView bufferCardName, @NonNull TextView bufferInitial,
      @NonNull ImageView bufferLogo, @NonNull BufferingRingView bufferRing,
      @NonNull ShimmerLineView bufferShimmer, @NonNull TextView bufferSubtitle,
      @NonNull TextView bufferTitle, @NonNull TextView bufferTopChannel,
      @NonNull FrameLayout bufferingOverlay, @NonNull TextView channelNumber,
      @NonNull TextView connectionSub, @NonNull TextView connectionTitle,
      @NonNull TextView errorDetail, @NonNull TextView errorMessage,
      @NonNull LinearLayout errorPanel, @NonNull TextView errorTitle, @NonNull Button listButton,
      @NonNull TextView liveBadge, @NonNull TextView numberOverlay,
      @NonNull TextView playerChannelName, @NonNull PlayerView playerView,
      @NonNull LinearLayout rebufferCard, @NonNull TextView rebufferChannel,
      @NonNull LoadingDotsView rebufferDots, @NonNull TextView rebufferInitial,
      @NonNull TextView rebufferLoading, @NonNull ImageView rebufferLogo,
      @NonNull FrameLayout rebufferOverlay, @NonNull Button retryButton,
      @NonNull SignalBarsView signalBars, @NonNull TextView sourceBadge,
      @NonNull LinearLayout topOverlay) {
    this.rootView = rootView;
    this.bufferBackdrop = bufferBackdrop;
    this.bufferCardInitial = bufferCardInitial;
    this.bufferCardLogo = bufferCardLogo;
    this.bufferCardMeta = bufferCardMeta;
    this.bufferCardName = bufferCardName;
    this.bufferInitial = bufferInitial;
    this.bufferLogo = bufferLogo;
    this.bufferRing = bufferRing;
    this.bufferShimmer = bufferShimmer;
    this.bufferSubtitle = bufferSubtitle;
    this.bufferTitle = bufferTitle;
    this.bufferTopChannel = bufferTopChannel;
    this.bufferingOverlay = bufferingOverlay;
    this.channelNumber = channelNumber;
    this.connectionSub = connectionSub;
    this.connectionTitle = connectionTitle;
    this.errorDetail = errorDetail;
    this.errorMessage = errorMessage;
    this.errorPanel = errorPanel;
    this.errorTitle = errorTitle;
    this.listButton = listButton;
    this.liveBadge = liveBadge;
    this.numberOverlay = numberOverlay;
    this.playerChannelName = playerChannelName;
    this.playerView = playerView;
    this.rebufferCard = rebufferCard;
    this.rebufferChannel = rebufferChannel;
    this.rebufferDots = rebufferDots;
    this.rebufferInitial = rebufferInitial;
    this.rebufferLoading = rebufferLoading;
    this.rebufferLogo = rebufferLogo;
    this.rebufferOverlay = rebufferOverlay;
    this.retryButton = retryButton;
    this.signalBars = signalBars;
    this.sourceBadge = sourceBadge;
    this.topOverlay = topOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // This form neither parents nor attaches the root; the caller must place getRoot() into a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it only to create the root's layout parameters;
    // passing false leaves attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attachment, so if a required id is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The label and the String declared after the block share the name missingId; Java keeps
    // labels and variables in separate namespaces, so they do not clash.
    missingId: {
      // Ids are tried in ASCII order of their names, which is why bufferingOverlay comes after
      // bufferTopChannel: uppercase T sorts before lowercase i.
      id = R.id.bufferBackdrop;
      // The result is cast to BufferingBackdropView at this assignment, so a plain view under this
      // id throws ClassCastException rather than reaching the null check.
      BufferingBackdropView bufferBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (bufferBackdrop == null) {
        break missingId;
      }

      id = R.id.bufferCardInitial;
      TextView bufferCardInitial = ViewBindings.findChildViewById(rootView, id);
      if (bufferCardInitial == null) {
        break missingId;
      }

      id = R.id.bufferCardLogo;
      ImageView bufferCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (bufferCardLogo == null) {
        break missingId;
      }

      id = R.id.bufferCardMeta;
      TextView bufferCardMeta = ViewBindings.findChildViewById(rootView, id);
      if (bufferCardMeta == null) {
        break missingId;
      }

      id = R.id.bufferCardName;
      TextView bufferCardName = ViewBindings.findChildViewById(rootView, id);
      if (bufferCardName == null) {
        break missingId;
      }

      id = R.id.bufferInitial;
      TextView bufferInitial = ViewBindings.findChildViewById(rootView, id);
      if (bufferInitial == null) {
        break missingId;
      }

      id = R.id.bufferLogo;
      ImageView bufferLogo = ViewBindings.findChildViewById(rootView, id);
      if (bufferLogo == null) {
        break missingId;
      }

      id = R.id.bufferRing;
      BufferingRingView bufferRing = ViewBindings.findChildViewById(rootView, id);
      if (bufferRing == null) {
        break missingId;
      }

      id = R.id.bufferShimmer;
      ShimmerLineView bufferShimmer = ViewBindings.findChildViewById(rootView, id);
      if (bufferShimmer == null) {
        break missingId;
      }

      id = R.id.bufferSubtitle;
      TextView bufferSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bufferSubtitle == null) {
        break missingId;
      }

      id = R.id.bufferTitle;
      TextView bufferTitle = ViewBindings.findChildViewById(rootView, id);
      if (bufferTitle == null) {
        break missingId;
      }

      id = R.id.bufferTopChannel;
      TextView bufferTopChannel = ViewBindings.findChildViewById(rootView, id);
      if (bufferTopChannel == null) {
        break missingId;
      }

      id = R.id.bufferingOverlay;
      // Both overlay containers, this one and rebufferOverlay, are FrameLayouts, yet every other
      // view is found by searching from rootView rather than from a container, so moving a child
      // into or out of either container needs no change here.
      FrameLayout bufferingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bufferingOverlay == null) {
        break missingId;
      }

      id = R.id.channelNumber;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.connectionSub;
      TextView connectionSub = ViewBindings.findChildViewById(rootView, id);
      if (connectionSub == null) {
        break missingId;
      }

      id = R.id.connectionTitle;
      TextView connectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectionTitle == null) {
        break missingId;
      }

      id = R.id.errorDetail;
      TextView errorDetail = ViewBindings.findChildViewById(rootView, id);
      if (errorDetail == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorPanel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.listButton;
      Button listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.numberOverlay;
      // ActivityMainBinding also looks up numberOverlay; R.id gives one number per name, but each
      // binding searches only beneath its own root, so each one gets the view from its own layout.
      TextView numberOverlay = ViewBindings.findChildViewById(rootView, id);
      if (numberOverlay == null) {
        break missingId;
      }

      id = R.id.playerChannelName;
      TextView playerChannelName = ViewBindings.findChildViewById(rootView, id);
      if (playerChannelName == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rebufferCard;
      LinearLayout rebufferCard = ViewBindings.findChildViewById(rootView, id);
      if (rebufferCard == null) {
        break missingId;
      }

      id = R.id.rebufferChannel;
      TextView rebufferChannel = ViewBindings.findChildViewById(rootView, id);
      if (rebufferChannel == null) {
        break missingId;
      }

      id = R.id.rebufferDots;
      LoadingDotsView rebufferDots = ViewBindings.findChildViewById(rootView, id);
      if (rebufferDots == null) {
        break missingId;
      }

      id = R.id.rebufferInitial;
      TextView rebufferInitial = ViewBindings.findChildViewById(rootView, id);
      if (rebufferInitial == null) {
        break missingId;
      }

      id = R.id.rebufferLoading;
      TextView rebufferLoading = ViewBindings.findChildViewById(rootView, id);
      if (rebufferLoading == null) {
        break missingId;
      }

      id = R.id.rebufferLogo;
      ImageView rebufferLogo = ViewBindings.findChildViewById(rootView, id);
      if (rebufferLogo == null) {
        break missingId;
      }

      id = R.id.rebufferOverlay;
      FrameLayout rebufferOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rebufferOverlay == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.signalBars;
      SignalBarsView signalBars = ViewBindings.findChildViewById(rootView, id);
      if (signalBars == null) {
        break missingId;
      }

      id = R.id.sourceBadge;
      TextView sourceBadge = ViewBindings.findChildViewById(rootView, id);
      if (sourceBadge == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      LinearLayout topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      // Reached only after all thirty-six lookups succeed; the cast of rootView to FrameLayout
      // still fails with ClassCastException if the layout has a different root type.
      return new ActivityPlayerBinding((FrameLayout) rootView, bufferBackdrop, bufferCardInitial,
          bufferCardLogo, bufferCardMeta, bufferCardName, bufferInitial, bufferLogo, bufferRing,
          bufferShimmer, bufferSubtitle, bufferTitle, bufferTopChannel, bufferingOverlay,
          channelNumber, connectionSub, connectionTitle, errorDetail, errorMessage, errorPanel,
          errorTitle, listButton, liveBadge, numberOverlay, playerChannelName, playerView,
          rebufferCard, rebufferChannel, rebufferDots, rebufferInitial, rebufferLoading,
          rebufferLogo, rebufferOverlay, retryButton, signalBars, sourceBadge, topOverlay);
    }
    // For a missing playerView the message ends with the full name in package:type/entry form,
    // such as one ending in :id/playerView; getResourceName itself throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here, so when bind was reached through inflate the exception leaves
    // inflate as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
