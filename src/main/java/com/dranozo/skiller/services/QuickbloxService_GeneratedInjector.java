package com.dranozo.skiller.services;

/**
 * Component entry point that fills the injected fields of a QuickbloxService.
 */
public interface QuickbloxService_GeneratedInjector {
  void injectQuickbloxService(QuickbloxService quickbloxService);
}
