/*
 * Writes one review to the Realtime Database as a cold Flow that emits a ResultItem describing the
 * outcome. Nothing runs until the flow is collected, and flowOn(Dispatchers.IO) moves the body,
 * including the awaited write, off the collector's dispatcher.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.util.Log

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.viewModels.ReviewViewModel

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

@Singleton
class ReviewRepository @Inject constructor(private val application: Application) : BaseRepository(application) {

    fun writeReview(reviewObject: ReviewViewModel.ReviewObject): Flow<ResultItem<BaseResponse>> =
        flow<ResultItem<BaseResponse>> {

            if (reviewsDatabaseReference == null) {
                emit (ResultItem.Failure(547, null))
                return@flow
            }

            if (reviewObject == null) {
                emit (ResultItem.Failure(547, null))
                return@flow
            }
            try {
                // push generates a unique child key on the client, so each review lands under its
                // own new node.
                val reviewKey = reviewsDatabaseReference.push().key
                if (reviewKey == null) {
                    emit (ResultItem.Failure(547, null))
                    return@flow

                }
                // await suspends until the Task completes, so Success is emitted only after the
                // write finishes; a failed Task throws into the catch below.
                reviewsDatabaseReference.child(reviewKey).updateChildren(reviewObject.toMap())
                    .await()
                Log.d(TAG, "writeReview: ")
                emit( ResultItem.Success(BaseResponse()))

            } catch (e: Exception) {
                emit( createFirebaseError(e))
            }

        }.catch {
            // This handles exceptions escaping the body above; an exception with no message gives
            // Failure(547, "null") because toString runs on the null message.
            emit (ResultItem.Failure(547, it.message.toString()) )
        }
            .flowOn(Dispatchers.IO)

    companion object{
        private const val TAG = "UserRepository"
    }
}
