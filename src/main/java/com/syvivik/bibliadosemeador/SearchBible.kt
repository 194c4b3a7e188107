/*
 * Looks up a typed reference in the selected Bible file and passes the formatted verses to the
 * insert callback. The file is opened first so that book lookups and verse fetches read it. Parsed
 * references feed a book match and per-chapter verse fetches, which are appended as quoted lines
 * under a bold heading.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchBible(
    myBibleManager: MyBibleManager,
    availableBibles: List<BibleVersion>,
    selectedVersionFile: MutableState<String>,
    referenceInput: MutableState<String>,
    onInsert: (String) -> Unit,
    isSearching: MutableState<Boolean>
) {
    try {
        myBibleManager.openBible(selectedVersionFile.value)

        val portugueseLocale = Portuguese()
        val bibleParser = BibleReferenceParser(BibleConfig.booksVerses, portugueseLocale)
        val myBiblesReferences = bibleParser.parse(referenceInput.value)

        // Only the first reference is used; an empty result inserts nothing.
        if (myBiblesReferences.isNotEmpty()) {
            val myBiblesReference = myBiblesReferences.first()
            val book = myBibleManager.getBooks()
                .find { it.name.equals(myBiblesReference.bookName, ignoreCase = true) }
            // Falls back to a numeric book abbreviation when no book name matches
            val bookId = book?.id ?: myBiblesReference.bookAbbrev?.toIntOrNull()

            if (bookId != null) {
                val sb = StringBuilder()
                // For chapter 3 with verses 16 and 17, the heading reads "3:16,17". Verse numbers
                // from all chapters are joined, but only the first chapter (or 1) is shown. The
                // label is the version's abbreviation, else the file name without its suffix,
                // upper-cased.
                sb.append(
                    "\n**${myBiblesReference.bookName} ${
                        myBiblesReference.verses.keys.firstOrNull() ?: 1
                    }:${
                        myBiblesReference.verses.values.flatten().joinToString(",")
                    } (${
                        availableBibles.find { version ->
                            version.fileName == selectedVersionFile.value
                        }?.abbreviation
                            ?: selectedVersionFile.value.removeSuffix(".bbl.mybible")
                                .uppercase()
                    })**\n"
                )
                for ((chapter, verses) in myBiblesReference.verses) {
                    val bibleVerses = myBibleManager.getVerses(bookId, chapter)
                    for (verse in verses) {
                        // Requested verses absent from the chapter are skipped silently.
                        bibleVerses.find { it.verse == verse }?.let { bibleVerse ->
                            sb.append("> ${bibleVerse.verse}. ${StrongParser.stripMetadataTags(bibleVerse.scripture)}\n")
                        }
                    }
                }
                sb.append("\n")
                withContext(Dispatchers.Main) {
                    insertBibleText(onInsert, sb)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Reached on success, no match or exception, so the flag always resets.
        isSearching.value = false
    }
}
