/*
 * Builds the topical index screen from the TopicalViewModel state flows and three pieces of local
 * state: the chosen letter, whether search is open, and the reference picked for the dialog. A
 * single when block chooses the body in priority order. An open topic's detail comes first, then
 * search, then a letter's topic list, and otherwise the A–Z grid. The navigation icon follows a
 * similar order: it clears the topic, then the letter, and otherwise opens the menu. While search
 * is open, closing it is done from the actions slot. Tapping a reference line parses it and opens
 * StudyReferenceDialog over whichever view is shown.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.BibleReference
import com.syvivik.bibliadosemeador.BibleReferenceFinder

/**
 * Índice Temático: the A–Z grid, the topics of a letter, search results and a topic's detail.
 * initialTopic (from the reader's topics sheet) opens that topic's detail directly.
 */
@Composable
fun TopicalScreen(viewModel: TopicalViewModel, onMenuClick: () -> Unit, initialTopic: String? = null) {
    // alphabetIndex stays a State and is passed to TopicalIndexLetterItem, unlike the other flows,
    // which are unwrapped here with by.
    val alphabetIndexState = viewModel.alphabetIndex.collectAsState()
    val topicsByLetter by viewModel.topicsByLetter.collectAsState()
    val selectedTopic by viewModel.selectedTopic.collectAsState()
    val topicData by viewModel.topicData.collectAsState()
    val isLoadingDetail by viewModel.isLoadingDetail.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()

    // Screen-local state kept across recompositions. selectedLetter is set by the grid cell
    // callback and cleared by the back icon.
    var selectedLetter by remember { mutableStateOf<Char?>(null) }
    var showSearch by remember { mutableStateOf(false) }
    // The fixed list of 26 letters, A to Z, is built once and indexed by the grid cells.
    val letters = remember { ('A'..'Z').toList() }
    // A reference of the open topic, shown in the Bible reference dialog.
    var selectedRef by remember { mutableStateOf<BibleReference?>(null) }

    // Keyed on initialTopic, so the detail loads on first composition and again whenever a
    // different topic is passed; null loads nothing.
    LaunchedEffect(initialTopic) { initialTopic?.let { viewModel.loadTopicDetail(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(selectedTopic ?: selectedLetter?.toString() ?: "Índice Temático", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    when {
                        // Going back from a topic only clears the detail. selectedLetter and
                        // showSearch keep their values, so the search or letter list that led here
                        // shows again.
                        selectedTopic != null -> IconButton(onClick = { viewModel.clearTopicDetail() }, content = TopicalScreensSingletons.topicBackIcon)
                        // Not offered while search is open, because the search view outranks the
                        // letter list in the body. The letter list shows again once search closes.
                        selectedLetter != null && !showSearch -> IconButton(onClick = { selectedLetter = null }, content = TopicalScreensSingletons.letterBackIcon)
                        else -> IconButton(onClick = onMenuClick, content = TopicalScreensSingletons.menuIcon)
                    }
                },
                actions = {
                    if (selectedTopic == null) {
                        if (showSearch) {
                            // Closing search also asks the view model to clear the search, besides
                            // hiding the field.
                            IconButton(onClick = { showSearch = false; viewModel.clearSearch() }, content = TopicalScreensSingletons.closeSearchIcon)
                        } else {
                            IconButton(onClick = { showSearch = true }, content = TopicalScreensSingletons.searchIcon)
                        }
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Order matters here: while a topic is open, the search and letter state stay set but
            // are not drawn.
            when {
                selectedTopic != null -> {
                    if (isLoadingDetail) {
                        Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                    } else {
                        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                            val sections = topicData?.sections.orEmpty()
                            // A missing topicData, or one with no sections, still yields one item,
                            // the shared noTopicsItem, instead of a blank list.
                            if (sections.isEmpty()) item(content = TopicalScreensSingletons.noTopicsItem)
                            sections.forEach { section ->
                                item { Text(section.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 16.dp, bottom = 4.dp)) }
                                // A tap parses the line with BibleReferenceFinder and keeps only
                                // the first reference found. If none is found, selectedRef becomes
                                // null and no dialog opens.
                                items(section.refs.orEmpty()) { ref -> TopicListItem(line = ref, onClick = { selectedRef = BibleReferenceFinder.findIn(ref).firstOrNull() }) }
                                section.subsections.orEmpty().forEach { subsection ->
                                    item { Text(subsection.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp)) }
                                    items(subsection.refs) { ref -> TopicListItem(line = ref, onClick = { selectedRef = BibleReferenceFinder.findIn(ref).firstOrNull() }) }
                                }
                            }
                        }
                    }
                }
                showSearch -> {
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { viewModel.setSearchQuery(it) },
                        placeholder = TopicalScreensSingletons.searchPlaceholder,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                    // Results are listed only once something is typed; with an empty query, only
                    // the text field shows.
                    if (searchQuery.isNotEmpty()) {
                        LazyColumn(Modifier.fillMaxSize()) {
                            // While a search runs, a single spinner item replaces the results.
                            if (isSearching) {
                                item { Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() } }
                            } else if (searchResults.isEmpty()) {
                                item(content = TopicalScreensSingletons.noTopicsItem)
                            } else {
                                // Search results and letter topics share the same key,
                                // content-type and row helpers. Each topic string is its own key,
                                // so strings must be unique within one list, as lazy list keys
                                // require.
                                items(searchResults.size, key = TopicalLetterKey({ it as String }, searchResults), contentType = TopicalLetterContentType(TopicalLetterNullKey, searchResults)) { i ->
                                    TopicalLetterTopicItem(searchResults, viewModel, {})(this, i)
                                }
                            }
                        }
                    }
                }
                selectedLetter != null -> {
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(topicsByLetter.size, key = TopicalLetterKey({ it as String }, topicsByLetter), contentType = TopicalLetterContentType(TopicalLetterNullKey, topicsByLetter)) { i ->
                            TopicalLetterTopicItem(topicsByLetter, viewModel, {})(this, i)
                        }
                    }
                }
                else -> {
                    // Adaptive columns fit as many cells of at least 64dp as the width allows.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(64.dp),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Every letter spans exactly one cell, and the content type is null for
                        // all of them.
                        items(letters.size, span = TopicalIndexSpanProvider({ _, _ -> GridItemSpan(1) }, letters), contentType = TopicalIndexContentType({ null }, letters)) { i ->
                            TopicalIndexLetterItem(letters, viewModel, { selectedLetter = it }, alphabetIndexState)(this, i)
                        }
                    }
                }
            }
        }
    }

    // Outside the Scaffold, the dialog shows whenever selectedRef is set, over any view.
    // Dismissing it resets selectedRef to null.
    selectedRef?.let { StudyReferenceDialog(it) { selectedRef = null } }
}
