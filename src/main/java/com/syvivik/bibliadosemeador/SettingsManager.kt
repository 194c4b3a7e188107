/*
 * Exposes a private SharedPreferences file as typed properties for reader display, the chosen
 * module files, the last reading position and preaching options. Each getter reads the stored
 * value on every access and falls back to a companion default when the key is absent. Each setter
 * writes through apply(), so a later read in the same process sees the new value at once while the
 * disk write finishes in the background. Nothing is cached in the object, so instances built on
 * the same file name see the same values.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.content.SharedPreferences

class SettingsManager(context: Context) {
    /**
     * The file name must stay the same or every stored setting reads back as its default.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("bibliadosemeador_settings", Context.MODE_PRIVATE)

    var fontSize: Float
        get() = prefs.getFloat(KEY_FONT_SIZE, DEFAULT_FONT_SIZE)
        set(value) = prefs.edit().putFloat(KEY_FONT_SIZE, value).apply()

    var lineHeight: Float
        get() = prefs.getFloat(KEY_LINE_HEIGHT, DEFAULT_LINE_HEIGHT)
        set(value) = prefs.edit().putFloat(KEY_LINE_HEIGHT, value).apply()

    var themeMode: ThemeMode
        get() {
            // The default covers a missing key, and the elvis fallback covers the nullable return
            // type, so ThemeMode must have a constant named SYSTEM.
            val name = prefs.getString(KEY_THEME, "SYSTEM")
            // valueOf throws IllegalArgumentException if the stored name matches no ThemeMode
            // constant, for example after a constant is renamed.
            return ThemeMode.valueOf(name ?: "SYSTEM")
        }
        set(value) = prefs.edit().putString(KEY_THEME, value.name).apply()
        
    var bibleVersion: String
        get() = prefs.getString(KEY_BIBLE_VERSION, DEFAULT_BIBLE_VERSION) ?: DEFAULT_BIBLE_VERSION
        set(value) = prefs.edit().putString(KEY_BIBLE_VERSION, value).apply()

    var selectedCommentary: String
        get() = prefs.getString(KEY_COMMENTARY_FILE, DEFAULT_COMMENTARY_FILE) ?: DEFAULT_COMMENTARY_FILE
        set(value) = prefs.edit().putString(KEY_COMMENTARY_FILE, value).apply()

    var lastBookId: Int
        get() = prefs.getInt(KEY_LAST_BOOK_ID, DEFAULT_BOOK_ID)
        set(value) = prefs.edit().putInt(KEY_LAST_BOOK_ID, value).apply()

    var lastChapter: Int
        get() = prefs.getInt(KEY_LAST_CHAPTER, DEFAULT_CHAPTER)
        set(value) = prefs.edit().putInt(KEY_LAST_CHAPTER, value).apply()

    /**
     * This key is a literal rather than a companion constant, so it must be matched by hand if it
     * is renamed. To change the set, assign a new one, because editing the returned set in place
     * is not guaranteed to be saved.
     */
    var disabledModules: Set<String>
        get() = prefs.getStringSet("disabled_modules", emptySet()) ?: emptySet()
        set(value) = prefs.edit().putStringSet("disabled_modules", value).apply()

    /**
     * Defaults to false, so the option stays off until it is set.
     */
    var isSearchMySwordEnabled: Boolean
        get() = prefs.getBoolean(KEY_SEARCH_MYSWORD, false)
        set(value) = prefs.edit().putBoolean(KEY_SEARCH_MYSWORD, value).apply()

    var selectedCrossRefFile: String
        get() = prefs.getString(KEY_CROSS_REFERENCE_FILE, DEFAULT_CROSS_REFERENCE_FILE) ?: DEFAULT_CROSS_REFERENCE_FILE
        set(value) = prefs.edit().putString(KEY_CROSS_REFERENCE_FILE, value).apply()

    /**
     * Timer and recorder default to true, so both show until turned off.
     */
    var preachingShowTimer: Boolean
        get() = prefs.getBoolean(KEY_PREACHING_SHOW_TIMER, true)
        set(value) = prefs.edit().putBoolean(KEY_PREACHING_SHOW_TIMER, value).apply()

    var preachingShowRecorder: Boolean
        get() = prefs.getBoolean(KEY_PREACHING_SHOW_RECORDER, true)
        set(value) = prefs.edit().putBoolean(KEY_PREACHING_SHOW_RECORDER, value).apply()

    var selectedSubtitlesFile: String
        get() = prefs.getString(KEY_SUBTITLES_FILE, DEFAULT_SUBTITLES_FILE) ?: DEFAULT_SUBTITLES_FILE
        set(value) = prefs.edit().putString(KEY_SUBTITLES_FILE, value).apply()

    /**
     * Keys are private and reached only through the properties, while the defaults are public
     * constants.
     */
    companion object {
        private const val KEY_FONT_SIZE = "font_size"
        private const val KEY_LINE_HEIGHT = "line_height"
        private const val KEY_THEME = "theme_mode"
        private const val KEY_BIBLE_VERSION = "bible_version"
        private const val KEY_COMMENTARY_FILE = "commentary_file"
        private const val KEY_LAST_BOOK_ID = "last_book_id"
        private const val KEY_LAST_CHAPTER = "last_chapter"
        private const val KEY_SEARCH_MYSWORD = "search_mysword"
        private const val KEY_CROSS_REFERENCE_FILE = "cross_reference_file"
        private const val KEY_PREACHING_SHOW_TIMER = "preaching_show_timer"
        private const val KEY_PREACHING_SHOW_RECORDER = "preaching_show_recorder"
        private const val KEY_SUBTITLES_FILE = "subtitles_file"
        
        const val DEFAULT_FONT_SIZE = 16f
        const val DEFAULT_LINE_HEIGHT = 1.5f
        const val DEFAULT_BIBLE_VERSION = "ARA.sqlite"
        const val DEFAULT_COMMENTARY_FILE = "BEACON.cmt.mybible"
        const val DEFAULT_BOOK_ID = 40
        const val DEFAULT_CHAPTER = 1
        const val DEFAULT_CROSS_REFERENCE_FILE = "ESV-x.crossreferences.SQLite3"
        const val DEFAULT_SUBTITLES_FILE = "NVI-pt-s.subheadings.SQLite3"
    }
}
