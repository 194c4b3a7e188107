/*
 * Stores per-user sync state in the private sync_cursors preferences: one string cursor per table
 * plus a last-sync time, each keyed with the user id as prefix.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.content.SharedPreferences

class SyncCursorStore(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("sync_cursors", Context.MODE_PRIVATE)

    fun getCursor(userId: String, table: String): String? =
        prefs.getString(key(userId, table), null)

    fun setCursor(userId: String, table: String, value: String?) {
        prefs.edit().apply {
            // A null value removes the key, so getCursor then returns null again.
            if (value == null) remove(key(userId, table)) else putString(key(userId, table), value)
        }.apply()
    }

    /**
     * Defaults to 0 when unset.
     */
    fun getLastSyncAt(userId: String): Long =
        prefs.getLong("$userId:last_sync_at", 0L)

    fun setLastSyncAt(userId: String, value: Long) {
        prefs.edit().putLong("$userId:last_sync_at", value).apply()
    }

    private fun key(userId: String, table: String) = "$userId:$table"
}
