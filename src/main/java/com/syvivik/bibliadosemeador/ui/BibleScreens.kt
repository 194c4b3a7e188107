/*
 * Renders the Bible reader as one composable that collects the view models' flows into Compose
 * state and sends user actions back to BibleViewModel, SettingsViewModel or TimelineViewModel. A
 * navigation drawer wraps a Scaffold. The drawer holds a two-pane book and chapter picker that
 * works on its own temporary state. The top bar opens the picker and the version menu, and the
 * bottom bar switches between the selection actions, the guided-reading controls and chapter
 * paging. The dialogs and sheets composed after the drawer share MutableState holders with the
 * screen, so flags such as showCompare and selectedReference can be set in one place and read in
 * another.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Comment
import androidx.compose.material.icons.automirrored.filled.CompareArrows
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleReference
import com.syvivik.bibliadosemeador.SettingsContent
import com.syvivik.bibliadosemeador.SettingsScreenSingletons
import com.syvivik.bibliadosemeador.SettingsViewModel
import com.syvivik.bibliadosemeador.ThemeMode
import com.syvivik.bibliadosemeador.openSettings
import com.syvivik.bibliadosemeador.timeline.TimelineViewModel
import kotlinx.coroutines.launch

// Ações do menu de versículos selecionados (Vincular sermão e Favorito não têm função no ViewModel).
private val bibleActions = listOf(
    BibleActionMenuItem(BibleActionIntent.Copy, Icons.Default.ContentCopy, "Copiar"),
    BibleActionMenuItem(BibleActionIntent.Note, Icons.Default.EditNote, "Nota"),
    BibleActionMenuItem(BibleActionIntent.CrossReference, Icons.Default.Link, "Referências"),
    BibleActionMenuItem(BibleActionIntent.Commentary, Icons.AutoMirrored.Filled.Comment, "Comentário"),
    BibleActionMenuItem(BibleActionIntent.Topical, Icons.Default.Tag, "Temas"),
    BibleActionMenuItem(BibleActionIntent.Compare, Icons.AutoMirrored.Filled.CompareArrows, "Comparar"),
    BibleActionMenuItem(BibleActionIntent.History, Icons.Default.History, "História"),
)

// Cores de destaque oferecidas no menu de seleção.
private val highlightColors = listOf(
    Color(0xFFFFEB3B), Color(0xFF81C784), Color(0xFF64B5F6), Color(0xFFF48FB1), Color(0xFFFFB74D)
)

/**
 * The Bible reader: top bar (menu, book/chapter picker, version, appearance, chapter read,
 * fullscreen), the verse list, and at the bottom the chapter controls, the guided-reading bar or
 * the action menu of the selected verses. The study sheets come from ReaderStudySheets.
 */
@Composable
fun BibleReaderScreen(
    viewModel: BibleViewModel,
    settingsViewModel: SettingsViewModel,
    timelineViewModel: TimelineViewModel,
    navController: NavController,
    onMenuClick: () -> Unit,
    onTopicClick: (String) -> Unit,
    onGuidedReadingFinished: (String, Int) -> Unit
) {
    // The Android context is needed only by the Copy action, which hands it to copyToClipboard.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Most flows are read through `by` delegation. The ones kept as State objects (versesState,
    // selectedVersesState, fontSizeState and the others) are passed whole to VerseListItem at the
    // verse list.
    val books by viewModel.books.collectAsState()
    val versesState = viewModel.verses.collectAsState()
    val subtitlesState = viewModel.subtitles.collectAsState()
    val selectedVersesState = viewModel.selectedVerses.collectAsState()
    val chapterAnnotationsState = viewModel.chapterAnnotations.collectAsState()
    val commentaryRangesState = viewModel.commentaryRanges.collectAsState()
    val selectedBookState = viewModel.selectedBook.collectAsState()
    val fontSizeState = settingsViewModel.fontSize.collectAsState()
    val lineHeightState = settingsViewModel.lineHeight.collectAsState()
    val selectedChapter by viewModel.selectedChapter.collectAsState()
    val chapterCount by viewModel.chapterCount.collectAsState()
    val availableBibles by viewModel.availableBibles.collectAsState()
    val bibleVersion by settingsViewModel.bibleVersion.collectAsState()
    val isChapterRead by viewModel.isCurrentChapterRead.collectAsState()
    val isFullscreen by viewModel.isFullscreen.collectAsState()
    val bookIntroduction by viewModel.bookIntroduction.collectAsState()
    val guidedSession by viewModel.guidedReadingSession.collectAsState()
    val scrollToVerse by viewModel.scrollToVerse.collectAsState()
    val themeMode by settingsViewModel.themeMode.collectAsState()
    // DARK always gives true, SYSTEM follows the device setting, and any other mode gives false.
    // The result is used only by the annotation sheet.
    val isDarkTheme = themeMode == ThemeMode.DARK || (themeMode == ThemeMode.SYSTEM && isSystemInDarkTheme())
    // Unwrapping once per recomposition lets the lambdas below capture a plain list or book, while
    // the State holders themselves still go to each verse row.
    val verses = versesState.value
    val selectedVerses = selectedVersesState.value
    val selectedBook = selectedBookState.value
    // When this value is non-null, the annotation sheet near the end of the screen is shown, so
    // that sheet is driven by the view model and not by a local flag.
    val noteRange by viewModel.selectedNoteRange.collectAsState()

    // These flags are MutableState holders rather than delegated vars because they are handed to
    // other code that sets them: ReaderStudySheets, ReferenceTapHandler and openSettings.
    val showCompare = remember { mutableStateOf(false) }
    val selectedReference = remember { mutableStateOf<BibleReference?>(null) }
    val showSettingsSheet = remember { mutableStateOf(false) }
    var showIntro by remember { mutableStateOf(false) }
    var showBibleMenu by remember { mutableStateOf(false) }

    // This list state is shared with the verse LazyColumn so the scroll effect below can move that
    // list.
    val listState = rememberLazyListState()
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on Unit, so it collects for as long as the screen is composed. Each
    // message is shown in its own child coroutine because showSnackbar suspends until the snackbar
    // is dismissed; awaiting it inline would hold back later events.
    LaunchedEffect(Unit) { viewModel.uiEvent.collect { message -> launch { snackbarHostState.showSnackbar(message) } } }
    // Rola até o versículo pedido pelo ViewModel (1 a cada navegação) e avisa que já rolou.
    LaunchedEffect(scrollToVerse, verses) {
        // A null target means there is no pending scroll request.
        val target = scrollToVerse ?: return@LaunchedEffect
        // When verses are still empty, the request stays pending, and onScrolledToVerse is not
        // called. Because the effect is also keyed on verses, it runs again once the chapter has
        // loaded.
        if (verses.isEmpty()) return@LaunchedEffect
        // indexOfFirst returns -1 when the verse is missing. For example, a target of 99 in a
        // 30-verse chapter gives -1, which is coerced to 0 and scrolls to the top instead of
        // failing.
        listState.animateScrollToItem(verses.indexOfFirst { it.verse == target }.coerceAtLeast(0))
        // This is called only after the suspending scroll animation has completed.
        viewModel.onScrolledToVerse()
    }

    // Seletor de livro/capítulo na gaveta do leitor; o livro escolhido só vale ao tocar num capítulo.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // These holders are separate from the view model's selection, so browsing books in the drawer
    // leaves the open chapter unchanged.
    val tempSelectedBook = remember { mutableStateOf<BibleBook?>(null) }
    val tempSelectedChapter = remember { mutableStateOf<Int?>(null) }
    // A value of 0 makes the chapter grid empty.
    var tempChapterCount by remember { mutableStateOf(0) }
    // When the temporary book changes, Compose cancels any fetch still running and starts a new
    // one. A null book gives a count of 0.
    LaunchedEffect(tempSelectedBook.value) {
        tempChapterCount = tempSelectedBook.value?.let { viewModel.fetchChapterCount(it.id) } ?: 0
    }

    // The lambda is rebuilt on each recomposition, so it always sees the current selection. An
    // empty selection does nothing. Copy and Highlight receive the unsorted selection, while the
    // other intents use the first (and, for Note, the last) verse under verseOrder.
    val onAction: (BibleActionIntent) -> Unit = { intent ->
        val sorted = selectedVerses.sortedWith(verseOrder)
        if (sorted.isNotEmpty()) when (intent) {
            BibleActionIntent.Copy -> viewModel.copyToClipboard(context, selectedVerses)
            is BibleActionIntent.Highlight -> viewModel.saveHighlight(selectedVerses, intent.color)
            // The note covers the span from the first to the last selected verse under verseOrder,
            // including any verses in between that were not selected.
            BibleActionIntent.Note -> viewModel.openNotesForRange(sorted.first().verse, sorted.last().verse)
            BibleActionIntent.CrossReference -> viewModel.loadCrossReferences(sorted.first())
            BibleActionIntent.Commentary -> viewModel.showCommentaryFor(sorted.first())
            BibleActionIntent.Topical -> viewModel.loadTopicsForVerse(sorted.first())
            BibleActionIntent.Compare -> showCompare.value = true
            BibleActionIntent.History -> {
                // History loads the timeline for the first selected verse's book and chapter, and
                // only then asks the timeline to show its sheet.
                timelineViewModel.loadContext(sorted.first().bookId, sorted.first().chapter)
                timelineViewModel.showSheet()
            }
            else -> {}
        }
    }

    // With gestures enabled only while the drawer is open, a swipe can close it, but no edge swipe
    // can open it. The book chip in the top bar is the only way to open it.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        drawerContent = {
            // Largura fixa: a lista só é composta com a gaveta aberta, e a largura não pode mudar com ela.
            ModalDrawerSheet(Modifier.width(320.dp)) {
                // Só compõe a lista enquanto a gaveta abre ou está aberta.
                if (drawerState.currentValue == DrawerValue.Open || drawerState.targetValue == DrawerValue.Open) {
                    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Livros", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        // The drawer action is invoked inside the launched coroutine and receives
                        // that coroutine's scope.
                        IconButton(onClick = { scope.launch { CloseDrawerAction(drawerState)(this) } }, content = BibleScreensSingletons.drawerCloseIcon)
                    }
                    Row(Modifier.fillMaxSize().padding(8.dp)) {
                        LazyColumn(Modifier.weight(1f)) {
                            // Each row gets the whole book list and the two temporary holders, so
                            // tapping a book changes only the drawer's state.
                            items(books.size) { i -> BibleBookItem(i, books, tempSelectedBook, tempSelectedChapter) }
                        }
                        Spacer(Modifier.width(8.dp))
                        // The Adaptive(48.dp) cells fit as many columns as the pane's width
                        // allows.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(48.dp),
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // The index n is 0-based, so the tiles read from 1 to the count. For
                            // example, a count of 50 gives tiles 1 to 50.
                            items(tempChapterCount) { n ->
                                val chapter = n + 1
                                Surface(
                                    modifier = Modifier.aspectRatio(1f).clickable {
                                        // A tap is ignored if no book has been picked yet.
                                        val book = tempSelectedBook.value ?: return@clickable
                                        // The temporary chapter is set first so the tile highlight
                                        // matches the new selection. The next call then commits
                                        // the book and chapter together to the view model.
                                        tempSelectedChapter.value = chapter
                                        viewModel.selectBookAndChapter(book.id, chapter)
                                        // Closing runs in a coroutine because drawer animations
                                        // suspend.
                                        scope.launch { closeBibleReaderDrawer(drawerState) }
                                    },
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (tempSelectedChapter.value == chapter) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                                ) {
                                    Box(contentAlignment = Alignment.Center) { Text(chapter.toString(), fontWeight = FontWeight.Bold) }
                                }
                            }
                        }
                    }
                }
            }
        }
    ) {
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            topBar = {
                if (!isFullscreen) Column(Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = onMenuClick, content = BibleScreensSingletons.menuIcon)
                        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                            Surface(
                                modifier = Modifier.clickable {
                                    // Seeding the temporary state with the open book and chapter
                                    // makes the drawer show that book's chapters with the current
                                    // one highlighted. Setting the book also starts the
                                    // chapter-count effect.
                                    tempSelectedBook.value = selectedBook
                                    tempSelectedChapter.value = selectedChapter
                                    scope.launch { OpenDrawerAction(drawerState)(this) }
                                },
                                shape = RoundedCornerShape(8.dp),
                                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                            ) {
                                Text(
                                    text = "${selectedBook?.name ?: "Carregando..."} $selectedChapter",
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                            }
                            Spacer(Modifier.width(4.dp))
                            Box {
                                Row(
                                    Modifier.clickable { showBibleMenu = true }.padding(horizontal = 4.dp, vertical = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The saved setting may hold either a version id or a file
                                    // name, so both are compared.
                                    val version = availableBibles.find { it.id == bibleVersion || it.fileName == bibleVersion }
                                    // The abbreviation is shown if it is not empty, otherwise the
                                    // title. If no loaded version matches, the raw setting string
                                    // is shown.
                                    Text(version?.abbreviation?.ifEmpty { version.title } ?: bibleVersion, color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.Bold, maxLines = 1)
                                    Icon(Icons.Default.ArrowDropDown, null, tint = MaterialTheme.colorScheme.secondary)
                                }
                                DropdownMenu(expanded = showBibleMenu, onDismissRequest = { showBibleMenu = false }) {
                                    availableBibles.forEach { version ->
                                        DropdownMenuItem(
                                            text = { Text(listOf(version.abbreviation, version.title).filter(String::isNotEmpty).distinct().joinToString(" - ")) },
                                            onClick = { settingsViewModel.updateBibleVersion(version.id); showBibleMenu = false }
                                        )
                                    }
                                }
                            }
                        }
                        IconButton(onClick = { showSettingsSheet.value = true }, content = BibleScreensSingletons.appearanceIcon)
                        IconButton(onClick = { viewModel.toggleCurrentChapterRead() }) {
                            if (isChapterRead) Icon(Icons.Default.CheckCircle, "Capítulo lido", tint = MaterialTheme.colorScheme.primary)
                            else Icon(Icons.Default.CheckCircleOutline, "Marcar como lido")
                        }
                        IconButton(onClick = { viewModel.toggleFullscreen() }) { Icon(Icons.Default.Fullscreen, "Tela cheia") }
                    }
                    guidedSession?.let { session ->
                        Surface(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                            Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(session.planName, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onPrimaryContainer)
                                    // currentIndex is 0-based. For example, index 0 in a
                                    // three-chapter day reads "1/3".
                                    Text("Dia ${session.day} · ${session.currentIndex + 1}/${session.chapters.size}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onPrimaryContainer)
                                }
                                IconButton(onClick = { viewModel.cancelGuidedReading() }, content = BibleScreensSingletons.cancelGuidedReadingIcon)
                            }
                        }
                    }
                }
            },
            bottomBar = {
                val session = guidedSession
                when {
                    // The branches are checked in order. A selection replaces the guided bar, and
                    // the guided bar appears even in fullscreen. With no selection and no session,
                    // fullscreen leaves the bottom bar empty. The `session` local exists because a
                    // delegated property cannot be smart-cast.
                    selectedVerses.isNotEmpty() -> Surface(tonalElevation = 3.dp) {
                        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                            Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                IconButton(onClick = { viewModel.clearSelection() }, content = BibleScreensSingletons.clearSelectionIcon)
                                Text("${selectedVerses.size} selecionado(s)", fontWeight = FontWeight.Bold)
                            }
                            LazyRow(contentPadding = PaddingValues(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                // Items are keyed by label, and LazyRow needs keys to be unique.
                                // The seven labels in bibleActions are all different.
                                items(
                                    bibleActions.size,
                                    key = BibleActionMenuItemsKey({ it.label }, bibleActions),
                                    contentType = BibleActionMenuItemsContentType(BibleActionMenuItemsNoKey(), bibleActions),
                                    itemContent = BibleActionMenuItemContent(bibleActions, onAction)
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            LazyRow(Modifier.testTag("highlightColors"), contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                // Colours are keyed by their ARGB int, so two entries with the
                                // same colour would clash. The five colours in highlightColors are
                                // all different.
                                items(
                                    highlightColors.size,
                                    key = BibleActionMenuColorsKey({ it.toArgb() }, highlightColors),
                                    contentType = BibleActionMenuColorsContentType(BibleActionMenuColorsNoKey(), highlightColors),
                                    itemContent = BibleActionMenuColorItem(highlightColors, onAction)
                                )
                            }
                        }
                    }
                    session != null -> Surface(color = MaterialTheme.colorScheme.primaryContainer) {
                        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            // The buttons are disabled at each end of the day's list. For example,
                            // with three chapters, Previous is off at index 0 and Next is off at
                            // index 2. Finish is always enabled and passes the screen's completion
                            // callback to the view model.
                            TextButton(onClick = { viewModel.prevGuidedChapter() }, enabled = session.currentIndex > 0, content = BibleScreensSingletons.guidedPreviousContent)
                            Button(onClick = { viewModel.finishGuidedReading(onGuidedReadingFinished) }, content = BibleScreensSingletons.guidedFinishContent)
                            TextButton(onClick = { viewModel.nextGuidedChapter() }, enabled = session.currentIndex < session.chapters.size - 1, content = BibleScreensSingletons.guidedNextContent)
                        }
                    }
                    !isFullscreen -> Surface(color = MaterialTheme.colorScheme.surfaceVariant) {
                        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            IconButton(onClick = { viewModel.previousChapter() }) { Icon(Icons.Default.ChevronLeft, "Capítulo anterior") }
                            // This shows the current chapter over the book's total, both taken
                            // from the view model.
                            Text("$selectedChapter / $chapterCount", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                            IconButton(onClick = { viewModel.nextChapter() }) { Icon(Icons.Default.ChevronRight, "Próximo capítulo") }
                        }
                    }
                }
            }
        ) { innerPadding ->
            Box(Modifier.fillMaxSize().padding(innerPadding)) {
                Column(Modifier.fillMaxSize()) {
                    // The introduction banner appears only when the book has an introduction and
                    // the screen is not fullscreen.
                    if (bookIntroduction != null && !isFullscreen) {
                        Box(Modifier.fillMaxWidth().clickable { showIntro = true }, contentAlignment = Alignment.Center, content = { BibleScreensSingletons.introductionLabel() })
                    }
                    LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(vertical = 8.dp)) {
                        // Rows are keyed by verse number, so each number may appear only once in a
                        // chapter's list; LazyColumn rejects duplicate keys.
                        items(
                            verses.size,
                            key = BibleReaderKeyOf({ (it as com.syvivik.bibliadosemeador.BibleVerse).verse }, verses),
                            contentType = BibleReaderContentTypeOf(BibleReaderNullContentType, verses)
                        ) { i ->
                            VerseListItem(verses, viewModel, subtitlesState, fontSizeState, selectedVersesState, chapterAnnotationsState, commentaryRangesState, selectedBookState, lineHeightState)(this, i)
                        }
                    }
                }
                if (isFullscreen) {
                    // The exit button floats over the text at the top end. It is offset by the
                    // same 24dp the hidden top bar would use.
                    IconButton(onClick = { viewModel.toggleFullscreen() }, modifier = Modifier.align(Alignment.TopEnd).padding(top = 24.dp)) {
                        Icon(Icons.Default.FullscreenExit, "Sair da tela cheia")
                    }
                }
            }
        }
    }

    // Introdução do livro; tocar numa referência abre o BibleReferenceDialog (ReaderStudySheets).
    val intro = bookIntroduction
    if (showIntro && intro != null) {
        val primary = MaterialTheme.colorScheme.primary
        // The HTML is parsed again only when the introduction text or the primary colour changes,
        // for example after a theme switch.
        val annotatedIntro = remember(intro, primary) { bibleHtmlToAnnotatedString(intro, primary) }
        // This one holder is filled through onTextLayout and read by the tap handler, which needs
        // the layout to find the character under a tap.
        val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
        AlertDialog(
            onDismissRequest = { showIntro = false },
            confirmButton = { IconButton(onClick = { showIntro = false }, content = BibleScreensSingletons.introductionCloseIcon) },
            title = { Text(selectedBook?.name ?: "", fontWeight = FontWeight.Bold) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Because pointerInput is keyed on the annotated text, the tap handler
                    // restarts when the text changes. It writes into the same selectedReference
                    // that ReaderStudySheets receives.
                    Text(
                        text = annotatedIntro,
                        modifier = Modifier.pointerInput(annotatedIntro) { ReferenceTapHandler(layout, annotatedIntro, selectedReference)(this) },
                        onTextLayout = TextLayoutResultHandler(layout),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        )
    }

    // Folha de aparência: SettingsContent e o atalho para a tela de configurações.
    if (showSettingsSheet.value) {
        // skipPartiallyExpanded opens the sheet at full height.
        ModalBottomSheet(onDismissRequest = { showSettingsSheet.value = false }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
            // As the only weighted child, the settings box is measured after the button and may
            // shrink (fill = false), so the button below always stays visible.
            Box(Modifier.weight(1f, fill = false)) { SettingsContent(settingsViewModel) }
            TextButton(
                onClick = { openSettings(navController, showSettingsSheet) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
                content = SettingsScreenSingletons.allSettingsButtonText
            )
        }
    }

    if (noteRange != null) {
        // The theme flag computed above is the only part of the screen-level theme passed on.
        AnnotationBottomSheet(viewModel = viewModel, isDarkTheme = isDarkTheme)
    }

    // ReaderStudySheets is always composed and decides for itself what to show, using the shared
    // showCompare and selectedReference holders.
    ReaderStudySheets(viewModel = viewModel, settingsViewModel = settingsViewModel, timelineViewModel = timelineViewModel, showCompare = showCompare, selectedReference = selectedReference, onTopicClick = onTopicClick)
}
