/*
 * Wraps an activity as a no-argument function that returns its default ViewModel factory when
 * invoked.
 */
package com.dranozo.skiller.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ChatActivityFactoryProvider(private val activity: ComponentActivity): (() -> ViewModelProvider.Factory)  {

    override fun invoke() = activity.defaultViewModelProviderFactory

}
