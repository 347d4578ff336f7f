/*
 * Inflates the item_scene layout and binds its ConstraintLayout root and seven children: two
 * ImageViews, one LinearLayout and four TextViews. The inflate overloads build the tree and call
 * bind. bind checks the seven ids in a fixed order and constructs the binding only when every
 * lookup succeeds. A single missing view stops binding with an exception naming its id. The public
 * final fields then give callers typed access to each view without further searching.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ItemSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCct;

  @NonNull
  public final ImageView ivUpdate;

  /**
   * A container typed as LinearLayout, so callers reach it without a cast. Views nested inside it
   * are reached through their own fields, because findViewById searches the whole tree under the
   * root.
   */
  @NonNull
  public final LinearLayout llParameter;

  @NonNull
  public final TextView tvSceneBrightness;

  @NonNull
  public final TextView tvSceneCct;

  @NonNull
  public final TextView tvSceneName;

  @NonNull
  public final TextView tvSceneRg;

  /**
   * The constructor takes all eight references in the same order that bind resolves them. Adding a
   * view means changing both this parameter list and the call in bind.
   */
  private ItemSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCct,
      @NonNull ImageView ivUpdate, @NonNull LinearLayout llParameter,
      @NonNull TextView tvSceneBrightness, @NonNull TextView tvSceneCct,
      @NonNull TextView tvSceneName, @NonNull TextView tvSceneRg) {
    this.rootView = rootView;
    this.ivCct = ivCct;
    this.ivUpdate = ivUpdate;
    this.llParameter = llParameter;
    this.tvSceneBrightness = tvSceneBrightness;
    this.tvSceneCct = tvSceneCct;
    this.tvSceneName = tvSceneName;
    this.tvSceneRg = tvSceneRg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false; otherwise addView is called on
    // null.
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Seven lookups run in sequence. For example, if ll_parameter and tv_scene_rg are both absent,
    // the first two succeed, the third breaks out, and ll_parameter is the name reported.
    missingId: {
      id = R.id.iv_cct;
      ImageView ivCct = rootView.findViewById(id);
      if (ivCct == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = rootView.findViewById(id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.ll_parameter;
      LinearLayout llParameter = rootView.findViewById(id);
      if (llParameter == null) {
        break missingId;
      }

      id = R.id.tv_scene_brightness;
      TextView tvSceneBrightness = rootView.findViewById(id);
      if (tvSceneBrightness == null) {
        break missingId;
      }

      id = R.id.tv_scene_cct;
      TextView tvSceneCct = rootView.findViewById(id);
      if (tvSceneCct == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = rootView.findViewById(id);
      if (tvSceneName == null) {
        break missingId;
      }

      id = R.id.tv_scene_rg;
      TextView tvSceneRg = rootView.findViewById(id);
      if (tvSceneRg == null) {
        break missingId;
      }

      // Reached only after all seven lookups are non-null; the cast requires the root element to
      // be a ConstraintLayout.
      return new ItemSceneBinding((ConstraintLayout) rootView, ivCct, ivUpdate, llParameter,
          tvSceneBrightness, tvSceneCct, tvSceneName, tvSceneRg);
    }
    // getResourceName can resolve id here because it was taken from a lookup against this layout's
    // resources. The message therefore ends with a name of the form package:id/tv_scene_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
