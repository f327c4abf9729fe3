/*
 * Contract through which a component fills in a DataUpdaterService instance.
 */
package com.dranozo.skiller.services;

public interface DataUpdaterService_GeneratedInjector {
  void injectDataUpdaterService(DataUpdaterService dataUpdaterService);
}
