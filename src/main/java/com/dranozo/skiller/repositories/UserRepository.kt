/*
 * Reads and writes user records in the Firebase Realtime Database "users" node and works out a
 * skiller's rating average from the "reviews" node. Writes return cold flows that run on
 * Dispatchers.IO and emit a ResultItem, either Success or Failure with code 547. Lookups return a
 * LiveData filled later by a one-shot single-value listener, or a callbackFlow that sends from
 * that listener. The approved-skiller fetch puts its users into SkillersManager and reports only
 * completion. calcUserReviewAverage collects the private rating flow first and writes its result
 * back under the current user's skiller_information.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.FirebaseException
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.managers.SkillersManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.reviews.ReviewItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.isActive
import kotlinx.coroutines.tasks.await
import com.dranozo.skiller.utils.FirebaseUtils

/**
 * Holds no fields of its own. Each call builds a new query or reference, so calls don't share
 * state inside this class, except through SkillersManager and UserManager.
 */
@Singleton
class UserRepository @Inject constructor(private val application: Application)
    : BaseRepository(application) {


    /*******************************/
    /*************************** POST ********************************************/
    /*********************************************************************************************/

    fun changeUserAvailability(userAvailability: UserManager.EAvailabilityStatusType?) = flow<ResultItem<BaseResponse>>{
        // Nothing runs until the returned flow is collected, and each collection repeats the whole
        // update.
        if (userDatabaseSkillerInfoReference == null)
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        // updateChildren changes only the keys placed in this map, so other fields of the skiller
        // info record are left as they are.
        val dataToUpdate = hashMapOf<String, Any>()

        if (userAvailability != null)
        {
            dataToUpdate["availability"] = userAvailability.status
        }

        // A null availability leaves the map empty: for example, null gives {}, which gives
        // Failure(547, null), and no write is sent.
        if (dataToUpdate.isEmpty())
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        try {

            //updating the skiller info record with the collected fields
            val updateTask = userDatabaseSkillerInfoReference?.updateChildren(dataToUpdate)
            // Suspends until the database finishes the write. A rejected write throws here and is
            // turned into a failure by createFirebaseError.
            updateTask?.await()

            emit(ResultItem.Success(BaseResponse()))
        }
        catch (exception: Exception)
        {
            emit(createFirebaseError(exception))
        }

    }.catch { exception ->
        emit(ResultItem.Failure(547, exception.message.toString()))
    }.flowOn(Dispatchers.IO)
    
    /*******************************/
    /*************************** LISTENERS ********************************************/
    /*********************************************************************************************/

    /**
     * Single-value lookup of a user; only the first matching child is reported.
     */
    fun fetchUserById(userId: String?): LiveData<ResultItem<UserResponse>>
    {
        // Returned at once and set later from the listener, so observers get nothing until the
        // query answers, except for the early failure below.
        val observedData = MutableLiveData<ResultItem<UserResponse>>()

        if (userId.isNullOrEmpty())
        {
            // setValue is synchronous, so this early failure needs the caller to be on the main
            // thread.
            observedData.value = ResultItem.Failure(547, null)
            return observedData
        }

        // orderByKey with equalTo matches only the child whose key is userId, and limitToFirst(1)
        // caps the answer at one child.
        database.getReference("users")
            .orderByKey()
            .equalTo(userId)
            .limitToFirst(1)
            .addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    observedData.value = createFirebaseError(error.toException())
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // With no matching child the loop body never runs, so no value is ever set and
                    // observers keep waiting.
                    snapshot.children.forEach {
                        
                        try {
                            // getValue returns null when the child has no data, which gives
                            // Success(null).
                            val userData = it.getValue(UserResponse::class.java)
                            observedData.value = ResultItem.Success(userData)
                        }
                        catch (ex: Exception)
                        {
                            Log.d(TAG, "onDataChange: Exception ${ex.message}")
                            observedData.value = createFirebaseError(ex)
                            // A child that fails to decode posts an error and moves to the next
                            // child. A later child that decodes then overwrites that error.
                            return@forEach
                        }

                        // Leaves onDataChange after the first child that decodes, so only one
                        // Success is posted.
                        return
                    }
                }

            })


        return observedData
    }

    fun fetchAllApprovedSkillers(): LiveData<ResultItem<BaseResponse>> {
        val observedData = MutableLiveData<ResultItem<BaseResponse>>()

        // File.separator is "/" on Android, so the ordering child is the path
        // skiller_information/approval_status.
        database.getReference("users")
                .orderByChild("skiller_information" + File.separator + "approval_status")
                .equalTo(UserManager.EApprovalStatusType.APPROVED.status.toDouble())
                .limitToFirst(100)
                .addListenerForSingleValueEvent(object: ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        observedData.value = createFirebaseError(error.toException())
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Each fetch replaces the list, so a second MainActivity does not list skillers twice.
                        SkillersManager.clear()
                        snapshot.children.forEach {

                            try {
                                val userData = it.getValue(UserResponse::class.java)
                                // Users are stored in the shared SkillersManager, not in the
                                // LiveData, so callers read the list from there after Success
                                // arrives.
                                SkillersManager.addSkiller(userData)
                            }
                            catch (ex: Exception)
                            {
                                Log.d(TAG, "onDataChange: Exception ${ex.message}")
                                // The loop goes on after a decode failure, and the Success set
                                // after the loop replaces this error value.
                                observedData.value = createFirebaseError(ex)
                            }
                        }

                        observedData.value = ResultItem.Success(BaseResponse())
                    }

                })

        return observedData
    }

    fun fetchAllSkillersByCategory(category: String?): LiveData<ResultItem<ArrayList<UserResponse>>> {
        val observedData = MutableLiveData<ResultItem<ArrayList<UserResponse>>>()

        // Only null is turned away here; an empty category string still runs the query.
        if (category == null)
        {
            observedData.value = ResultItem.Failure(547, null)
            return observedData
        }

        val taskQuery = database.getReference("users")
                .orderByChild("skiller_information" + File.separator + "related_category")
                .equalTo(category)
                .limitToFirst(100)

        // Filled inside the listener and posted as a whole once every child has been seen.
        val associatedSkillers = arrayListOf<UserResponse>()

        taskQuery
                .addListenerForSingleValueEvent(object: ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        observedData.value = createFirebaseError(error.toException())
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {
                        snapshot.children.forEach {

                            try {
                                // Children with no data are skipped without any error.
                                val userData = it.getValue(UserResponse::class.java) ?: return@forEach

                                //only other users that are skillers
                                if (userData.isSkiller && userData.id != UserManager.id)
                                {
                                    associatedSkillers.add(userData)
                                }

                            }
                            catch (ex: Exception)
                            {
                                Log.d(TAG, "onDataChange: Exception ${ex.message}")
                                observedData.value = createFirebaseError(ex)
                            }
                        }

                        // Sent even when nothing matched, as Success with an empty list.
                        observedData.value = ResultItem.Success(associatedSkillers)
                    }

                })

        return observedData

    }

    fun fetchUserByQuickbloxIdFlow(skillerVoipId: Int?): Flow<ResultItem<UserResponse>> = callbackFlow<ResultItem<UserResponse>> {

        if (skillerVoipId == null)
        {
            // Sends the failure and then cancels the producer, so collectors get this one item.
            trySendBlocking(ResultItem.Failure(547, "skiller id must not be null"))
            cancel()
            return@callbackFlow
        }

        // Unlike fetchUserByQuickbloxId there is no limit, but only the first child that decodes
        // is sent, because of the return below.
        val taskQuery = database.getReference("users")
            .orderByChild("voip_id")
            .equalTo(skillerVoipId.toDouble())

        // The listener never closes the channel. After the single answer arrives, the flow stays
        // open until the collector cancels, for example by taking the first item.
        val listener = object: ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                if(isActive) {
                    trySendBlocking(ResultItem.Failure(547, databaseError.message))
                }
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // With no matching user nothing is sent, and the flow just stays suspended in
                // awaitClose.
                dataSnapshot.children.forEach {

                    try {
                        val userData = it.getValue(UserResponse::class.java)
                        if(isActive) {
                            trySendBlocking(ResultItem.Success(userData))
                        }
                    }
                    catch (ex: Exception)
                    {
                        Log.d(TAG, "onDataChange: Exception ${ex.message}")
                        if(isActive) {
                            trySendBlocking(ResultItem.Failure(547, ex.message))
                        }
                        return@forEach
                    }

                    return
                }
            }

        }

        // A single-value listener fires once, so at most one snapshot arrives for the whole life
        // of the flow.
        taskQuery.addListenerForSingleValueEvent(listener)

        // Keeps the callbackFlow alive while it waits for the listener, and removes the listener
        // when the collector stops.
        awaitClose {
            Log.d(TAG, "fetchUserByQuickbloxIdFlow: awaitClose")
            if(isActive) {
                taskQuery.removeEventListener(listener)
            }
        }

    }

    fun fetchUserByQuickbloxId(skillerVoipId: Int?): LiveData<ResultItem<UserResponse>>
    {
        val observedData = MutableLiveData<ResultItem<UserResponse>>()

        if (skillerVoipId == null)
        {
            observedData.value = ResultItem.Failure(547, null)
            return observedData
        }

        // Same matching as the flow version: voip_id is compared as a Double, and the first child
        // that decodes sets the value.
        database.getReference("users")
            .orderByChild("voip_id")
            .equalTo(skillerVoipId.toDouble())
            .addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    observedData.value = createFirebaseError(error.toException())
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    snapshot.children.forEach {

                        try {
                            val userData = it.getValue(UserResponse::class.java)
                            observedData.value = ResultItem.Success(userData)
                        }
                        catch (ex: Exception)
                        {
                            Log.d(TAG, "onDataChange: Exception ${ex.message}")
                            observedData.value = createFirebaseError(ex)
                            return@forEach
                        }

                        return
                    }
                }

            })


        return observedData
    }

    fun calcUserReviewAverage() = flow<ResultItem<BaseResponse>> {
        // Only checked for presence. The reviews are read by calcSkillerAverageRating through its
        // own database instance.
        val userReviewRef = reviewsDatabaseReference
        if (userReviewRef == null)
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        // Needs a signed-in user, whose id picks out both the reviews and the record to update.
        if (UserManager.currentUserResponse == null)
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        UserManager.ratingAverage
        try {

            var calcedRating: Double

            // The inner flow sends one average and then closes, so this collect block runs at most
            // once.
            calcSkillerAverageRating(UserManager.currentUserResponse!!)
                .collect{ ratingAverage ->
                    calcedRating = ratingAverage
                    // A value of -1.0 (no reviews) or an average of 0 counts as success but writes
                    // nothing, so the stored rating_average keeps its old value.
                    if (calcedRating <= 0.0)
                    {
                        emit(ResultItem.Success(BaseResponse()))
                        return@collect
                    }

                    try {
                        // Writes to users/<current id>/skiller_information/rating_average and
                        // suspends until the write is done.
                        database.getReference("users")
                                .child(UserManager.currentUserResponse!!.id.toString())
                                .child("skiller_information")
                                .child("rating_average")
                                .setValue(calcedRating)
                                .await()

                        emit(ResultItem.Success(BaseResponse()))
                    }
                    catch (ex: Exception)
                    {
                        Log.d(TAG, "writeReview: Error: ${ex.message}")
                        emit(ResultItem.Failure(547, ex.message))
                    }

                }


        }
        catch (ex: Exception)
        {
            emit(createFirebaseError(ex))
        }


    }.catch { exception ->
        emit(ResultItem.Failure(547, exception.message.toString()))
    }.flowOn(Dispatchers.IO)

    private fun calcSkillerAverageRating(skillerUser: UserResponse) = callbackFlow<Double> {

        // Stays null until the first review that decodes, and is created then.
        var skillerReviews: ArrayList<ReviewItemResponse>? = null

        // Selects every review whose provider_id equals the skiller's id.
        val taskQuery = Firebase.database(FirebaseUtils.DATA_BASE_PATH)
            .getReference("reviews")
            .orderByChild("provider_id")
            .equalTo(skillerUser.id)

        val listener = object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.children.forEach {
                    val reviewData = it.getValue(ReviewItemResponse::class.java) ?: return@forEach
                    // apply runs only when the list already exists: it adds the review and skips
                    // to the next child. Otherwise the line below creates the list with this
                    // review.
                    skillerReviews?.apply {
                        this.add(reviewData)
                        return@forEach
                    }

                    skillerReviews = arrayListOf(reviewData)

                }

                // No reviews, or none that decode, send -1.0 and close, which the caller reads as
                // nothing to store.
                if (skillerReviews.isNullOrEmpty())
                {
                    if (isActive) {
                        trySendBlocking(-1.0)
                    }
                    close()
                    return
                }

                //each review contributes the mean of its three ratings
                val summedRatings = skillerReviews!!
                        .map { review -> ((review.professionality ?: 0) + (review.connectivity ?: 0) + (review.price ?: 0)).toDouble() / 3 }
                        .sumByDouble { it }

                val calculatedRating = summedRatings / skillerReviews!!.size

                if (isActive) {
                    trySendBlocking(calculatedRating)
                }
                // Closing the channel ends the flow, so the collector's loop finishes after this
                // one value.
                close()

            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A database error cancels the producer with the error message, so no average is
                // sent.
                cancel(databaseError.message)
            }

        }

        // Catches only a FirebaseException thrown at once while the listener is being attached.
        // Later errors come through onCancelled.
        try {

            taskQuery.addListenerForSingleValueEvent(listener)

        }
        catch (e: FirebaseException)
        {
            println("Firebase exception")
            cancel(e.message ?: "")
        }


        // Suspends until close or cancel is called from the listener, or until the collector
        // stops.
        awaitClose {
            if (isActive) {
                taskQuery.removeEventListener(listener)
            }
        }

    }

    /**
     * Writes [newCallsCounter] as the skiller's calls count.
     */
    suspend fun incrementSkillerCallsCounter(newCallsCounter: Int?) = flow<ResultItem<BaseResponse>> {

        if (userDatabaseReference == null)
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        if (newCallsCounter == null)
        {
            emit(ResultItem.Failure(547, null))
            return@flow
        }

        // Targets skiller_information/calls_count under the user's record, and setValue replaces
        // whatever number is there.
        val counterRef = userDatabaseReference!!.child("skiller_information")
                .child("calls_count")


        try {

            val task = counterRef.setValue(newCallsCounter)
            task.await()

            emit(ResultItem.Success(BaseResponse()))

        }
        catch (ex: Exception)
        {
            // Failures here carry the exception message directly instead of going through
            // createFirebaseError.
            emit(ResultItem.Failure(547, ex.message))
        }

    }.catch { exception ->
        emit(ResultItem.Failure(547, exception.message.toString()))
    }.flowOn(Dispatchers.IO)

    /**
     * Starts the write and returns without waiting or reporting a result. It does nothing when
     * userDatabaseReference is null.
     */
    fun setSkillerSawTutorial()
    {
        userDatabaseReference?.apply {
            child("skiller_information")
                    ?.child("saw_skiller_tutorial")
                    ?.setValue(true)
        }
    }


    companion object {
        /**
         * Tag used by the Log.d calls in the listeners.
         */
        private const val TAG = "UserRepository"
    }


}
