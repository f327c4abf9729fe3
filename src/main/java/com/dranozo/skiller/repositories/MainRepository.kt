/*
 * Loads the category records from the Firebase Realtime Database once and returns them through
 * LiveData. getCategories hands back the LiveData at once, and the value arrives later on the
 * listener callback. That value is either a success wrapping the parsed list or a failure built by
 * createFirebaseError. On success the list is also stored in CategoriesManager.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.categories.CategoriesResponse
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MainRepository @Inject constructor(private val application: Application) : BaseRepository(application) {

    private val TAG = "MainRepository"

    fun getCategories(): LiveData<ResultItem<CategoriesResponse>> {
        val result = MutableLiveData<ResultItem<CategoriesResponse>>()
        // With no user reference the failure is set synchronously and no read is started.
        if (userDatabaseReference == null) {
            result.value = ResultItem.Failure(547, null)
            return result
        }

        val catValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "onDataChange: ")
                val responseObjects = ArrayList<CategoryItemResponse>()
                // Children that map to null are skipped, so three children with one empty yield a
                // list of two.
                for (postSnapshot in dataSnapshot.children) {
                    val item = postSnapshot.getValue<CategoryItemResponse>(
                        CategoryItemResponse::class.java
                    )

                    if (item != null)
                        responseObjects.add(item)
                }

                Log.d(TAG, "onDataChange: ")
                // The manager is updated before the LiveData value is set, so an observer reacting
                // to success already finds the list there.
                CategoriesManager.setCategoryList(responseObjects)
                result.value = ResultItem.Success(CategoriesResponse(responseObjects))
            }

            override fun onCancelled(error: DatabaseError) {
                result.value = createFirebaseError(error.toException())
            }
        }
        // A single-value listener fires once and then detaches, so later database changes never
        // reach result.
        categoriesDatabaseReference!!.addListenerForSingleValueEvent(catValueEventListener)
        return result
    }
}
