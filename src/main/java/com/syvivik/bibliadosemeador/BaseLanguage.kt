/*
 * Converts a typed book name into a key of the subclass's book map, and from that key into the
 * book's display name. bookId first rewrites a leading Roman numeral to a digit. It then tries the
 * uppercased name as an exact key, and only after that scans each definition's regex. bookName
 * reuses bookId and then reads the name from the same map.
 */
package com.syvivik.bibliadosemeador

import java.util.regex.Pattern

abstract class BaseLanguage {
    abstract fun books(): Map<String, BookDef>
    abstract fun hasSingleChapter(bookId: String): Boolean

    fun bookId(bookName: String): String? {
        var processedBookName = replaceRomanNumerals(bookName)
        val map = books()

        val uppercaseBook = processedBookName.uppercase()
        if (uppercaseBook in map) {
            return uppercaseBook
        }

        // find() accepts a match anywhere in the name, not only a full match. When several
        // patterns match, the map's iteration order decides which key is returned.
        for (bookDef in map) {
            val p = Pattern.compile(bookDef.value.match, Pattern.CASE_INSENSITIVE)
            val matcher = p.matcher(processedBookName)
            if (matcher.find()) {
                return bookDef.key
            }
        }

        return null
    }

    fun bookName(bookRaw: String): String? {
        val bookId = bookId(bookRaw) ?: return null
        val bookDef = books()[bookId] ?: return null
        return bookDef.name
    }

    // Helper function to replace Roman numerals
    private fun replaceRomanNumerals(book: String): String {
        // Only a leading numeral followed by a space is rewritten, case-insensitively. For
        // example, "II Samuel" becomes "2 Samuel", while "ii" with no following space is left
        // unchanged.
        var result = book
        result = result.replace(Regex("^iii ", RegexOption.IGNORE_CASE), "3 ")
        result = result.replace(Regex("^ii ", RegexOption.IGNORE_CASE), "2 ")
        result = result.replace(Regex("^i ", RegexOption.IGNORE_CASE), "1 ")
        return result
    }
}
