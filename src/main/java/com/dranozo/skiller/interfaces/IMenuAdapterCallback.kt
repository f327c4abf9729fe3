package com.dranozo.skiller.interfaces

/**
 * Callback for when user click on drawer menu options
 */
interface IMenuAdapterCallback {
    fun onMenuIconClick() // for clicking on profile menu icon
    fun onProfileClick()
    /**
     * Each remaining method stands for one drawer menu option.
     */
    fun onInbox()
    fun onMyAccount()
    fun onSubscriptions()
    fun onFavorites()
    fun onMyWallet()
    fun onHelpAbout()
}
