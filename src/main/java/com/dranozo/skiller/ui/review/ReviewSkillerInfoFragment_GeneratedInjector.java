/*
 * Hook through which the component injects dependencies into a ReviewSkillerInfoFragment.
 */
package com.dranozo.skiller.ui.review;

public interface ReviewSkillerInfoFragment_GeneratedInjector {
  void injectReviewSkillerInfoFragment(ReviewSkillerInfoFragment reviewSkillerInfoFragment);
}
