/*
 * Injects an Application and a ProfileRepository into a BaseViewModel subclass whose body declares
 * nothing further.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import com.dranozo.skiller.repositories.ProfileRepository
import javax.inject.Inject

class MyAccountViewModel @Inject constructor(
    private val application: Application,
    private val profileRepository: ProfileRepository
) : BaseViewModel() {



}
