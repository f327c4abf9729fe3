/*
 * Finishes at once and removes the app's task from the recent tasks list.
 */
package com.dranozo.skiller.ui.activities

import android.app.Activity
import android.os.Bundle

class ExitAppActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAndRemoveTask()
    }
}
