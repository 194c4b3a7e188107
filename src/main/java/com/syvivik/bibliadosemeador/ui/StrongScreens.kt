/*
 * Renders a Strong-dictionary Bible reading screen in Jetpack Compose: a top bar to pick the book
 * and chapter, the Bible, the dictionary and the commentary, a bottom bar to step through
 * chapters, and a list of verses. All displayed data is collected from StrongViewModel and
 * SettingsViewModel flows, and user choices call back into those view models, whose new state
 * recomposes the screen. Four modal bottom sheets (commentary, Strong definition, reference
 * picker, settings) are shown or hidden by nullable or boolean state. HTML from definitions and
 * commentaries is parsed by HtmlCompat into a Spanned, and strongSpannedToAnnotatedString turns
 * its bold, italic, underline and color spans into a Compose AnnotatedString.
 */
package com.syvivik.bibliadosemeador.ui

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.syvivik.bibliadosemeador.BibleVersion
import com.syvivik.bibliadosemeador.Commentary
import com.syvivik.bibliadosemeador.MyBibleBook
import com.syvivik.bibliadosemeador.MyBibleVerse
import com.syvivik.bibliadosemeador.SelectionStep
import com.syvivik.bibliadosemeador.SettingsContent
import com.syvivik.bibliadosemeador.SettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless toward its callers apart from the two view models: every value below is read from
 * their flows, and every user action is forwarded to them, except the sheet and menu flags, which
 * live only in this composable.
 */
@Composable
fun StrongDictionaryScreen(
    viewModel: StrongViewModel,
    settingsViewModel: SettingsViewModel,
    onMenuClick: () -> Unit
) {
    // Each collectAsState subscribes to a flow and recomposes this function whenever a new value
    // is emitted, so the UI is always a function of the current view-model state.
    val books by viewModel.books.collectAsState()
    val selectedBook by viewModel.selectedBook.collectAsState()
    val verses by viewModel.verses.collectAsState()
    val selectedChapter by viewModel.selectedChapter.collectAsState()
    val chapterCount by viewModel.chapterCount.collectAsState()
    val hasStrong by viewModel.hasStrong.collectAsState()
    val selectedBibleFile by viewModel.selectedBibleFile.collectAsState()
    val selectedDefinition by viewModel.selectedDefinition.collectAsState()
    val selectedStrongWord by viewModel.selectedStrongWord.collectAsState()
    val availableBibles by viewModel.availableBibles.collectAsState()
    val availableDictionaries by viewModel.availableDictionaries.collectAsState()
    val selectedDictionaryFile by viewModel.selectedDictionaryFile.collectAsState()
    
    // Commentary States from StrongViewModel
    val commentaryRanges by viewModel.commentaryRanges.collectAsState()
    val selectedCommentaryVerse by viewModel.selectedCommentaryVerse.collectAsState()
    val commentaryText by viewModel.commentaryText.collectAsState()
    val isCommentaryLoading by viewModel.isCommentaryLoading.collectAsState()

    val fontSize by settingsViewModel.fontSize.collectAsState()
    val lineHeight by settingsViewModel.lineHeight.collectAsState()
    
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Keyed on the verse list, so the effect restarts whenever a new chapter or Bible is loaded
    // and the list jumps back to the first verse; an empty list is skipped because the progress
    // indicator is shown instead of the LazyColumn then.
    LaunchedEffect(verses) {
        if (verses.isNotEmpty()) {
            delay(100)
            listState.scrollToItem(0)
        }
    }
    // Plain remember keeps these flags across recompositions but not across configuration changes,
    // so open sheets and menus close on rotation.
    var showReferenceSelector by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    var showBibleMenu by remember { mutableStateOf(false) }
    
    var showCommentaryMenu by remember { mutableStateOf(false) }
    var selectionStep by remember { mutableStateOf(SelectionStep.BOOK) }
    val selectedCommentary by settingsViewModel.selectedCommentary.collectAsState()
    val availableCommentaries by settingsViewModel.availableCommentaries.collectAsState()
    
    // The book being browsed in the reference picker, kept apart from the view model's
    // selectedBook so that tapping a book only highlights it; the reading position changes only
    // when a chapter is tapped.
    var tempSelectedBook by remember { mutableStateOf<MyBibleBook?>(null) }
    var tempChapterCount by remember { mutableStateOf(1) }

    // Restarts when the sheet opens or the browsed book changes, refreshing tempChapterCount; the
    // null check guards the non-null assertion, and nothing runs while the sheet is closed.
    LaunchedEffect(tempSelectedBook, showReferenceSelector) {
        if (showReferenceSelector && tempSelectedBook != null) {
            tempChapterCount = viewModel.fetchChapterCount(tempSelectedBook!!.id)
        }
    }

    Scaffold(
        topBar = {
            Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(top = 24.dp, bottom = 12.dp)) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, null) }
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        // Opening the picker seeds it with the current book (so it is highlighted)
                        // and always starts on the book step, whatever step was shown last time.
                        Surface(modifier = Modifier.clickable { tempSelectedBook = selectedBook; selectionStep = SelectionStep.BOOK; showReferenceSelector = true }, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) {
                            Row(Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                // Shows "Carregando..." while no book has been emitted yet,
                                // followed by the chapter number, e.g. book "X" at chapter 3 gives
                                // "X 3".
                                Text(text = "${selectedBook?.name ?: "Carregando..."} $selectedChapter", color = MaterialTheme.colorScheme.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                Icon(Icons.Default.ArrowDropDown, null, tint = MaterialTheme.colorScheme.primary)
                            }
                        }
                        Spacer(Modifier.width(4.dp))
                        Box {
                            Surface(modifier = Modifier.clickable { showBibleMenu = true }, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) {
                                Row(Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                    // Label falls back to the first three characters of the file
                                    // name in upper case when no version matches, e.g.
                                    // "arc.sqlite" gives "ARC".
                                    val version = availableBibles.find { it.fileName == selectedBibleFile }
                                    Text(text = version?.abbreviation ?: selectedBibleFile.take(3).uppercase(), color = MaterialTheme.colorScheme.secondary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                    Icon(Icons.Default.ArrowDropDown, null, tint = MaterialTheme.colorScheme.secondary)
                                }
                            }
                            DropdownMenu(expanded = showBibleMenu, onDismissRequest = { showBibleMenu = false }) {
                                // A version's title is shown under its abbreviation only when
                                // non-empty and different from it; the check mark marks the
                                // selected file, and a click selects the Bible and closes the
                                // menu.
                                availableBibles.forEach { version -> DropdownMenuItem(text = { Row(verticalAlignment = Alignment.CenterVertically) { Column { Text(text = version.abbreviation, fontWeight = FontWeight.Bold); if (version.title.isNotEmpty() && version.title != version.abbreviation) Text(text = version.title, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }; if (version.fileName == selectedBibleFile) { Spacer(Modifier.width(8.dp)); Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary) } } }, onClick = { viewModel.selectBible(version.fileName); showBibleMenu = false }) }
                                // The Strong dictionary the definitions come from, marked like the Bible.
                                if (availableDictionaries.isNotEmpty()) HorizontalDivider()
                                // Dictionary rows share the Bible menu and the showBibleMenu flag,
                                // so choosing a dictionary also closes the whole menu.
                                availableDictionaries.forEach { dict -> DropdownMenuItem(text = { Row(verticalAlignment = Alignment.CenterVertically) { Text(text = dict.abbreviation, fontWeight = FontWeight.Bold); if (dict.fileName == selectedDictionaryFile) { Spacer(Modifier.width(8.dp)); Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary) } } }, onClick = { viewModel.selectDictionary(dict.fileName); showBibleMenu = false }) }
                            }
                        }
                        
                        // COMMENTARY SELECTOR IN STRONG SCREEN
                        Spacer(Modifier.width(4.dp))
                        Box {
                            Surface(modifier = Modifier.clickable { showCommentaryMenu = true }, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) {
                                Row(Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                    // Without a matching commentary entry, the file name is shown
                                    // without its ".cmt.mybible" suffix, e.g. "abc.cmt.mybible"
                                    // gives "ABC"; an empty selection shows an empty label.
                                    val com = availableCommentaries.find { it.fileName == selectedCommentary }
                                    Text(text = com?.abbreviation ?: selectedCommentary.removeSuffix(".cmt.mybible").uppercase(), color = MaterialTheme.colorScheme.tertiary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                    Icon(Icons.Default.ArrowDropDown, null, tint = MaterialTheme.colorScheme.tertiary)
                                }
                            }
                            DropdownMenu(expanded = showCommentaryMenu, onDismissRequest = { showCommentaryMenu = false }) {
                                availableCommentaries.forEach { com -> 
                                    DropdownMenuItem(
                                        text = { 
                                            Column {
                                                Text(text = com.abbreviation, fontWeight = FontWeight.Bold)
                                                if (com.title.isNotEmpty() && com.title != com.abbreviation) {
                                                    Text(text = com.title, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                                }
                                            }
                                        }, 
                                        onClick = { settingsViewModel.updateCommentaryFile(com.fileName); showCommentaryMenu = false }
                                    ) 
                                }
                            }
                        }
                    }
                    IconButton(onClick = { showSettings = true }) { Icon(Icons.Default.Settings, null) }
                }
            }
        },
        bottomBar = {
            BottomAppBar(containerColor = MaterialTheme.colorScheme.surfaceVariant, contentColor = MaterialTheme.colorScheme.onSurfaceVariant) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // Previous is enabled only above chapter 1 and next only below chapterCount,
                    // so with chapterCount 0 or 1 both buttons are disabled.
                    TextButton(onClick = { viewModel.previousChapter() }, enabled = selectedChapter > 1) { Icon(Icons.Default.KeyboardArrowLeft, null) }
                    Text(text = "$selectedChapter / $chapterCount", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                    TextButton(onClick = { viewModel.nextChapter() }, enabled = selectedChapter < chapterCount) { Icon(Icons.Default.KeyboardArrowRight, null) }
                }
            }
        }
    ) { innerPadding ->
        if (verses.isEmpty()) Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) { CircularProgressIndicator() }
        else LazyColumn(Modifier.fillMaxSize().padding(innerPadding).background(MaterialTheme.colorScheme.background), state = listState, contentPadding = PaddingValues(16.dp)) {
            // Each verse row receives the commentary ranges and text settings; the row itself
            // decides how to use them.
            items(verses) { verse -> VerseItem(verse, viewModel, commentaryRanges, fontSize, hasStrong, lineHeight) }
        }
    }

    // Commentary Sheet
    if (selectedCommentaryVerse != null) {
        // Copied into a local non-null value so the sheet content does not re-read the nullable
        // state.
        val verse = selectedCommentaryVerse!!
        // The sheet stays on screen as long as selectedCommentaryVerse is non-null; dismissal only
        // calls clearCommentary, so closing depends on that call resetting the verse.
        ModalBottomSheet(
            onDismissRequest = { viewModel.clearCommentary() },
            containerColor = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            // An empty book name is passed while no book is loaded, so the title then shows only
            // the verse number.
            StrongCommentaryContent(
                verse = verse,
                commentaryText = commentaryText,
                isLoading = isCommentaryLoading,
                bookName = selectedBook?.name ?: "",
                fontSize = fontSize
            )
        }
    }

    // Both conditions are needed: a definition left in state is not shown when the current Bible
    // has no Strong data.
    if (selectedDefinition != null && hasStrong) {
        ModalBottomSheet(onDismissRequest = { viewModel.clearDefinition() }, dragHandle = { BottomSheetDefaults.DragHandle() }) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 48.dp)) {
                // Heading is "Strong " followed by the selected word, or just "Strong " when no
                // word is set.
                Text("Strong ${selectedStrongWord ?: ""}", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f))
                Spacer(Modifier.height(16.dp))
                Box(Modifier.verticalScroll(rememberScrollState()).fillMaxWidth()) {
                    // The HTML is parsed in legacy mode on every recomposition of this sheet,
                    // unlike the commentary text, which is cached with remember.
                    Text(strongSpannedToAnnotatedString(HtmlCompat.fromHtml(selectedDefinition!!, HtmlCompat.FROM_HTML_MODE_LEGACY)), lineHeight = 24.sp, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }

    // Two-step picker: the book list first, then a chapter grid for the browsed book;
    // selectionStep decides which one is drawn.
    if (showReferenceSelector) {
        ModalBottomSheet(onDismissRequest = { showReferenceSelector = false }) {
            Column(Modifier.fillMaxWidth().padding(16.dp).padding(bottom = 32.dp)) {
                Text(if (selectionStep == SelectionStep.BOOK) "Selecione o Livro" else "Selecione o Capítulo", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
                if (selectionStep == SelectionStep.BOOK) {
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        items(books) { book ->
                            Surface(modifier = Modifier.fillMaxWidth().clickable { tempSelectedBook = book; scope.launch { tempChapterCount = viewModel.fetchChapterCount(book.id); selectionStep = SelectionStep.CHAPTER } }, color = if (book.id == tempSelectedBook?.id) MaterialTheme.colorScheme.primaryContainer else Color.Transparent) {
                                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp, horizontal = 8.dp)) {
                                    Text(book.name, fontWeight = if (book.id == tempSelectedBook?.id) FontWeight.Bold else FontWeight.Normal, color = if (book.id == tempSelectedBook?.id) MaterialTheme.colorScheme.onPrimaryContainer else Color.Unspecified)
                                }
                            }
                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                        }
                    }
                } else {
                    // Adaptive cells are at least 56 dp wide, so the number of columns follows the
                    // sheet width.
                    LazyVerticalGrid(columns = GridCells.Adaptive(56.dp), modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Grid indices are zero-based, so chapter numbers are index plus one, e.g.
                        // a count of 50 gives buttons 1 to 50; tapping one commits book and
                        // chapter to the view model and closes the sheet.
                        items(tempChapterCount) { num -> val chapterNum = num + 1; Surface(modifier = Modifier.aspectRatio(1f).clickable { viewModel.selectBookAndChapter(tempSelectedBook!!.id, chapterNum); showReferenceSelector = false }, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant) { Box(contentAlignment = Alignment.Center) { Text(chapterNum.toString(), fontWeight = FontWeight.Bold) } } }
                    }
                }
            }
        }
    }

    // Settings reuse the shared SettingsContent composable inside a sheet closed only by
    // dismissal.
    if (showSettings) ModalBottomSheet(onDismissRequest = { showSettings = false }) { SettingsContent(settingsViewModel) }
}

/**
 * Shows one of three states for a verse's commentary: a spinner while loading, the parsed HTML
 * text, or a message when no text exists.
 */
@Composable
fun StrongCommentaryContent(
    verse: MyBibleVerse,
    commentaryText: String?,
    isLoading: Boolean,
    bookName: String,
    fontSize: Float
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 48.dp)) {
        // The heading has only the book name and verse number, e.g. "X 16", without a chapter.
        Text(
            text = "$bookName ${verse.verse}",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.height(16.dp))
        
        // Loading wins over any text, so stale commentary is not shown while a new one is being
        // fetched.
        if (isLoading) {
            Box(Modifier.height(200.dp).fillMaxWidth(), Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (commentaryText != null) {
            // Wrapping in SelectionContainer lets the user select and copy the commentary text.
            SelectionContainer {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Keyed on the raw text so HTML parsing runs only when the commentary changes;
                    // newlines become <br> first because HTML parsing would otherwise fold them
                    // into spaces.
                    val annotatedString = remember(commentaryText) {
                        strongSpannedToAnnotatedString(HtmlCompat.fromHtml(commentaryText.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY))
                    }
                    Text(
                        text = annotatedString,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = fontSize.sp,
                            lineHeight = (fontSize * 1.5f).sp
                        )
                    )
                    Spacer(Modifier.height(32.dp))
                }
            }
        } else {
            // Reached when loading has ended and commentaryText is null.
            Box(Modifier.height(100.dp).fillMaxWidth(), Alignment.Center) {
                Text(
                    text = "Nenhum comentário disponível para este versículo.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Builds an AnnotatedString from an Android Spanned by copying its plain text and mapping each
 * supported span onto the same character range.
 */
private fun strongSpannedToAnnotatedString(spanned: Spanned): AnnotatedString {
    return androidx.compose.ui.text.buildAnnotatedString {
        // The plain text is appended first, so span offsets taken from the Spanned index directly
        // into the builder's text.
        append(spanned.toString())
        // Querying with Any collects every span; only StyleSpan, UnderlineSpan and
        // ForegroundColorSpan are translated, and all other spans are dropped while their text
        // remains.
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)
        spans.forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            when (span) {
                is StyleSpan -> {
                    // A StyleSpan with any other style, such as normal, adds no style.
                    when (span.style) {
                        android.graphics.Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        android.graphics.Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        android.graphics.Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
                    }
                }
                is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            }
        }
    }
}
