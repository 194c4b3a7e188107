package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvivik.bibliadosemeador.BibleManager
import com.syvivik.bibliadosemeador.BibleReference
import com.syvivik.bibliadosemeador.BibleReferenceDialog
import com.syvivik.bibliadosemeador.BibleVersion
import com.syvivik.bibliadosemeador.SettingsViewModel
import com.syvivik.bibliadosemeador.timeline.TimelineEvent
import com.syvivik.bibliadosemeador.timeline.TimelineViewModel

/**
 * The reader's study sheets: commentary, cross references, comparison, topics, Strong definition,
 * chapter timeline, and the dialog of a reference tapped inside them.
 */
@Composable
fun ReaderStudySheets(
    viewModel: BibleViewModel,
    settingsViewModel: SettingsViewModel,
    timelineViewModel: TimelineViewModel,
    showCompare: MutableState<Boolean>,
    selectedReference: MutableState<BibleReference?>,
    onTopicClick: (String) -> Unit
) {
    val fontSizeState = settingsViewModel.fontSize.collectAsState()
    val lineHeightState = settingsViewModel.lineHeight.collectAsState()
    val selectedBook by viewModel.selectedBook.collectAsState()
    val bookName = selectedBook?.name.orEmpty()

    CommentarySheet(viewModel, settingsViewModel, bookName, fontSizeState.value, selectedReference)
    CrossReferencesSheet(viewModel, settingsViewModel, fontSizeState.value)
    if (showCompare.value) CompareSheet(viewModel, bookName, showCompare)
    TopicsSheet(viewModel, bookName, onTopicClick)
    DefinitionSheet(viewModel, fontSizeState.value, selectedReference)
    TimelineSheet(timelineViewModel)

    selectedReference.value?.let { reference ->
        val availableBibles by viewModel.availableBibles.collectAsState()
        val bibleVersion by settingsViewModel.bibleVersion.collectAsState()
        val bibleFile = availableBibles.find { it.id == bibleVersion }?.fileName ?: bibleVersion
        // Um gerenciador próprio, para não mexer no módulo que o leitor tem aberto.
        val context = LocalContext.current
        val referenceManager = remember { BibleManager(context) }
        DisposableEffect(referenceManager) { onDispose { referenceManager.close() } }
        BibleReferenceDialog(reference, referenceManager, bibleFile, fontSizeState, lineHeightState) { selectedReference.value = null }
    }
}

// Cabeçalho dos painéis: título, botões opcionais (Ajustes, Alterar traduções) e Fechar.
@Composable
private fun SheetHeader(title: String, closeIcon: @Composable () -> Unit, onClose: () -> Unit, actions: @Composable () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        actions()
        IconButton(onClick = onClose, content = closeIcon)
    }
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
}

@Composable
private fun LoadingBox() {
    Box(Modifier.fillMaxWidth().height(120.dp), Alignment.Center) { CircularProgressIndicator() }
}

@Composable
private fun EmptyText(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}

// Texto HTML cujas referências bíblicas, ao toque, vão para onReference.
@Composable
private fun BibleHtmlText(annotated: AnnotatedString, fontSize: Float, tapHandler: (MutableState<TextLayoutResult?>) -> PointerInputEventHandler) {
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = annotated,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).pointerInput(annotated, tapHandler(layout)),
        onTextLayout = TextLayoutResultHandler(layout),
        style = MaterialTheme.typography.bodyLarge.copy(fontSize = fontSize.sp, lineHeight = (fontSize * 1.5f).sp)
    )
}

@Composable
private fun CommentarySheet(viewModel: BibleViewModel, settingsViewModel: SettingsViewModel, bookName: String, fontSize: Float, selectedReference: MutableState<BibleReference?>) {
    val verse by viewModel.selectedCommentaryVerse.collectAsState()
    val commentaryText by viewModel.commentaryText.collectAsState()
    val isLoading by viewModel.isCommentaryLoading.collectAsState()
    val availability by viewModel.commentaryAvailability.collectAsState()
    val commentaries by settingsViewModel.availableCommentaries.collectAsState()
    val current = verse ?: return
    var showPicker by remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = viewModel::clearCommentary) {
        SheetHeader("Comentário — $bookName ${current.chapter}:${current.verse}", BibleScreensSingletons.commentaryCloseIcon, viewModel::clearCommentary) {
            Box {
                IconButton(onClick = { showPicker = true }, content = BibleScreensSingletons.commentaryPickerIcon)
                DropdownMenu(expanded = showPicker, onDismissRequest = { showPicker = false }) {
                    commentaries.forEach { commentary ->
                        DropdownMenuItem(
                            text = { Text(commentary.title.ifEmpty { commentary.abbreviation }) },
                            trailingIcon = { if (availability[commentary.fileName] == true) Icon(Icons.Default.Check, null) },
                            onClick = { showPicker = false; viewModel.showCommentaryFor(current, commentary.fileName) }
                        )
                    }
                }
            }
        }
        val text = commentaryText
        when {
            isLoading -> LoadingBox()
            text != null -> Column(Modifier.verticalScroll(rememberScrollState())) {
                val linkColor = MaterialTheme.colorScheme.primary
                val styled = remember(text, linkColor) { bibleHtmlToAnnotatedString(text, linkColor) }
                BibleHtmlText(styled, fontSize) { layout -> BibleCommentaryTapHandler(layout, styled) { selectedReference.value = it } }
                Spacer(Modifier.height(32.dp))
            }
            else -> EmptyText("Nenhum comentário disponível para este versículo.")
        }
    }
}

@Composable
private fun CrossReferencesSheet(viewModel: BibleViewModel, settingsViewModel: SettingsViewModel, fontSize: Float) {
    val references by viewModel.crossReferences.collectAsState()
    val isLoading by viewModel.isXRefLoading.collectAsState()
    val crossRefModules by settingsViewModel.availableCrossRefs.collectAsState()
    if (references.isEmpty() && !isLoading) return
    var showPicker by remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = viewModel::clearCrossReferences) {
        SheetHeader("Referências cruzadas", BibleScreensSingletons.sheetCloseIcon, viewModel::clearCrossReferences) {
            Box {
                IconButton(onClick = { showPicker = true }, content = BibleScreensSingletons.crossReferencePickerIcon)
                DropdownMenu(expanded = showPicker, onDismissRequest = { showPicker = false }) {
                    crossRefModules.forEach { module ->
                        DropdownMenuItem(text = { Text(module.name) }, onClick = {
                            showPicker = false
                            settingsViewModel.updateCrossRefFile(module.fileName)
                            // O gerenciador lê o arquivo escolhido ao reabrir a base.
                            viewModel.crossReferenceManager.refresh()
                        })
                    }
                }
            }
        }
        if (isLoading) LoadingBox() else LazyColumn(Modifier.padding(horizontal = 16.dp)) {
            items(
                references.size,
                key = CrossReferenceContentKey({ "${it.bookTo}-${it.chapterTo}-${it.verseToStart}" }, references),
                contentType = CrossReferenceContentItemType(CrossReferenceContentNullKey, references)
            ) { i ->
                CrossReferenceContentItemContent(references, { ref ->
                    viewModel.selectBookAndChapter(ref.bookTo, ref.chapterTo, ref.verseToStart)
                    viewModel.clearCrossReferences()
                }, fontSize)(this, i)
            }
        }
    }
}

@Composable
private fun CompareSheet(viewModel: BibleViewModel, bookName: String, showCompare: MutableState<Boolean>) {
    val availableBibles by viewModel.availableBibles.collectAsState()
    val results by viewModel.compareResults.collectAsState()
    val isLoading by viewModel.isCompareLoading.collectAsState()
    // Os versículos selecionados quando o painel abriu.
    val verses = remember { viewModel.selectedVerses.value }
    val selected = remember { mutableStateListOf<BibleVersion>() }
    var showSelector by remember { mutableStateOf(true) }
    val clipboardManager = LocalClipboardManager.current
    val close = { viewModel.clearComparison(); showCompare.value = false }
    val sorted = verses.sortedBy { it.verse }
    val refText = if (sorted.isEmpty()) bookName else {
        val range = if (sorted.size > 1) "${sorted.first().verse}-${sorted.last().verse}" else "${sorted.first().verse}"
        "$bookName ${sorted.first().chapter}:$range"
    }
    ModalBottomSheet(onDismissRequest = close) {
        SheetHeader("Comparar — $refText", BibleScreensSingletons.compareCloseIcon, close) {
            if (!showSelector) IconButton(onClick = { showSelector = true }, content = BibleScreensSingletons.changeTranslationsIcon)
        }
        if (showSelector) {
            Text("Escolha as traduções", Modifier.padding(16.dp), style = MaterialTheme.typography.titleSmall)
            LazyColumn(Modifier.padding(horizontal = 16.dp).heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(availableBibles.size) { i -> CompareTranslationsSelectorItemContent(availableBibles, selected)(this, i) }
            }
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = close, content = BibleScreensSingletons.compareCancelText)
                Button(onClick = { viewModel.loadComparison(selected.toList(), verses); showSelector = false }, enabled = selected.isNotEmpty() && verses.isNotEmpty()) {
                    Text("Confirmar")
                }
            }
        } else if (isLoading) LoadingBox() else LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(results.size) { i ->
                val result = results[i]
                val text = result.verseTexts.joinToString(" ") { it.text }
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.fillMaxWidth().padding(start = 12.dp, top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(result.version.abbreviation.ifEmpty { result.version.fileName }, Modifier.weight(1f), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        IconButton(onClick = CompareTranslationsCopyAction(text, refText, result, clipboardManager), content = BibleScreensSingletons.compareCopyIcon)
                    }
                    Text(text.ifEmpty { "[Texto não disponível nesta versão]" }, Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp))
                }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

@Composable
private fun TopicsSheet(viewModel: BibleViewModel, bookName: String, onTopicClick: (String) -> Unit) {
    val verse by viewModel.selectedTopicalVerse.collectAsState()
    val topics by viewModel.verseTopics.collectAsState()
    val isLoading by viewModel.isTopicalLoading.collectAsState()
    val current = verse ?: return
    ModalBottomSheet(onDismissRequest = viewModel::clearTopical) {
        SheetHeader("Temas — $bookName ${current.chapter}:${current.verse}", BibleScreensSingletons.topicsCloseIcon, viewModel::clearTopical)
        when {
            isLoading -> LoadingBox()
            topics.isEmpty() -> EmptyText("Nenhum tema encontrado para este versículo.")
            else -> LazyColumn {
                items(
                    topics.size,
                    key = TopicalVerseSheetKey({ it.second }, topics),
                    contentType = TopicalVerseSheetContentType(TopicalVerseSheetNullKey, topics)
                ) { i ->
                    TopicalVerseSheetItem(topics) { pair ->
                        @Suppress("UNCHECKED_CAST")
                        val topic = pair as Pair<Int, String>
                        viewModel.clearTopical()
                        TopicalVerseSheetTopicClick(onTopicClick, topic)()
                    }(this, i)
                }
            }
        }
    }
}

@Composable
private fun DefinitionSheet(viewModel: BibleViewModel, fontSize: Float, selectedReference: MutableState<BibleReference?>) {
    val definition by viewModel.selectedDefinition.collectAsState()
    val strongWord by viewModel.selectedStrongWord.collectAsState()
    val text = definition ?: return
    ModalBottomSheet(onDismissRequest = viewModel::clearDefinition) {
        SheetHeader("Strong ${strongWord.orEmpty()}", BibleScreensSingletons.definitionCloseIcon, viewModel::clearDefinition)
        Column(Modifier.verticalScroll(rememberScrollState())) {
            val linkColor = MaterialTheme.colorScheme.primary
            val annotated = remember(text, linkColor) { bibleHtmlToAnnotatedString(text, linkColor) }
            BibleHtmlText(annotated, fontSize) { layout -> BibleReaderDefinitionTapHandler(layout, annotated, selectedReference) }
            Spacer(Modifier.height(32.dp))
        }
    }
}

// Ano negativo = antes de Cristo, como TimelineEvent.yearStr.
private fun yearText(year: Int): String = if (year < 0) "${-year} a.C." else "$year d.C."

@Composable
private fun TimelineEventRow(label: String?, event: TimelineEvent, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        if (label != null) Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(event.title, fontWeight = FontWeight.Bold)
        val details = listOfNotNull(event.yearStr.ifEmpty { null }, event.referenceLabel).joinToString(" · ")
        if (details.isNotEmpty()) Text(details, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
private fun TimelineSheet(timelineViewModel: TimelineViewModel) {
    val isVisible by timelineViewModel.isSheetVisible.collectAsState()
    val context by timelineViewModel.timelineContext.collectAsState()
    val isLoading by timelineViewModel.isLoading.collectAsState()
    val selectedEvent by timelineViewModel.selectedEvent.collectAsState()
    if (!isVisible) return
    val close = { timelineViewModel.hideEventDetails(); timelineViewModel.hideSheet() }
    ModalBottomSheet(onDismissRequest = close) {
        SheetHeader("Linha do tempo", BibleScreensSingletons.sheetCloseIcon, close)
        val bundle = context
        when {
            isLoading -> LoadingBox()
            bundle == null -> EmptyText("Nenhum evento encontrado para este capítulo.")
            else -> LazyColumn {
                item {
                    Column(Modifier.padding(16.dp)) {
                        Text(bundle.era.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text("${yearText(bundle.era.startYear)} – ${yearText(bundle.era.endYear)}", style = MaterialTheme.typography.bodySmall)
                        bundle.era.description?.let { Text(it, Modifier.padding(top = 4.dp)) }
                    }
                }
                if (bundle.mainEvents.isNotEmpty()) item { Text("Eventos deste capítulo", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary) }
                items(bundle.mainEvents.size) { i ->
                    val event = bundle.mainEvents[i]
                    TimelineEventRow(null, event) { timelineViewModel.showEventDetails(event) }
                }
                bundle.prevEvent?.let { event -> item { TimelineEventRow("Evento anterior", event) { timelineViewModel.navigateToEvent(event) } } }
                bundle.nextEvent?.let { event -> item { TimelineEventRow("Próximo evento", event) { timelineViewModel.navigateToEvent(event) } } }
                bundle.entitiesByGroup.forEach { (group, relations) ->
                    item {
                        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            Text(group, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
                            relations.forEach { relation ->
                                Text(listOfNotNull(relation.entity.name, relation.roleLabel).joinToString(" — "))
                            }
                        }
                    }
                }
                if (bundle.contextFacts.isNotEmpty()) item {
                    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text("Contexto", style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
                        bundle.contextFacts.forEach { fact -> Text("${fact.label}: ${fact.value}") }
                    }
                }
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }

    selectedEvent?.let { event ->
        AlertDialog(
            onDismissRequest = timelineViewModel::hideEventDetails,
            title = { Text(event.title) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    if (event.yearStr.isNotEmpty()) Text(event.yearStr, color = MaterialTheme.colorScheme.primary)
                    val refs = event.referenceLabel ?: event.bibleReferences.joinToString("; ") { it.label }
                    if (refs.isNotEmpty()) Text(refs, fontWeight = FontWeight.Bold)
                    event.summary?.let { Text(it, Modifier.padding(top = 8.dp)) }
                }
            },
            confirmButton = { TextButton(onClick = timelineViewModel::hideEventDetails) { Text("Fechar") } }
        )
    }
}
