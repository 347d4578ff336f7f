/*
 * Builds a typed holder for activity_scene with the same steps as the home screen's binding.
 * inflate creates the layout detached, optionally adds it to the parent, and passes it to bind.
 * bind finds the three children in order and builds the holder only when all exist; otherwise it
 * throws NullPointerException with the first missing ID's resource name.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

/**
 * Holds typed references to the views of activity_scene that bind requires: back, add and the
 * scene list.
 */
public final class ActivitySceneBinding implements ViewBinding {
  /**
   * The root ConstraintLayout that bind receives and getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clSceneAdd;

  /**
   * This class sets neither an adapter nor a layout manager on the list.
   */
  @NonNull
  public final RecyclerView rcvSceneList;

  private ActivitySceneBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clSceneAdd, @NonNull RecyclerView rcvSceneList) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clSceneAdd = clSceneAdd;
    this.rcvSceneList = rcvSceneList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and calling addView separately keeps the returned view the layout root
    // rather than the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneBinding bind(@NonNull View rootView) {
    // The ID of the lookup in progress; on a break it names the missing view.
    int id;
    // A failed lookup breaks out with id naming that view. For example, with cl_scene_add absent,
    // id holds R.id.cl_scene_add and rcv_scene_list is never looked up.
    missingId: {
      id = R.id.cl_back;
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_scene_add;
      ConstraintLayout clSceneAdd = rootView.findViewById(id);
      if (clSceneAdd == null) {
        break missingId;
      }

      id = R.id.rcv_scene_list;
      RecyclerView rcvSceneList = rootView.findViewById(id);
      if (rcvSceneList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivitySceneBinding((ConstraintLayout) rootView, clBack, clSceneAdd,
          rcvSceneList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
