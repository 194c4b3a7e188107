/*
 * Classifies an opened SQLite Bible database by the table names it contains.
 */
package com.syvivik.bibliadosemeador

import android.database.sqlite.SQLiteDatabase

object BibleModuleFormatDetector {

    fun detect(db: SQLiteDatabase): BibleModuleFormat {
        val tables = mutableSetOf<String>()

        db.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table'",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Names are lowercased so the checks below match whatever case the file uses.
                tables.add(cursor.getString(0).lowercase())
            }
        }

        // Checks run in order, so a file holding both pairs of tables is reported as MYBIBLE.
        return when {
            "verses" in tables && "info" in tables ->
                BibleModuleFormat.MYBIBLE

            "bible" in tables && "details" in tables ->
                BibleModuleFormat.MYSWORD

            "verse" in tables && "book" in tables ->
                BibleModuleFormat.GENERIC

            else ->
                BibleModuleFormat.UNKNOWN
        }
    }
}
