/*
 * Wraps an activity as a no-argument function that returns its ViewModelStore on each call.
 */
package com.dranozo.skiller.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ChatActivityStoreProvider(private val activity: ComponentActivity): (() -> ViewModelStore) {

    override fun invoke() = activity.viewModelStore

}
