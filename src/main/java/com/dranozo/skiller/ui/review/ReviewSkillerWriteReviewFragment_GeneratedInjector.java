/*
 * Component entry point that supplies a ReviewSkillerWriteReviewFragment with its injected field
 * dependencies.
 */
package com.dranozo.skiller.ui.review;

public interface ReviewSkillerWriteReviewFragment_GeneratedInjector {
  void injectReviewSkillerWriteReviewFragment(
      ReviewSkillerWriteReviewFragment reviewSkillerWriteReviewFragment);
}
