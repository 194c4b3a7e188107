/*
 * Collects every setting flow from SettingsViewModel and draws them in one vertically scrolling
 * column: two sliders, a row of theme chips and four module dropdowns. The sliders snap their raw
 * position to clean values before calling the update functions, so only rounded numbers reach the
 * view model. Each dropdown gets (value, label) pairs built from a module list, and its field text
 * is the label of the matching module, falling back to the raw stored string when no module
 * matches. SettingsModuleDropdown keeps only its own open or closed flag; which option is selected
 * lives entirely in the view model.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Body of the appearance/settings sheet: font size, line spacing, theme and the modules in use
 * (translation, commentary, cross references, subtitles). Every change goes straight to the
 * SettingsViewModel, so the screens reading it follow at once.
 */
@Composable
fun SettingsContent(settingsViewModel: SettingsViewModel) {
    // Each flow is collected separately, and a change in any one of them recomposes this whole
    // column.
    val fontSize by settingsViewModel.fontSize.collectAsState()
    val lineHeight by settingsViewModel.lineHeight.collectAsState()
    val themeMode by settingsViewModel.themeMode.collectAsState()
    val bibleVersion by settingsViewModel.bibleVersion.collectAsState()
    val selectedCommentary by settingsViewModel.selectedCommentary.collectAsState()
    val selectedCrossRefFile by settingsViewModel.selectedCrossRefFile.collectAsState()
    val selectedSubtitlesFile by settingsViewModel.selectedSubtitlesFile.collectAsState()
    val availableBibles by settingsViewModel.availableBibles.collectAsState()
    val availableCommentaries by settingsViewModel.availableCommentaries.collectAsState()
    val availableCrossRefs by settingsViewModel.availableCrossRefs.collectAsState()
    val availableSubtitles by settingsViewModel.availableSubtitles.collectAsState()

    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
            .padding(bottom = 48.dp)
    ) {
        Text("Aparência", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))

        // The label shows the rounded value, so a stored 16.0 reads "16".
        Text("Tamanho da fonte: ${fontSize.roundToInt()}", style = MaterialTheme.typography.labelLarge)
        // The range 12 to 32 spans 20 intervals, and `steps = 19` adds 19 inner stops, giving 21
        // positions one unit apart. The callback also rounds, so a drag value of 17.6 is stored as
        // 18f.
        Slider(
            value = fontSize,
            onValueChange = { settingsViewModel.updateFontSize(it.roundToInt().toFloat()) },
            valueRange = 12f..32f,
            steps = 19
        )

        // Locale.ROOT always formats with a dot, so 1.5 shows as "1.5" even where the device
        // locale would print "1,5".
        Text("Espaçamento entre linhas: ${String.format(Locale.ROOT, "%.1f", lineHeight)}", style = MaterialTheme.typography.labelLarge)
        // From 1.0 to 2.5 there are 15 intervals, and `steps = 14` makes them 0.1 apart. The
        // callback rounds to one decimal to drop float noise: 1.3499 becomes 13.499, rounds to 13,
        // and is stored as 1.3.
        Slider(
            value = lineHeight,
            onValueChange = { settingsViewModel.updateLineHeight((it * 10).roundToInt() / 10f) },
            valueRange = 1f..2.5f,
            steps = 14
        )

        Text("Tema", style = MaterialTheme.typography.labelLarge)
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // There is one chip per ThemeMode entry, in declaration order, and only the entry
            // equal to `themeMode` is drawn as selected. A new enum entry gets a chip
            // automatically but needs a label in `themeModeLabel`.
            ThemeMode.entries.forEach { mode ->
                FilterChip(
                    selected = themeMode == mode,
                    onClick = { settingsViewModel.updateThemeMode(mode) },
                    label = { Text(themeModeLabel(mode)) }
                )
            }
        }
        // In the translation dropdown that follows, each option's value is the module id, so after
        // a pick `bibleVersion` holds an id. Its label joins abbreviation and title with " - ",
        // dropping empty parts and duplicates: ("ARC", "Almeida") gives "ARC - Almeida", ("ARC",
        // "ARC") gives "ARC", and ("", "Almeida") gives "Almeida".
        Spacer(Modifier.height(16.dp))

        // The saved version may be an id or a file name, as in SettingsViewModel's fallback.
        SettingsModuleDropdown(
            label = SettingsScreenSingletons.translationLabel,
            selectedText = availableBibles.find { it.id == bibleVersion || it.fileName == bibleVersion }
                ?.let { it.abbreviation.ifEmpty { it.title } } ?: bibleVersion,
            options = availableBibles.map { it.id to listOf(it.abbreviation, it.title).filter(String::isNotEmpty).distinct().joinToString(" - ") },
            emptyText = null,
            onSelect = { settingsViewModel.updateBibleVersion(it) }
        )
        // Commentaries are matched and selected by file name. An option's label falls back to the
        // abbreviation when the title is empty. With `emptyText` null, an empty module list opens
        // an empty menu.
        SettingsModuleDropdown(
            label = SettingsScreenSingletons.commentaryLabel,
            selectedText = availableCommentaries.find { it.fileName == selectedCommentary }?.title ?: selectedCommentary,
            options = availableCommentaries.map { it.fileName to it.title.ifEmpty { it.abbreviation } },
            emptyText = null,
            onSelect = { settingsViewModel.updateCommentaryFile(it) }
        )
        // Unlike the two dropdowns above, this one passes an `emptyText`, so with no
        // cross-reference modules the menu shows a single disabled "no module" entry.
        SettingsModuleDropdown(
            label = SettingsScreenSingletons.crossReferencesLabel,
            selectedText = availableCrossRefs.find { it.fileName == selectedCrossRefFile }?.name ?: selectedCrossRefFile,
            options = availableCrossRefs.map { it.fileName to it.name },
            emptyText = SettingsScreenSingletons.noCrossReferencesText,
            onSelect = { settingsViewModel.updateCrossRefFile(it) }
        )
        // An option's label falls back to the file name when its description is empty. Selection
        // is stored by file name.
        SettingsModuleDropdown(
            label = SettingsScreenSingletons.subtitlesLabel,
            selectedText = availableSubtitles.find { it.fileName == selectedSubtitlesFile }?.description ?: selectedSubtitlesFile,
            options = availableSubtitles.map { it.fileName to it.description.ifEmpty { it.fileName } },
            emptyText = SettingsScreenSingletons.noSubtitlesText,
            onSelect = { settingsViewModel.updateSubtitlesFile(it) }
        )
    }
}

/**
 * Because this `when` is an expression over an enum, it must cover every ThemeMode entry, so
 * adding an entry fails to compile until it gets a label here.
 */
private fun themeModeLabel(mode: ThemeMode): String = when (mode) {
    ThemeMode.SYSTEM -> "Sistema"
    ThemeMode.LIGHT -> "Claro"
    ThemeMode.DARK -> "Escuro"
    ThemeMode.PARCHMENT -> "Pergaminho"
    ThemeMode.SEPIA -> "Sépia"
    ThemeMode.CODEX -> "Códex"
}

/**
 * Read-only field with a drop-down of (value, label) options; picking one passes its value to
 * onSelect. With no options the menu shows emptyText, when given.
 */
@Composable
private fun SettingsModuleDropdown(
    label: @Composable () -> Unit,
    selectedText: String,
    options: List<Pair<String, String>>,
    emptyText: (@Composable () -> Unit)?,
    onSelect: (String) -> Unit
) {
    // Each dropdown remembers its own flag at its own call site, so the four menus open and close
    // independently.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
    ) {
        // The field is read-only and ignores typing, so its text changes only through
        // `selectedText` from the caller. Its `menuAnchor` with PrimaryNotEditable makes a tap on
        // it go through `onExpandedChange` to toggle the menu.
        OutlinedTextField(
            value = selectedText,
            onValueChange = {},
            readOnly = true,
            label = label,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
        )
        // ExposedDropdownMenu belongs to the box's scope, so it can only be placed inside
        // ExposedDropdownMenuBox. Dismissing it by tapping outside only closes it.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The placeholder row appears only when there are no options and the caller supplied
            // `emptyText`. It is disabled, so it cannot be picked.
            if (options.isEmpty() && emptyText != null) {
                DropdownMenuItem(text = emptyText, onClick = { expanded = false }, enabled = false)
            }
            // Each Pair is destructured into the value sent to `onSelect` and the text shown;
            // picking an option reports it first and then closes the menu.
            options.forEach { (value, text) ->
                DropdownMenuItem(
                    text = { Text(text) },
                    onClick = {
                        onSelect(value)
                        expanded = false
                    }
                )
            }
        }
    }
}
