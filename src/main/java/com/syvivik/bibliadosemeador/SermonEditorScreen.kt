/*
 * Edits or reads one sermon. The route turns a note id, or a fresh id for "new", into the note to
 * edit and waits until the notes have loaded. The editor copies that note into local state holders
 * once. A Markdown editor reached through a bridge shows the main tab and any extra tabs, and
 * every change to the saved fields restarts an auto-save effect that stores the sermon under one
 * fixed id. Switching tabs first files the editor's current text into the tab being left. Boolean
 * or nullable flags open the dialogs and sheets for the date, a new tab, inserting Bible text and
 * showing a tapped reference.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatColorText
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.material.icons.filled.FormatStrikethrough
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.Highlight
import androidx.compose.material.icons.filled.HorizontalRule
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material.icons.filled.Title
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ui.CategorySeriesDropdown
import com.syvivik.bibliadosemeador.ui.ComposableSingletons
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Id of the sermon's main tab; the extra tabs have UUIDs.
private const val MAIN_TAB = "main"

// Route "editor/{noteId}" ("new" = a new sermon): waits for the notes, then edits the one with that id.
@Composable
fun SermonEditorScreen(
    noteId: String,
    noteViewModel: NoteViewModel,
    settingsViewModel: SettingsViewModel,
    isDarkTheme: Boolean,
    onBack: () -> Unit,
    onPreach: (String) -> Unit
) {
    // notes is null until the view model has loaded them; the branches below treat null as still
    // loading, not as an empty list.
    val notes by noteViewModel.notes.collectAsState()
    // A new sermon gets its id before its first save, so auto-save and the preach button refer to
    // the same record.
    if (noteId == "new") {
        // Kept across a trip to preaching and back, where the sermon written here is stored and shown again.
        val newId = rememberSaveable { UUID.randomUUID().toString() }
        // Looked up once, at the first composition: null for a sermon never saved, or the stored
        // one when this screen is recreated after a save under newId. Later changes to notes do
        // not change it.
        val stored = remember { notes?.find { it.id == newId } }
        SermonEditor(stored, newId, noteViewModel, settingsViewModel, isDarkTheme, onBack, onPreach)
        return
    }
    val note = notes?.find { it.id == noteId }
    when {
        // While loading, a spinner; once loaded with no matching id, a not-found message.
        notes == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        note == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Sermão não encontrado.") }
        else -> SermonEditor(note, note.id, noteViewModel, settingsViewModel, isDarkTheme, onBack, onPreach)
    }
}

/**
 * Edits one sermon: note supplies the starting values (null for one never stored) and
 * currentAutoId is the id passed to every save and to onPreach.
 */
@Composable
private fun SermonEditor(
    note: Note?,
    currentAutoId: String,
    noteViewModel: NoteViewModel,
    settingsViewModel: SettingsViewModel,
    isDarkTheme: Boolean,
    onBack: () -> Unit,
    onPreach: (String) -> Unit
) {
    // categories and allSeries may be null; orEmpty below turns that into an empty dropdown list.
    val categories by noteViewModel.categories.collectAsState()
    val allSeries by noteViewModel.allSeries.collectAsState()
    // fontSize and lineHeight stay State objects rather than delegated values, because
    // BibleReferenceDialog takes the State itself; the editor reads .value.
    val fontSize = settingsViewModel.fontSize.collectAsState()
    val lineHeight = settingsViewModel.lineHeight.collectAsState()
    val bibleVersion by settingsViewModel.bibleVersion.collectAsState()
    val context = LocalContext.current
    // One BibleManager per editor, kept across recompositions and closed when the editor leaves
    // composition.
    val bibleManager = remember { BibleManager(context) }
    DisposableEffect(Unit) { onDispose { bibleManager.close() } }

    // All field states are seeded from note only at the first composition; if the stored note
    // changes afterwards, these keep the local edits.
    val title = remember { mutableStateOf(note?.title ?: "") }
    val baseText = remember { mutableStateOf(note?.baseText ?: "") }
    val preachedAt = remember { mutableStateOf(note?.preachedAt) }
    val observation = remember { mutableStateOf(note?.notes ?: "") }
    val categoryId = remember { mutableStateOf(note?.idCategory) }
    val seriesId = remember { mutableStateOf(note?.idSeries) }
    // Extra tabs arrive as a stored string and are parsed once by the view model; a sermon without
    // a note starts with none.
    val extraTabs = remember { mutableStateOf(note?.let { noteViewModel.parseTabs(it.extraTabs) } ?: emptyList()) }
    val activeTabId = remember { mutableStateOf(MAIN_TAB) }
    // A new sermon opens ready to write; an existing one opens for reading (Bible links respond there).
    val isEditing = remember { mutableStateOf(note == null) }
    // mainContent holds the main tab's Markdown while another tab is on screen; currentMarkdown is
    // the Markdown of the tab currently shown, set by the editor's change callback and by
    // switchTab.
    val mainContent = remember { mutableStateOf(note?.content ?: "") }
    val currentMarkdown = remember { mutableStateOf(note?.content ?: "") }
    // isInitialLaunch, hasUnsavedChanges and isSaving are shared with the auto-save helpers below;
    // isSaving also drives the "Salvando..." label.
    val isInitialLaunch = remember { mutableStateOf(true) }
    val hasUnsavedChanges = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    // Starts null and is handed to TiptapEditor as bridgeState; the toolbar, tab switching and
    // Bible insertion reach the editor only once it holds a bridge.
    val bridge = remember { mutableStateOf<TiptapEditorBridge?>(null) }
    var showDatePicker by remember { mutableStateOf(false) }
    var showNewTab by remember { mutableStateOf(false) }
    var showBibleSheet by remember { mutableStateOf(false) }
    var referenceToShow by remember { mutableStateOf<BibleReference?>(null) }

    // The first save of a new sermon inserts it under its id; once stored, saves update it.
    val onSaveNote: (String, String, String?, Long?, String?, String?, String?, String, String?) -> Unit =
        { t, content, base, date, obs, cat, ser, tabs, id ->
            if (id != null && noteViewModel.notes.value?.any { it.id == id } == true) {
                // The existence check reads the view model's current value at call time, not the
                // notes captured at composition, so a sermon stored by an earlier save is updated
                // instead of inserted again.
                noteViewModel.updateNote(id, t, content, base, date, obs, cat, ser, tabs)
            } else {
                // Also reached while notes is still null, since the null-safe any() is then not
                // true: the note is added with the given id.
                noteViewModel.addNote(t, content, base, date, obs, cat, ser, tabs, id)
            }
        }
    // Keyed on every saved field: a change to any of them restarts this effect, cancelling the
    // previous run if it is still suspended. Typing and switching tabs both change currentMarkdown
    // and so restart it.
    LaunchedEffect(title.value, currentMarkdown.value, baseText.value, preachedAt.value, observation.value, categoryId.value, seriesId.value, extraTabs.value) {
        noteEditorAutoSave(
            onSaveNote, currentAutoId, isInitialLaunch, hasUnsavedChanges, title, currentMarkdown, isEditing,
            activeTabId, mainContent, extraTabs, baseText, preachedAt, observation, categoryId, seriesId, isSaving
        )
    }
    // Runs again each time isSaving flips, so clearSaving sees each new saving state.
    LaunchedEffect(isSaving.value) { clearSaving(isSaving) }

    // Order matters: the current Markdown is filed while activeTabId still names the tab being
    // left, and only then is the new tab loaded. Example: in tab A, switching to B stores the
    // editor text for A, then shows B's content, or an empty text if B is not in extraTabs.
    fun switchTab(id: String) {
        saveCurrentTabContent(isEditing, activeTabId, currentMarkdown, mainContent, extraTabs)
        activeTabId.value = id
        val content = if (id == MAIN_TAB) mainContent.value else extraTabs.value.find { it.id == id }?.content ?: ""
        currentMarkdown.value = content
        // The editor is told directly through the bridge; with no bridge yet, only currentMarkdown
        // changes.
        bridge.value?.setContent(content)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // Chosen by whether a note was passed in, so a new sermon that was already
                        // stored and then reopened shows "Editar Sermão".
                        Text(if (note == null) "Novo Sermão" else "Editar Sermão")
                        if (isSaving.value) Text("Salvando...", style = MaterialTheme.typography.labelSmall)
                    }
                },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar") } },
                actions = {
                    if (isEditing.value) {
                        IconButton(onClick = { showBibleSheet = true }) { Icon(Icons.AutoMirrored.Filled.MenuBook, "Inserir texto bíblico") }
                    }
                    IconButton(onClick = {
                        // Leaving edit mode first stores what was typed into its tab.
                        if (isEditing.value) saveCurrentTabContent(isEditing, activeTabId, currentMarkdown, mainContent, extraTabs)
                        isEditing.value = !isEditing.value
                    }) {
                        // The icon shows the mode the button switches to: the eye while editing,
                        // the pencil while reading.
                        if (isEditing.value) Icon(Icons.Default.Visibility, "Visualizar") else Icon(Icons.Default.Edit, "Editar")
                    }
                    IconButton(onClick = { onPreach(currentAutoId) }) { Icon(Icons.Default.RecordVoiceOver, "Pregar") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            // Reading mode keeps the fields visible but read-only; the date button and the
            // dropdown callbacks below check the same flag.
            val readOnly = !isEditing.value
            OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text("Título") }, singleLine = true)
            OutlinedTextField(baseText.value, { baseText.value = it }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text("Texto base") }, singleLine = true)
            OutlinedButton(onClick = { showDatePicker = true }, enabled = isEditing.value, modifier = Modifier.padding(vertical = 4.dp)) {
                Icon(Icons.Default.CalendarToday, null, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                // preachedAt is epoch milliseconds, shown as day/month/year in the pt-BR locale;
                // null shows the placeholder.
                Text(preachedAt.value?.let { SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag("pt-BR")).format(Date(it)) } ?: "Data da pregação")
            }
            OutlinedTextField(observation.value, { observation.value = it }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text("Observação") })
            // The dropdown still reports choices while reading, but the callback drops them unless
            // editing.
            CategorySeriesDropdown(ComposableSingletons.SeriesScreens.CategoryLabel, ComposableSingletons.SeriesScreens.NoneCategoryText,
                categories.orEmpty().map { it.id to it.name }, categoryId.value, Modifier.fillMaxWidth()) { if (isEditing.value) categoryId.value = it }
            CategorySeriesDropdown(ComposableSingletons.SeriesScreens.SeriesLabel, ComposableSingletons.SeriesScreens.NoneSeriesText,
                allSeries.orEmpty().map { it.id to it.name }, seriesId.value, Modifier.fillMaxWidth()) { if (isEditing.value) seriesId.value = it }

            Row(verticalAlignment = Alignment.CenterVertically) {
                val tabIds = listOf(MAIN_TAB) + extraTabs.value.map { it.id }
                // The row selects by index: main is 0 and extra tabs follow in list order, e.g.
                // extraTabs [a, b] with b active gives 2. An id not in the list gives -1, which
                // falls back to the main tab.
                val selected = tabIds.indexOf(activeTabId.value).coerceAtLeast(0)
                // The indicator may run before a just-added tab is measured, so it checks the index.
                ScrollableTabRow(selected, Modifier.weight(1f), edgePadding = 0.dp, indicator = { positions ->
                    if (selected < positions.size) TabRowDefaults.SecondaryIndicator(TabRowDefaults.run { Modifier.tabIndicatorOffset(positions[selected]) })
                }) {
                    Tab(selected = activeTabId.value == MAIN_TAB, onClick = { switchTab(MAIN_TAB) }, text = { Text("Principal") })
                    extraTabs.value.forEach { tab ->
                        Tab(selected = activeTabId.value == tab.id, onClick = { switchTab(tab.id) }, text = { Text(tab.title) })
                    }
                }
                // New tabs can be added only in edit mode.
                if (isEditing.value) IconButton(onClick = { showNewTab = true }) { Icon(Icons.Default.Add, "Adicionar aba") }
            }
            // The formatting toolbar appears only in edit mode, and only after the bridge exists.
            if (isEditing.value) bridge.value?.let { EditorToolbar(it) }
            // Fixed 480 dp height inside the scrolling column. initialContent follows the same
            // rule as switchTab, while tab changes are also pushed through the bridge.
            // onContentChange writes currentMarkdown, a key of the auto-save effect. A tapped
            // reference opens the dialog only if BibleReferenceFinder finds one in its text, and
            // only the first match is used.
            TiptapEditor(
                modifier = Modifier.fillMaxWidth().height(480.dp),
                initialContent = if (activeTabId.value == MAIN_TAB) mainContent.value else extraTabs.value.find { it.id == activeTabId.value }?.content ?: "",
                editable = isEditing.value,
                isDarkTheme = isDarkTheme,
                fontSize = fontSize.value,
                lineHeight = lineHeight.value,
                onContentChange = { currentMarkdown.value = it },
                onBibleReferenceClicked = { ref -> BibleReferenceFinder.findIn(ref).firstOrNull()?.let { referenceToShow = it } },
                bridgeState = bridge
            )
        }
    }

    if (showDatePicker) {
        // The picker shows and returns days at UTC midnight. The stored local midnight is turned
        // into the same calendar day at UTC midnight. In UTC+2, local midnight of day D is 22:00
        // UTC on day D−1, which would otherwise show D−1.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = preachedAt.value?.let {
            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        })
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    // The picker works in UTC days; the sermon keeps local midnight of the chosen day.
                    preachedAt.value = pickerState.selectedDateMillis?.let {
                        // Reverse of the conversion above; a null selection clears the date.
                        Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    }
                    showDatePicker = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("Cancelar") } }
        ) { DatePicker(pickerState) }
    }

    if (showNewTab) {
        // Remembered inside the if, so the name starts empty each time the dialog opens.
        var tabTitle by remember { mutableStateOf("") }
        // Confirming appends the tab before switchTab runs, so switchTab can find it. The title is
        // trimmed, and a blank title keeps the button disabled.
        AlertDialog(
            onDismissRequest = { showNewTab = false },
            title = { Text("Nova aba") },
            text = { OutlinedTextField(tabTitle, { tabTitle = it }, label = { Text("Nome da aba") }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    val tab = SermonTab(title = tabTitle.trim())
                    extraTabs.value = extraTabs.value + tab
                    switchTab(tab.id)
                    showNewTab = false
                }, enabled = tabTitle.isNotBlank()) { Text("Adicionar") }
            },
            dismissButton = { TextButton(onClick = { showNewTab = false }) { Text("Cancelar") } }
        )
    }

    // The Markdown is inserted through the bridge at the editor's position; the sheet closes once
    // onInsert runs.
    if (showBibleSheet) {
        InsertBibleTextSheet(settingsViewModel, onInsert = { markdown ->
            bridge.value?.insertMarkdown(markdown)
            showBibleSheet = false
        }, onDismiss = { showBibleSheet = false })
    }

    // A non-null referenceToShow shows the dialog, and dismissing it resets it to null. The
    // fontSize and lineHeight State objects are passed, not their values.
    referenceToShow?.let { BibleReferenceDialog(it, bibleManager, bibleVersion, fontSize, lineHeight, onDismiss = { referenceToShow = null }) }
}

// The formatting commands of TiptapEditorBridge, in one scrollable row.
@Composable
private fun EditorToolbar(bridge: TiptapEditorBridge) {
    // Names the open dropdown: "color", "heading", "table", or empty for none, so at most one menu
    // is open. Each item closes it after running its command.
    var menu by remember { mutableStateOf("") }
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
        ToolButton(Icons.AutoMirrored.Filled.Undo, "Desfazer") { bridge.undo() }
        ToolButton(Icons.AutoMirrored.Filled.Redo, "Refazer") { bridge.redo() }
        ToolButton(Icons.Default.FormatBold, "Negrito") { bridge.toggleBold() }
        ToolButton(Icons.Default.FormatItalic, "Itálico") { bridge.toggleItalic() }
        ToolButton(Icons.Default.FormatUnderlined, "Sublinhado") { bridge.toggleUnderline() }
        ToolButton(Icons.Default.FormatStrikethrough, "Tachado") { bridge.toggleStrike() }
        ToolButton(Icons.Default.Highlight, "Destacar") { bridge.toggleHighlight() }
        Box {
            ToolButton(Icons.Default.FormatColorText, "Cor do texto") { menu = "color" }
            DropdownMenu(expanded = menu == "color", onDismissRequest = { menu = "" }) {
                // "Remover cor" passes a null color to setTextColor.
                listOf("Vermelho" to "#c62828", "Azul" to "#1565c0", "Verde" to "#2e7d32", "Remover cor" to null).forEach { (label, color) ->
                    DropdownMenuItem(text = { Text(label) }, onClick = { bridge.setTextColor(color); menu = "" })
                }
            }
        }
        Box {
            // Heading levels 1 to 3 are toggled; "Parágrafo" sets a plain paragraph.
            ToolButton(Icons.Default.Title, "Títulos") { menu = "heading" }
            DropdownMenu(expanded = menu == "heading", onDismissRequest = { menu = "" }) {
                (1..3).forEach { level ->
                    DropdownMenuItem(text = { Text("Título $level") }, onClick = { bridge.toggleHeading(level); menu = "" })
                }
                DropdownMenuItem(text = { Text("Parágrafo") }, onClick = { bridge.setParagraph(); menu = "" })
            }
        }
        ToolButton(Icons.AutoMirrored.Filled.FormatListBulleted, "Lista") { bridge.toggleBulletList() }
        ToolButton(Icons.Default.FormatListNumbered, "Lista numerada") { bridge.toggleOrderedList() }
        ToolButton(Icons.Default.FormatQuote, "Citação") { bridge.toggleBlockquote() }
        ToolButton(Icons.Default.HorizontalRule, "Linha horizontal") { bridge.setHorizontalRule() }
        Box {
            ToolButton(Icons.Default.TableChart, "Tabela") { menu = "table" }
            DropdownMenu(expanded = menu == "table", onDismissRequest = { menu = "" }) {
                DropdownMenuItem(text = { Text("Inserir tabela") }, onClick = { bridge.insertTable(); menu = "" })
                DropdownMenuItem(text = { Text("Excluir tabela") }, onClick = { bridge.deleteTable(); menu = "" })
            }
        }
    }
}

/**
 * An icon button whose description becomes the icon's accessibility label.
 */
@Composable
private fun ToolButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, description) }
}

// "Inserir texto bíblico": a reference read in the chosen Bible goes to onInsert as Markdown.
@Composable
private fun InsertBibleTextSheet(settingsViewModel: SettingsViewModel, onInsert: (String) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val availableBibles by settingsViewModel.availableBibles.collectAsState()
    val bibleVersion by settingsViewModel.bibleVersion.collectAsState()
    // Starts empty and is filled by the effect below once availableBibles is known.
    val selectedVersionFile = remember { mutableStateOf("") }
    val referenceInput = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    var showVersions by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Its own MyBibleManager per open sheet, closed when the sheet leaves composition.
    val myBibleManager = remember { MyBibleManager(context) }
    DisposableEffect(Unit) { onDispose { myBibleManager.close() } }
    // The app's Bible (saved as an id or a file name) is the first choice once the list is known.
    LaunchedEffect(availableBibles, bibleVersion) {
        // Replaces only a selection that is not among the listed files, so a version the user
        // picked survives list updates. Example: with no Bibles listed, none() is true and the
        // selection becomes the bibleVersion string itself. With a list, the entry whose id or
        // file name equals bibleVersion wins, otherwise the first entry.
        if (availableBibles.none { it.fileName == selectedVersionFile.value }) {
            selectedVersionFile.value = (availableBibles.find { it.id == bibleVersion || it.fileName == bibleVersion }
                ?: availableBibles.firstOrNull())?.fileName ?: bibleVersion
        }
    }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Inserir texto bíblico", style = MaterialTheme.typography.titleMedium)
            Box {
                OutlinedButton(onClick = { showVersions = true }) {
                    // Shows the abbreviation, or the title if the abbreviation is blank, or the
                    // raw file name when it matches no listed Bible.
                    Text(availableBibles.find { it.fileName == selectedVersionFile.value }?.let { it.abbreviation.ifBlank { it.title } }
                        ?: selectedVersionFile.value)
                }
                DropdownMenu(expanded = showVersions, onDismissRequest = { showVersions = false }) {
                    availableBibles.forEach { bible ->
                        DropdownMenuItem(text = { Text(bible.title.ifBlank { bible.abbreviation }) }, onClick = {
                            selectedVersionFile.value = bible.fileName
                            showVersions = false
                        })
                    }
                }
            }
            OutlinedTextField(
                referenceInput.value, { referenceInput.value = it }, Modifier.fillMaxWidth(),
                label = { Text("Referência (ex.: João 3:16-18)") }, singleLine = true
            )
            // Disabled while a search runs or while the reference is blank. isSearching is set
            // before the coroutine starts, which disables the button and shows the spinner.
            Button(
                onClick = {
                    isSearching.value = true
                    scope.launch(Dispatchers.IO) {
                        // Runs on the IO dispatcher, and searchBible receives onInsert and the
                        // isSearching state. The coroutine belongs to the sheet's remembered
                        // scope, so it is cancelled if the sheet leaves composition.
                        searchBible(myBibleManager, availableBibles, selectedVersionFile, referenceInput, onInsert, isSearching)
                    }
                },
                enabled = !isSearching.value && referenceInput.value.isNotBlank(),
                modifier = Modifier.align(Alignment.End)
            ) {
                if (isSearching.value) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Inserir")
            }
        }
    }
}
