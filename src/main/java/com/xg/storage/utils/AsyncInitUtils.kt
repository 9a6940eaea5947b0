package com.xg.storage.utils

import android.content.Context
import android.util.Log

import com.xg.storage.entity.MyObjectBox
import com.xg.storage.entity.StorageEntity

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.DebugFlags

import java.io.File

/**
 * Opens the ObjectBox store behind XGAsyncStorage, under the app's files dir.
 */
class AsyncInitUtils {

    companion object {
        private const val TAG = "AsyncStorage"
        private const val STORE_DIR = "xg-async-storage"

        private var boxStore: BoxStore? = null
        var appContext: Context? = null
            private set

        /**
         * Opens the store (closing one opened before, so a second start re-reads the same files).
         * A store that cannot open (e.g. no native library for this CPU) is logged and left
         * closed: every storage call then fails with its reason instead of the app failing to start.
         */
        @Synchronized
        fun init(context: Context, debug: Boolean) {
            val app = context.applicationContext ?: context
            appContext = app
            boxStore?.close()
            boxStore = null
            try {
                val builder = MyObjectBox.builder().directory(File(app.filesDir, STORE_DIR))
                if (debug) {
                    builder.debugFlags(DebugFlags.LOG_TRANSACTIONS_READ or DebugFlags.LOG_TRANSACTIONS_WRITE)
                }
                boxStore = builder.build()
            } catch (e: Exception) {
                Log.e(TAG, "storage not opened", e)
            } catch (e: LinkageError) {
                Log.e(TAG, "storage not opened", e)
            }
        }

        @Synchronized
        fun box(): Box<StorageEntity> {
            val store = boxStore ?: throw IllegalStateException("storage is not initialised")
            return store.boxFor(StorageEntity::class.java)
        }
    }
}
