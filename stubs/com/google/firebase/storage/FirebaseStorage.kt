// Stand-in for Firebase Storage (not served): objects kept as files under the app's files dir, handed out as file:// URIs
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File

class FirebaseStorage private constructor(private val bucket: String) {

    val reference: StorageReference get() = StorageReference(this, emptyList())

    /** Resolved at use, so a storage can be created before FirebaseApp is initialised. */
    internal fun file(path: List<String>) =
        File(FirebaseApp.getInstance().applicationContext.filesDir, (listOf("firebase-storage", bucket) + path).joinToString("/"))

    companion object {
        private val instances = HashMap<String, FirebaseStorage>()

        @JvmStatic
        @Synchronized
        fun getInstance(url: String): FirebaseStorage {
            val bucket = url.trim().removePrefix("gs://").trimEnd('/')
            return instances.getOrPut(bucket) { FirebaseStorage(bucket) }
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: List<String>) {

    fun child(pathString: String): StorageReference = StorageReference(storage, path + pathString.split('/').filter { it.isNotEmpty() })

    fun putBytes(bytes: ByteArray): UploadTask = upload { it.writeBytes(bytes) }

    fun putFile(uri: Uri): UploadTask = upload { target ->
        val input = FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)
            ?: throw FirebaseException("Cannot read $uri")
        input.use { i -> target.outputStream().use { i.copyTo(it) } }
    }

    val downloadUrl: Task<Uri>
        get() = try {
            val file = storage.file(path)
            if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(FirebaseException("Object does not exist at ${path.joinToString("/")}"))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    /**
     * Writes synchronously, so the UploadTask is already finished when returned, while a real
     * upload runs in the background.
     */
    private fun upload(write: (File) -> Unit): UploadTask = UploadTask(
        try {
            val file = storage.file(path)
            file.parentFile?.mkdirs()
            write(file)
            Tasks.forResult(UploadTask.TaskSnapshot(this))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    )
}
