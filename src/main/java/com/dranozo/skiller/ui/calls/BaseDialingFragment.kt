/*
 * Gives calling fragments a beep player. The player is built in onViewCreated, subclasses start
 * and stop it with playRingtone and stopRingtone, and it is stopped again when the fragment is
 * destroyed.
 */
package com.dranozo.skiller.ui.calls

import android.os.Bundle
import android.view.View

import com.dranozo.skiller.R
import com.dranozo.skiller.utils.RingtonePlayer

abstract class BaseDialingFragment : BaseCallingFragment() {


    private lateinit var ringtonePlayer: RingtonePlayer


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player is built before the parent's onViewCreated loads the arguments, so it exists
        // before any subclass setup that may start it.
        initBaseFragment()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initBaseFragment() {
        ringtonePlayer = RingtonePlayer(requireContext(), R.raw.beep)
    }


    protected fun playRingtone() {
        ringtonePlayer.play(true)
    }

    protected fun stopRingtone() {
        ringtonePlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRingtone()
    }
}
