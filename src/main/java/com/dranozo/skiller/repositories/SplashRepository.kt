/*
 * Asks a Firebase callable function whether an update is needed and delivers the answer as a Flow
 * of ResultItem. checkVersionUpdateNeeded wraps the private suspend request in a flow that runs on
 * the IO dispatcher. It emits Success with the parsed VersionUpdate, or Failure with code 547 when
 * the result is null or an exception escapes.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.VersionUpdate
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.tasks.await

@Singleton
class SplashRepository @Inject constructor(
   private val application: Application
) : BaseRepository(application) {

   /**
    * The flow is cold, so each new collector triggers a fresh network call.
    */
   fun checkVersionUpdateNeeded(): Flow<ResultItem<VersionUpdate>> {
      return flow {
         getVersionUpdateNeededRequestFunction()?.let { versionUpdate ->
            emit(ResultItem.Success(versionUpdate))
         } ?: run { emit(ResultItem.Failure(547, null)) }
      }
         .onStart {
         }
         .onCompletion {
         }.catch {
            // Catches exceptions thrown upstream, such as a failed callable, and keeps their
            // message, unlike the null path.
            emit(ResultItem.Failure(547, it.message.toString()))
         }
         .flowOn(Dispatchers.IO)
   }

   private suspend fun getVersionUpdateNeededRequestFunction(): VersionUpdate? {
      val data = hashMapOf(
         "platform" to 1,
         "versionCode" to 42
      )
      // await suspends until the task finishes and rethrows its failure to the caller.
      val versionUpdate = Firebase.functions.getHttpsCallable("isVersionUpdateNeeded").call(data)
         .await()

      return if (versionUpdate != null) {
         val gson = Gson()
         // The untyped callable payload is serialized back to JSON so that Gson can map it onto
         // VersionUpdate.
         val json = gson.toJson(versionUpdate.data)
         try {
            gson.fromJson(json, VersionUpdate::class.java)
         } catch (e: Exception) {
            // Parse errors end here as null, so they never reach catch and are reported without a
            // message.
            SnappLog.log("SplashRepository-> getVersionUpdateNeededRequestFunction: ERROR PARSING FEED: $e")
            null
         }
      } else null
   }
}
