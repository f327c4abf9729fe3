/*
 * Copies the user stored under "userItem" in the fragment arguments into skillerUser before the
 * parent's view setup runs, so subclasses can rely on it once their view exists.
 */
package com.dranozo.skiller.ui.calls

import android.os.Bundle
import android.view.View

import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.fragments.BaseFragment

abstract class BaseCallingFragment : BaseFragment() {

    protected var skillerUser: UserResponse? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseFragment()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initBaseFragment() {
        getBundle()
    }

    /**
     * If there are no arguments, skillerUser is left unchanged.
     */
    fun getBundle() {

        arguments?.let { bundle ->
            skillerUser = bundle.getParcelable("userItem")
        }
    }
}
