package com.dranozo.skiller.di

import android.app.Application
import android.content.res.Configuration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * A device counts as a tablet from the large screen-size bucket up.
     */
    @Provides
    fun isTablet(application: Application): Boolean =
        (application.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
