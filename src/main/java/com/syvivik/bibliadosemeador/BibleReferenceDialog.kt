/*
 * Loads the verses of one reference off the main thread and lists them in an alert dialog. The
 * effect is keyed on the reference and the current Bible file, so a change to either starts a new
 * load. loadReference writes the dialog's states inside a private snapshot, and those writes show
 * up together only when that snapshot is applied. A non-empty error replaces the list; otherwise
 * the loaded verses are flattened into a height-capped lazy column.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the verses of a Bible reference (tapped in a commentary, definition or note) read from
 * the given Bible file.
 */
@Composable
fun BibleReferenceDialog(
    reference: BibleReference,
    bibleManager: BibleManager,
    bibleFile: String,
    fontSize: State<Float>,
    lineHeight: State<Float>,
    onDismiss: () -> Unit
) {
    // remember has no key, so only the first bibleFile passed in seeds this state. Because it also
    // keys the effect, any new value written to it reruns the load.
    val currentBibleFile = remember { mutableStateOf(bibleFile) }
    val currentBookId = remember { mutableIntStateOf(0) }
    val versesData = remember { mutableStateOf(emptyMap<Int, List<BibleVerse>>()) }
    val fullChaptersData = remember { mutableStateOf(emptyMap<Int, List<BibleVerse>>()) }
    // Empty means no error. Any non-empty text switches the body from the verse list to this
    // message.
    val errorMessage = remember { mutableStateOf("") }

    LaunchedEffect(reference, currentBibleFile.value) {
        // Read on IO inside a snapshot of its own, whose writes reach the dialog's states when it is
        // applied on the main thread, not while a composition is reading them.
        val loaded = Snapshot.takeMutableSnapshot()
        try {
            withContext(Dispatchers.IO) {
                loaded.enter { loadReference(bibleManager, Portuguese(), reference, currentBibleFile, currentBookId, versesData, fullChaptersData, errorMessage) }
            }
            // check() throws when the apply fails on conflicting writes, so the failure surfaces
            // from the effect instead of being ignored.
            withContext(Dispatchers.Main) { loaded.apply().check() }
        } finally {
            // Disposing in finally releases the snapshot also when loading throws or a new key
            // cancels the effect.
            loaded.dispose()
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(reference.fullMatch) },
        text = {
            if (errorMessage.value.isNotEmpty()) {
                Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
            } else {
                val verses = versesData.value.values.flatten()
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    // Keys are built as "chapter:verse", so chapter 3 verse 16 gives "3:16". Two
                    // rows with the same chapter and verse would give equal keys, which a lazy
                    // list does not accept.
                    items(
                        verses.size,
                        key = BibleReferenceKey({ "${it.chapter}:${it.verse}" }, verses),
                        contentType = BibleReferenceContentType(BibleReferenceNullKey, verses)
                    ) { index ->
                        BibleReferenceItemContent(verses, fontSize, currentBookId, lineHeight)(this, index)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = closeButtonText) }
    )
}
