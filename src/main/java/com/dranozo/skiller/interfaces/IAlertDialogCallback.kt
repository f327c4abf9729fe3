/*
 * Callbacks a dialog invokes for its action and negative buttons.
 */
package com.dranozo.skiller.interfaces

interface IAlertDialogCallback {
    fun onActionButtonClick()
    fun oNegativeButtonClick()
}
