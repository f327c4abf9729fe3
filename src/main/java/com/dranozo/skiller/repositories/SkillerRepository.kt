/*
 * Fetches, once, the reviews whose provider_id equals a given skiller id and publishes them
 * through MutableLiveData. The query is built directly on the "reviews" path of the database at
 * FirebaseUtils.DATA_BASE_PATH. The returned LiveData is filled on the callback, either with
 * success carrying the matching list or with a failure from createFirebaseError when the read is
 * cancelled.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.reviews.ReviewItemResponse

import javax.inject.Inject
import javax.inject.Singleton
import com.dranozo.skiller.utils.FirebaseUtils

@Singleton
class SkillerRepository @Inject constructor(val application: Application) :
    BaseRepository(application) {

    companion object {
        private val TAG = "BecomeSkillerRepository"
    }

    fun getSkillerReviews(skillerId: String): MutableLiveData<ResultItem<ArrayList<ReviewItemResponse>?>> {
        val mutable = MutableLiveData<ResultItem<ArrayList<ReviewItemResponse>?>>()
        // isEmpty is true for null or "", but a whitespace-only id such as " " passes and is
        // queried literally.
        if (TextUtils.isEmpty(skillerId)) {
            mutable.value = ResultItem.Failure(547, null)
            return mutable
        }


        // equalTo on the ordered child keeps only children whose provider_id exactly matches
        // skillerId, so the snapshot holds just that skiller's reviews.
        val reviewsReference = Firebase.database(FirebaseUtils.DATA_BASE_PATH)
            .getReference("reviews")
            .orderByChild("provider_id")
            .equalTo(skillerId)

        // The listener captures this list and fills it; since the listener fires once, it is built
        // once per call.
        var reviewsList : ArrayList<ReviewItemResponse>? = null
        val reviewsListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Collect the reviews that belong to this skiller; the list stays null when there are none
                for (postSnapshot in dataSnapshot.children) {

                    val reviewObject = postSnapshot.getValue<ReviewItemResponse>(
                        ReviewItemResponse::class.java
                    )

                    if (reviewObject != null) {
                        // With two matching children, one of which maps to null, the list ends up
                        // holding one review.
                        reviewsList = reviewsList ?: ArrayList()
                        reviewsList!!.add(reviewObject)
                    }

                }

                Log.d(TAG, "onDataChange: ")
                // Success is posted even when reviewsList is null, so observers must check for
                // null inside a success.
                mutable.value = ResultItem.Success(reviewsList)
            }

            override fun onCancelled(error: DatabaseError) {
                mutable.value = createFirebaseError(error.toException())
            }
        }
        // The single-value listener detaches after one delivery, so reviews added later are not
        // pushed to mutable.
        reviewsReference.addListenerForSingleValueEvent(reviewsListener)

        return mutable
    }
}
