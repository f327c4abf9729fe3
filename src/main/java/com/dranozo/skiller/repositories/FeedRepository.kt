/*
 * Loads the feed through the "getFeedData" callable Firebase function and keeps the user's
 * favorites list in the realtime database. getFeedDataFromFirebaseFunctions wraps the private call
 * in a flow on the IO dispatcher, turns the loosely typed items into skiller and category feed
 * objects, and stores the returned skillers map and categories in FeedManager and
 * CategoriesManager along the way. The favorites methods build a new list from
 * UserManager.favorites, write all of it under the user's "favorites" child, and replace the
 * cached list only after that write. getSkillersFromFirebase reads each requested user once and
 * reports through LiveData when every read has returned.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.managers.FeedManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.GetFeedDataRequest
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.network.pojos.responses.feed.FeedDataResponse
import com.dranozo.skiller.network.pojos.responses.feed.FeedResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.BaseFeedObject
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import com.dranozo.skiller.utils.FirebaseUtils

@Singleton
class FeedRepository @Inject constructor(private val application: Application): BaseRepository(application) {


    // ==============================
    // FIREBASE FUNCTIONS | LISTENERS
    // ==============================

    fun getFeedDataFromFirebaseFunctions(feedRequest: GetFeedDataRequest): Flow<ResultItem<FeedResponse>>  = flow {

        SnappLog.log("FeedRepository-> getFeedDataFromFirebaseFunctions: feedRequest lastSkillerCreationTime: ${feedRequest.lastSkillerCreationTime}")
        // Collects feed objects in the same order as the items of the response.
        val list = arrayListOf<BaseFeedObject>()

        // Null covers both a null call result and a parse failure; each is emitted as Failure 547
        // with no message.
        var feedResponse : FeedDataResponse? = getFeedDataRequestFunction(feedRequest)
        if (feedResponse == null) {
            // An exception from the network call or the mapping below is caught after the flow and
            // emitted as Failure 547 with its message.
            emit(ResultItem.Failure(547, null))
        } else {
            SnappLog.log("FeedRepository-> getFeedDataFromFirebaseFunctions: feedResponse lastSkillerCreationTimeInItems: ${feedResponse.lastSkillerCreationTimeInItems}")
            // The managers are updated before the items are mapped, so they keep the new values
            // even if mapping later throws.
            FeedManager.skillersMap = feedResponse.skillersMap
            CategoriesManager.setCategoryList(feedResponse.categoriesList)
            // feedList takes priority; skillersList is read only when feedList is null, and with
            // neither an empty list is emitted.
            if (feedResponse.feedList != null) {
                val gson = Gson()
                feedResponse.feedList?.forEach {
                    // Gson decodes untyped JSON objects as LinkedTreeMap, so each item is written
                    // back to JSON and parsed into a concrete type. The key checks run in order:
                    // an item with both a non-null "is_skiller" and "categoryDescription" becomes
                    // a skiller, and an item with neither, or one that is not a map, is dropped.
                    if (it is LinkedTreeMap<*, *>) {
                        val entryJson = gson.toJson(it)
                        if (it["is_skiller"] != null) { // IS SKILLER
                            val skiller = gson.fromJson(entryJson, UserResponse::class.java)
                            list.add(FeedSkillerObject(skiller))
                        } else if (it["categoryDescription"] != null) { // IS CATEGORY
                            val category = gson.fromJson(entryJson, CategoryItemResponse::class.java)
                            list.add(FeedCategoryObject(category))
                        }
                    }

                }
                emit(ResultItem.Success(FeedResponse(list, feedResponse.lastSkillerCreationTimeInItems, feedResponse.isFromPagination)))
            } else {
                feedResponse.skillersList?.forEach {
                    list.add(FeedSkillerObject(it))
                }
                emit(ResultItem.Success(FeedResponse(list, feedResponse.lastSkillerCreationTimeInItems, feedResponse.isFromPagination)))
            }
        }
    }.catch { exception ->
        emit(ResultItem.Failure(547, exception.message.toString()))
    }.flowOn(Dispatchers.IO)


    private suspend fun getFeedDataRequestFunction(request: GetFeedDataRequest) : FeedDataResponse? {
        SnappLog.log("FeedRepository-> getFeedDataRequestFunction lastSkillerCreationTime : ${request.lastSkillerCreationTime} ")
        val requestHashMap = HashMap<String,String?>()
        requestHashMap["userId"] = request.userId.toString()
        // A null lastSkillerCreationTime is still sent as a key with a null value.
        requestHashMap["lastSkillerCreationTime"] = request.lastSkillerCreationTime?.toString()

        SnappLog.log("FeedRepository-> getFeedDataRequestFunction: request: $requestHashMap")

        // await suspends until the task ends; a failed call throws here and is not caught in this
        // method, so it reaches the flow's catch.
        val feedDataResult : HttpsCallableResult? = Firebase.functions.getHttpsCallable("getFeedData").call(requestHashMap).await()

        return if (feedDataResult != null) {
            val gson = Gson()
            // The function's result data is round-tripped through JSON so Gson can map it onto
            // FeedDataResponse.
            val json = gson.toJson(feedDataResult.data)
            SnappLog.log("FeedRepository-> : getFeedDataRequestFunction json: $json")
            try {
                gson.fromJson(json, FeedDataResponse::class.java)
            } catch (e: Exception) {
                SnappLog.log("FeedRepository-> : getFeedDataRequestFunction ERROR PARSING FEED: $e")
                null
            }
        } else {
            SnappLog.log("FeedRepository-> getFeedDataRequestFunction : ERROR!! RESULT IS NULL!")
            null
        }
    }

    suspend fun addSkillerToFavorites (skillerResponse: UserResponse?) : LiveData<ResultItem<FavoriteResponse>> {
        val data = MutableLiveData<ResultItem<FavoriteResponse>>()
        // Fails with 547 before any write when there is no user reference, no skiller or an empty
        // id.
        if (userDatabaseReference == null || skillerResponse == null || TextUtils.isEmpty(skillerResponse.id)) {
            data.value = ResultItem.Failure(547, null)
            return data
        }
        try {
            var finalList : ArrayList<String> = arrayListOf()
            if (UserManager.favorites.isNullOrEmpty()) {
                finalList.add(skillerResponse.id!!)
            } else {
                // Duplicates are dropped after appending, keeping first positions: favorites [a,
                // b] plus b gives [a, b, b], then [a, b], which is still written.
                finalList = with(finalList) {
                    addAll(UserManager.favorites!!)
                    add(skillerResponse.id!!)
                    ArrayList(distinct())
                }
            }
            // The cached favorites are replaced only after the write succeeds.
            userDatabaseReference!!.child("favorites").setValue(finalList).await()
            UserManager.favorites = finalList
            data.value = ResultItem.Success(FavoriteResponse())
        } catch (e: Exception) {
            data.value = createFirebaseError(e)
        }
        return data
    }


    suspend fun removeSkillerToFavorites (skillerResponse: UserResponse?) : LiveData<ResultItem<FavoriteResponse>> {
        val data = MutableLiveData<ResultItem<FavoriteResponse>>()
        // Removing from an empty or null favorites list fails with 547 without a write.
        if (userDatabaseReference == null || skillerResponse == null || TextUtils.isEmpty(skillerResponse.id) || UserManager.favorites.isNullOrEmpty()) {
            data.value = ResultItem.Failure(547, null)
            return data
        }
        try {
            val finalList : ArrayList<String> = arrayListOf()

            if (!UserManager.favorites.isNullOrEmpty()) {
                with(UserManager.favorites!!) {
                    var posToRemove = -1
                    // Only the first matching position is found and removed.
                    for (index in 0 until size) {
                        if (this[index] == skillerResponse.id) { posToRemove = index; break }
                    }
                    // The id is removed from a copy, leaving UserManager.favorites untouched. An id
                    // not in favorites fails without any write.
                    if (posToRemove >= 0) finalList.addAll(this) else { data.value = ResultItem.Failure(547, null); return data}
                    // Example: favorites [a, b, c] with id b gives posToRemove 1 and writes [a,
                    // c].
                    finalList.removeAt(posToRemove)
                }
            }

            userDatabaseReference!!.child("favorites").setValue(finalList).await()
            UserManager.favorites = finalList
            data.value = ResultItem.Success(FavoriteResponse())
        } catch (e: Exception) {
            data.value = createFirebaseError(e)
        }
        return data
    }


    suspend fun getSkillersFromFirebase(skillersToRetrieveList: ArrayList<String>?) : LiveData<ResultItem<ArrayList<FeedSkillerObject>>> {
        val data = MutableLiveData<ResultItem<ArrayList<FeedSkillerObject>>>()
        if (skillersToRetrieveList.isNullOrEmpty()) {
            data.value = ResultItem.Failure(547, null)
            return data
        }
        val list = arrayListOf<FeedSkillerObject>()
        // completed and list are shared by all listener callbacks and are only changed inside
        // them.
        var completed = 0
        withContext(Dispatchers.IO) {
            (0 until skillersToRetrieveList.size).map {
                // addListenerForSingleValueEvent only registers a listener and returns, so
                // awaitAll ends before any data arrives and the result is set later from the
                // callbacks.
                async(Dispatchers.IO) {
                    Firebase.database(FirebaseUtils.DATA_BASE_PATH).getReference("users").child(skillersToRetrieveList[it]).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            try {
                                // A missing user gives null, which is skipped but still counted
                                // toward completion.
                                snapshot.getValue(UserResponse::class.java)?.let { userResponse ->
                                    FeedManager.addSkillerToMap(userResponse)
                                    // Each found user is put at the front, so the list ends up in
                                    // reverse order of arrival, not input order, and every entry
                                    // is marked as a favorite.
                                    list.add(0, FeedSkillerObject(userResponse).apply { isFavorite = true })
                                }
                                // USER HAS BEEN FOUND AND ADDED OK
                            } catch (e : Exception) {
                                // skip entries that can't be read as a user
                            }
                            // Success is posted once every read in the input list has
                            // returned.
                            if (++completed == skillersToRetrieveList.size) { data.value = ResultItem.Success(list) }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            // A cancelled read posts an error and is not counted, so completed can
                            // no longer reach the list size and Success is not posted.
                            data.value = createFirebaseError(error.toException())
                        }
                    })
                }
            }.awaitAll()
        }

        // The returned LiveData may still be empty here; observers receive the value once the
        // callbacks set it.
        return data
    }
}
