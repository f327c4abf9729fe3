/*
 * Contract through which a component fills in a CallSummaryActivity instance.
 */
package com.dranozo.skiller.ui.calls;

public interface CallSummaryActivity_GeneratedInjector {
  void injectCallSummaryActivity(CallSummaryActivity callSummaryActivity);
}
