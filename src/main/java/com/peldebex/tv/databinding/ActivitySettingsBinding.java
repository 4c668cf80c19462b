/*
 * Binds the ten views of the activity_settings layout, whose root is a ScrollView, into typed
 * final fields: two text inputs, a checkbox, three buttons and four text views. inflate creates
 * the tree, and bind resolves each id beneath the root in a fixed order. The binding is built only
 * when all ten exist; otherwise bind throws with the first absent id's name.
 */
package com.peldebex.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldebex.tv.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox autoRefresh;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView settingsMeta;

  @NonNull
  public final TextView settingsStatus;

  @NonNull
  public final Button testButton;

  @NonNull
  public final TextView testResult;

  @NonNull
  public final EditText updateUrlInput;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final TextView versionInfo;

  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull CheckBox autoRefresh,
      @NonNull Button resetButton, @NonNull Button saveButton, @NonNull TextView settingsMeta,
      @NonNull TextView settingsStatus, @NonNull Button testButton, @NonNull TextView testResult,
      @NonNull EditText updateUrlInput, @NonNull EditText urlInput,
      @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.autoRefresh = autoRefresh;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.settingsMeta = settingsMeta;
    this.settingsStatus = settingsStatus;
    this.testButton = testButton;
    this.testResult = testResult;
    this.updateUrlInput = updateUrlInput;
    this.urlInput = urlInput;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply the root's layout parameters without
    // adding it; a true flag then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.autoRefresh;
      // A subclass of CheckBox under this id is accepted as well; a view of an unrelated class
      // throws ClassCastException at this assignment.
      CheckBox autoRefresh = ViewBindings.findChildViewById(rootView, id);
      if (autoRefresh == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.settingsMeta;
      TextView settingsMeta = ViewBindings.findChildViewById(rootView, id);
      if (settingsMeta == null) {
        break missingId;
      }

      id = R.id.settingsStatus;
      TextView settingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsStatus == null) {
        break missingId;
      }

      id = R.id.testButton;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.testResult;
      TextView testResult = ViewBindings.findChildViewById(rootView, id);
      if (testResult == null) {
        break missingId;
      }

      // updateUrlInput is checked before urlInput because ids go in alphabetical order of name, so
      // if both inputs are missing the error names updateUrlInput.
      id = R.id.updateUrlInput;
      EditText updateUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (updateUrlInput == null) {
        break missingId;
      }

      id = R.id.urlInput;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all ten lookups pass, so a wrong root type is detected
      // last.
      return new ActivitySettingsBinding((ScrollView) rootView, autoRefresh, resetButton,
          saveButton, settingsMeta, settingsStatus, testButton, testResult, updateUrlInput,
          urlInput, versionInfo);
    }
    // id still holds the failing lookup's value, for example R.id.testResult if that view is
    // absent, and its full resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
