/*
 * Lets the dependency-injection component supply the dependencies of a given RecordAudioActivity.
 */
package com.dranozo.skiller.ui.chat.recordAudio;

public interface RecordAudioActivity_GeneratedInjector {
  void injectRecordAudioActivity(RecordAudioActivity recordAudioActivity);
}
