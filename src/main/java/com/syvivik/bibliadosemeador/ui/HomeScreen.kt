/*
 * Builds the home page from the flows of HomeViewModel. Seven flows are collected at the top, and
 * each new emission recomposes the screen. The sections sit in a fixed order inside one vertically
 * scrolling column. Each section shows either an empty message or a card, depending on whether its
 * state is null or empty. Every click is passed up through the navigation lambdas given as
 * parameters. The recent sermons and the series are shown in horizontal LazyRows, whose keys,
 * content types and item bodies come from index-based helper objects built over the current lists.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ui.components.CardVariant
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.theme.spacing
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Início: saudação, versículo do dia, próxima pregação, progresso do plano de leitura e a leitura
 * de hoje, sermões recentes e séries.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    userName: String?,
    onMenuClick: () -> Unit,
    onSermonClick: (String) -> Unit,
    onSeriesClick: (String) -> Unit,
    onCreateSermon: () -> Unit,
    onOpenPlans: () -> Unit,
    onOpenReader: () -> Unit,
) {
    // Each collectAsState subscribes for as long as HomeScreen is composed and starts from the
    // flow's current value, so a null or empty value here may only mean that nothing has been
    // emitted yet.
    val upcoming by viewModel.upcomingSchedule.collectAsState()
    val allNotes by viewModel.allNotes.collectAsState()
    val notes by viewModel.recentNotes.collectAsState()
    val series by viewModel.allSeries.collectAsState()
    // This is kept as the State holder instead of being read with `by`, and it is passed as-is to
    // SeriesItemsContent. The count map is therefore never read at this level.
    val seriesSermonCountsState = viewModel.seriesSermonCounts.collectAsState()
    val progress by viewModel.planProgress.collectAsState()
    val daily by viewModel.dailyReadingProgress.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsHomeScreen.appTitle,
                navigationIcon = { IconButton(onClick = onMenuClick, content = ComposableSingletonsHomeScreen.menuIcon) },
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(MaterialTheme.spacing.normal),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        ) {
            // userName may be null; buildGreeting receives it unchanged.
            Text(viewModel.buildGreeting(userName), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)

            SemeadorCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.ELEVATED) {
                Column(modifier = Modifier.padding(MaterialTheme.spacing.normal)) {
                    SectionTitle("Versículo do dia")
                    // dailyVerse is a plain property of the view model, not a collected flow, so
                    // changing it alone does not trigger recomposition here. The text is wrapped
                    // in typographic quotes.
                    Text("“${viewModel.dailyVerse.text}”", fontStyle = FontStyle.Italic, style = MaterialTheme.typography.bodyLarge)
                    Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                    Text(viewModel.dailyVerse.reference, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                }
            }

            SectionTitle("Próxima pregação")
            // A local delegated property cannot be smart cast, so the value is copied into a plain
            // val. The null check then holds for the whole branch, and the branch reads one
            // snapshot of the value.
            val schedule = upcoming
            if (schedule == null) {
                EmptyText("Nenhuma pregação agendada.")
            } else {
                // The sermon is looked up in allNotes, not in recentNotes, because the scheduled
                // one can be older than the recent list. When no note has that id, sermon is null:
                // the title falls back to "Sermão" and the click action receives null.
                val sermon = allNotes.find { it.id == schedule.sermonId }
                // The click handler is remembered with sermon and onSermonClick as keys. It is
                // rebuilt only when the looked-up note or the callback changes, not on every
                // recomposition.
                SemeadorCard(modifier = Modifier.fillMaxWidth().clickable(onClick = remember(sermon, onSermonClick) { OpenSermonAction(sermon, onSermonClick) })) {
                    Column(modifier = Modifier.padding(MaterialTheme.spacing.normal)) {
                        Text(sermon?.title ?: "Sermão", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                        // scheduledDate is read as epoch milliseconds. A new formatter is built on
                        // each recomposition and uses the device's default time zone, so the same
                        // instant can show a different hour on another device.
                        Text(
                            SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.forLanguageTag("pt-BR")).format(Date(schedule.scheduledDate)),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // Null values are dropped first, then blank ones. Each remaining value
                        // gets its own line, so with both blank the card shows only the title and
                        // the date.
                        listOfNotNull(schedule.serviceType, schedule.location).filter { it.isNotBlank() }.forEach {
                            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }

            SectionTitle("Plano de leitura")
            // This is a copy for the same smart-cast reason as schedule above.
            val p = progress
            if (p == null) {
                EmptyText("Nenhum plano de leitura ativo.")
                // With no active plan, this button is the only way to the plans screen from home.
                // Otherwise the whole plan card is the link.
                TextButton(onClick = onOpenPlans) { Text("Escolher um plano") }
            } else {
                SemeadorCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenPlans)) {
                    Column(modifier = Modifier.padding(MaterialTheme.spacing.normal)) {
                        Text(p.planName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                        // percentage is on a 0–100 scale, while the indicator wants 0–1. For
                        // example, 37.5 gives 0.375, and 120 is clamped to 1.0.
                        LinearProgressIndicator(progress = { (p.percentage / 100f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
                        Spacer(modifier = Modifier.height(4.dp))
                        // toInt truncates, so 37.9 is shown as "37%" while the bar shows 0.379.
                        Text("${p.completedUnits} de ${p.totalUnits} capítulos • ${p.percentage.toInt()}%", style = MaterialTheme.typography.labelSmall)
                        Text(
                            p.statusMessage,
                            color = if (p.isBehindSchedule) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // The daily reading card is nested in the plan branch, so it needs both an active
                // plan and a non-null daily value.
                daily?.let { d ->
                    SemeadorCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenReader)) {
                        Row(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.normal), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text("Leitura de hoje", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                                Text("${d.chaptersReadToday} de ${d.dailyGoal} capítulos", style = MaterialTheme.typography.labelMedium)
                            }
                            // The badge appears only when the goal is met. Otherwise the row holds
                            // just the text column.
                            if (d.isGoalMet) {
                                Surface(
                                    shape = MaterialTheme.shapes.small,
                                    color = MaterialTheme.colorScheme.tertiaryContainer,
                                    content = ComposableSingletonsHomeScreen.goalMetLabel,
                                )
                            }
                        }
                    }
                }
            }

            SectionTitle("Sermões recentes")
            // An empty recent list shows a create button rather than an EmptyText, unlike the
            // other sections.
            if (notes.isEmpty()) {
                Button(onClick = onCreateSermon, content = ComposableSingletonsHomeScreen.createFirstSermonButtonContent)
            } else {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)) {
                    // No key is given, so notes are identified by position; a note's item state
                    // moves with its slot when the list reorders.
                    items(notes.size, contentType = NoteItemsContentType(NoteItemsNullKey, notes)) { i ->
                        NoteItemsContent(notes, onSermonClick)(this, i)
                    }
                }
            }

            SectionTitle("Séries")
            if (series.isEmpty()) {
                EmptyText("Nenhuma série criada.")
            } else {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)) {
                    // Series are keyed by id, so each card keeps its identity across reorders.
                    // LazyRow rejects a key used twice, so ids must be unique within the list.
                    items(
                        series.size,
                        key = SeriesItemsKey({ it.id }, series),
                        contentType = SeriesItemsContentType(SeriesItemsNullKey, series),
                    ) { i -> SeriesItemsContent(series, onSeriesClick, seriesSermonCountsState)(this, i) }
                }
            }
        }
    }
}

/**
 * This gives every section heading the same bold titleMedium style.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}

/**
 * This is the muted body text used for every empty section.
 */
@Composable
private fun EmptyText(text: String) {
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}
