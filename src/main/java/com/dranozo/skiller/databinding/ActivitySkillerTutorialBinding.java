/*
 * Inflates or wraps the activity_skiller_tutorial layout and holds typed references to its pager,
 * indicator list, back image, next control and two Guidelines. The container field is the root
 * itself cast to ConstraintLayout, so container and getRoot return the same object. Both inflate
 * overloads end in bind, which finds the remaining six views and passes them to the private
 * constructor. If any of them is absent, bind throws NullPointerException naming it instead of
 * returning a partial object.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class ActivitySkillerTutorialBinding implements ViewBinding {
  /**
   * The bound root; container holds the same reference, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: it is the root view cast, so it always equals getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerViewIndicator;

  @NonNull
  public final TextWithArrow tvNext;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * rootView and container arrive as the same object from bind; the other six views have been
   * checked non-null before this runs.
   */
  private ActivitySkillerTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull RecyclerView recyclerViewIndicator, @NonNull TextWithArrow tvNext,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.recyclerViewIndicator = recyclerViewIndicator;
    this.tvNext = tvNext;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkillerTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkillerTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand; when attachToParent is true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_skiller_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkillerTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root first means a root that is not a ConstraintLayout throws
      // ClassCastException before any id is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // From here each lookup records its id and breaks at the first null; e.g. if imgBack is
      // absent, the two guidelines are found, the recycler view, tvNext and viewPager are skipped,
      // and the exception names imgBack.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.recyclerViewIndicator;
      RecyclerView recyclerViewIndicator = rootView.findViewById(id);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextWithArrow tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same object as
      // container.
      return new ActivitySkillerTutorialBinding((ConstraintLayout) rootView, container, guidelineEnd,
          guidelineStart, imgBack, recyclerViewIndicator, tvNext, viewPager);
    }
    // Reached only through a break, with id naming the absent view; getResourceName gives its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
