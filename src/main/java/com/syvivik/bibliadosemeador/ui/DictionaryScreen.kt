/*
 * Shows a dictionary-style study screen with a top bar, an optional search field, a row of letter
 * chips and a paged word list. The chosen word's definition opens in a bottom sheet or in a
 * sliding full-screen panel, as config.detailMode sets. All the data comes from
 * DictionaryViewModel flows collected as state. The screen only calls the view model's methods and
 * keeps three pieces of local UI state: the search toggle, the picker toggle and the tapped
 * reference. Tapping a Bible reference in a definition stores it in selectedRef, which opens
 * StudyReferenceDialog over everything else.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syvivik.bibliadosemeador.BibleManager
import com.syvivik.bibliadosemeador.BibleReference
import com.syvivik.bibliadosemeador.BibleReferenceDialog
import com.syvivik.bibliadosemeador.DictionaryDetailMode
import com.syvivik.bibliadosemeador.DictionaryScreenConfig
import com.syvivik.bibliadosemeador.SettingsManager

/**
 * Dicionário, Teologia and Personagens: one screen per DictionaryScreenConfig, each with its own
 * DictionaryViewModel (keyed by the route, so the three never share words or selections).
 */
@Composable
fun DictionaryScreen(config: DictionaryScreenConfig, onMenuClick: () -> Unit) {
    val app = LocalContext.current.applicationContext as Application
    // viewModel() uses the factory only when no ViewModel exists yet under this key in the current
    // owner. A later call with the same route but a different config object gets the existing
    // instance back.
    val viewModel: DictionaryViewModel = viewModel(key = config.screenRoute, factory = DictionaryViewModelFactory(app, config))

    // Each collectAsState recomposes this screen when its flow emits. DictionaryDefinition
    // collects selectedWord again on its own.
    val availableDictionaries by viewModel.availableDictionaries.collectAsState()
    val selectedDictionary by viewModel.selectedDictionary.collectAsState()
    val isLoadingModules by viewModel.isLoadingModules.collectAsState()
    val availableLetters by viewModel.availableLetters.collectAsState()
    val selectedLetter by viewModel.selectedLetter.collectAsState()
    val words by viewModel.words.collectAsState()
    val isLoadingWords by viewModel.isLoadingWords.collectAsState()
    val hasMoreWords by viewModel.hasMoreWords.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val isSearchMode by viewModel.isSearchMode.collectAsState()
    val selectedWord by viewModel.selectedWord.collectAsState()

    // These use remember rather than rememberSaveable, so both reset to false when the activity is
    // recreated, while the ViewModel's state survives.
    var showSearch by remember { mutableStateOf(false) }
    var showModulePicker by remember { mutableStateOf(false) }
    // A Bible reference tapped in a definition.
    val selectedRef = remember { mutableStateOf<BibleReference?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(config.screenTitle, fontWeight = FontWeight.Bold)
                        selectedDictionary?.let { Text(it.title, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    }
                },
                navigationIcon = { IconButton(onClick = onMenuClick, content = DictionaryScreenSingletons.menuIcon) },
                actions = {
                    if (showSearch) {
                        // Closing the search both hides the field and calls clearSearch; hiding
                        // the field alone would leave the ViewModel's query untouched.
                        IconButton(onClick = { showSearch = false; viewModel.clearSearch() }, content = DictionaryScreenSingletons.closeSearchIcon)
                    } else {
                        IconButton(onClick = { showSearch = true }, content = DictionaryScreenSingletons.searchIcon)
                    }
                    if (config.showModulePicker) {
                        // The switch button appears only when config.showModulePicker is set;
                        // without it there is no way to change dictionary from this screen.
                        IconButton(onClick = { showModulePicker = true }, content = DictionaryScreenSingletons.switchDictionaryIcon)
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Checks run in this order: module loading first, then an empty module list, then
            // content. This keeps the empty-state message from appearing while modules are still
            // loading.
            if (isLoadingModules) {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            } else if (availableDictionaries.isEmpty()) {
                Box(Modifier.fillMaxSize().padding(32.dp), Alignment.Center) {
                    Text(config.emptyStateMessage, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            } else {
                if (showSearch) {
                    // The field keeps no text of its own: the value comes from
                    // viewModel.searchQuery and each keystroke goes back through setSearchQuery.
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { viewModel.setSearchQuery(it) },
                        placeholder = { Text(config.searchHint) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
                // The letter chips stay visible in search mode, but no chip shows as selected
                // then. Tapping one calls selectLetter.
                LazyRow(contentPadding = PaddingValues(horizontal = 12.dp)) {
                    items(availableLetters) { letter ->
                        FilterChip(
                            selected = !isSearchMode && letter == selectedLetter,
                            onClick = { viewModel.selectLetter(letter) },
                            label = { Text(letter.toString()) },
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }
                }
                LazyColumn(Modifier.fillMaxSize()) {
                    if (isSearchMode) {
                        // While a search runs, a single spinner item takes the place of all
                        // results.
                        if (isSearching) {
                            item { Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() } }
                        } else {
                            // DictionaryWordListItem returns a lambda that is invoked here with
                            // the item scope and index. A tap passes that entry's word to
                            // showDefinition.
                            items(searchResults.size) { i -> DictionaryWordListItem(searchResults, { viewModel.showDefinition(it.word) })(this, i) }
                        }
                    } else {
                        items(words.size) { i -> DictionaryWordListItem(words, { viewModel.showDefinition(it.word) })(this, i) }
                        // Reaching the end of the list asks for the next page.
                        if (hasMoreWords || isLoadingWords) {
                            item {
                                // The effect is keyed on words.size. It runs when this trailing
                                // item is composed, and again each time a page arrives and the
                                // size changes. If the spinner is still on screen after a page
                                // lands (say 50 words become 100), the next page is requested
                                // straight away. Scrolling the item away cancels the effect.
                                LaunchedEffect(words.size) { viewModel.loadMoreWords() }
                                Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() }
                            }
                        }
                    }
                }
            }
        }
    }

    when (config.detailMode) {
        // The sheet exists only while selectedWord is non-null; dismissing it calls
        // clearDefinition, which removes it.
        DictionaryDetailMode.BOTTOM_SHEET -> if (selectedWord != null) {
            ModalBottomSheet(onDismissRequest = { viewModel.clearDefinition() }, dragHandle = DictionaryScreenSingletons.dragHandle) {
                DictionaryDefinition(viewModel, selectedRef, Modifier.padding(horizontal = 24.dp).padding(bottom = 48.dp))
            }
        }
        DictionaryDetailMode.FULL_SCREEN_SLIDE -> {
            // Back is intercepted only while a word is shown, so the first back press closes the
            // panel and a later one goes to the next handler.
            BackHandler(enabled = selectedWord != null) { viewModel.clearDefinition() }
            // slideInHorizontally { it } starts the panel one full width to the right, and the
            // exit slides it back the same way.
            AnimatedVisibility(visible = selectedWord != null, enter = slideInHorizontally { it }, exit = slideOutHorizontally { it }) {
                // The opaque background Surface fills the screen and is drawn after the Scaffold,
                // so it hides the list underneath.
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    Column {
                        TopAppBar(
                            title = { Text(config.screenTitle) },
                            navigationIcon = { IconButton(onClick = { viewModel.clearDefinition() }, content = DictionaryScreenSingletons.backIcon) }
                        )
                        DictionaryDefinition(viewModel, selectedRef, Modifier.padding(horizontal = 24.dp))
                    }
                }
            }
        }
    }

    // Both detail modes share selectedRef. The dialog is composed after them, so it appears on
    // top, and dismissing it sets the value back to null.
    selectedRef.value?.let { StudyReferenceDialog(it) { selectedRef.value = null } }

    if (showModulePicker) {
        ModalBottomSheet(onDismissRequest = { showModulePicker = false }, dragHandle = DictionaryScreenSingletons.dragHandle) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 32.dp)) {
                DictionaryScreenSingletons.chooseDictionaryTitle()
                Spacer(Modifier.height(12.dp))
                availableDictionaries.forEach { dict ->
                    Column(Modifier.fillMaxWidth().clickable { viewModel.selectDictionary(dict); showModulePicker = false }.padding(vertical = 12.dp)) {
                        // The current dictionary is matched by fileName, not by object identity,
                        // and shown in bold.
                        Text(dict.title, fontWeight = if (dict.fileName == selectedDictionary?.fileName) FontWeight.Bold else FontWeight.Normal)
                        if (dict.description.isNotEmpty()) Text(dict.description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    HorizontalDivider()
                }
                TextButton(onClick = { showModulePicker = false }, modifier = Modifier.align(Alignment.End), content = DictionaryScreenSingletons.closeButtonText)
            }
        }
    }
}

/**
 * The selected word and its definition; Bible references in the definition are tappable.
 */
@Composable
private fun DictionaryDefinition(viewModel: DictionaryViewModel, selectedRef: MutableState<BibleReference?>, modifier: Modifier) {
    val selectedWord by viewModel.selectedWord.collectAsState()
    val selectedDefinition by viewModel.selectedDefinition.collectAsState()
    val isLoadingDefinition by viewModel.isLoadingDefinition.collectAsState()
    Column(modifier.fillMaxWidth()) {
        // An empty string is shown while no word is selected.
        Text(selectedWord ?: "", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp))
        HorizontalDivider()
        Spacer(Modifier.height(16.dp))
        val definition = selectedDefinition
        // The 120dp spinner box covers both a running load and a definition that has not arrived
        // yet.
        if (isLoadingDefinition || definition == null) {
            Box(Modifier.fillMaxWidth().height(120.dp), Alignment.Center) { CircularProgressIndicator() }
        } else {
            val linkColor = MaterialTheme.colorScheme.primary
            // Keyed on definition and linkColor, so the HTML is converted again only when the text
            // or the theme's primary colour changes.
            val styledText = remember(definition, linkColor) { bibleHtmlToAnnotatedString(definition, linkColor) }
            // Null until the first layout pass. onTextLayout refreshes it, and
            // WordDetailTapHandler receives it together with styledText and selectedRef.
            val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
            // pointerInput is keyed on styledText, so the tap handler restarts with the new text
            // whenever the definition changes.
            Text(
                text = styledText,
                style = MaterialTheme.typography.bodyLarge,
                onTextLayout = { layout.value = it },
                modifier = Modifier.verticalScroll(rememberScrollState()).pointerInput(styledText, WordDetailTapHandler(layout, styledText, selectedRef))
            )
        }
    }
}

/**
 * The root BibleReferenceDialog for a reference tapped on a study screen: verses from the Bible
 * chosen in the settings, at the text size chosen there.
 */
@Composable
internal fun StudyReferenceDialog(reference: BibleReference, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Both managers are created once each time the dialog enters composition. A new reference
    // shown while the dialog stays up reuses them.
    val settings = remember { SettingsManager(context) }
    val bibleManager = remember { BibleManager(context) }
    // Closes the BibleManager when the dialog leaves composition.
    DisposableEffect(bibleManager) { onDispose { bibleManager.close() } }
    // Font size and line height are copied from settings once. The dialog gets these MutableState
    // copies, and nothing here writes them back to settings.
    val fontSize = remember { mutableStateOf(settings.fontSize) }
    val lineHeight = remember { mutableStateOf(settings.lineHeight) }
    BibleReferenceDialog(reference, bibleManager, settings.bibleVersion, fontSize, lineHeight, onDismiss)
}
