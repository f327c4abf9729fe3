/*
 * Suspend function with an empty body; calling it does nothing.
 */
package com.dranozo.skiller.services

internal suspend fun emptySuspendAction() {
}
