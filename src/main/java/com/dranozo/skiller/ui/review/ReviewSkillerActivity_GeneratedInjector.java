/*
 * Lets the injection component populate the dependencies of a ReviewSkillerActivity.
 */
package com.dranozo.skiller.ui.review;

public interface ReviewSkillerActivity_GeneratedInjector {
  void injectReviewSkillerActivity(ReviewSkillerActivity reviewSkillerActivity);
}
