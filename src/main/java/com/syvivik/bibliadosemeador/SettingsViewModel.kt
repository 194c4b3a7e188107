/*
 * Keeps the app's reader settings and module choices as observable state for the UI, mirroring
 * values stored by SettingsManager. Every flow starts from the stored value, and each update
 * method writes to SettingsManager first and then to its flow, so storage and UI stay in step.
 * refreshAvailableModules syncs the module catalog and lists the installed commentaries, Bibles
 * and subtitles on the IO dispatcher. It builds the cross-reference list from the catalog, then
 * replaces any stored selection that no longer matches an available module with the first entry in
 * its list. It runs at construction, after a module is toggled, and after the MySword search
 * setting changes.
 */
package com.syvivik.bibliadosemeador

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val settingsManager: SettingsManager,
    private val application: Application
) : ViewModel() {

    /**
     * Each manager is built with the Application rather than an Activity context, so it can
     * outlive configuration changes along with this ViewModel.
     */
    private val moduleManager = ModuleManager(application)
    private val commentaryManager = CommentaryManager(application)
    private val subtitleManager = SubtitleManager(application)
    private val bibleManager = BibleManager(application)

    /**
     * Shared directly from ModuleManager; refreshAvailableModules reads only its current value, so
     * later catalog changes are not picked up until the next refresh.
     */
    val catalog = moduleManager.catalog // Already StateFlow<List<ModuleItem>>
    
    private val _availableCommentaries = MutableStateFlow<List<Commentary>>(emptyList())
    val availableCommentaries: StateFlow<List<Commentary>> = _availableCommentaries

    private val _availableBibles = MutableStateFlow<List<BibleVersion>>(emptyList())
    val availableBibles: StateFlow<List<BibleVersion>> = _availableBibles

    private val _availableCrossRefs = MutableStateFlow<List<ModuleItem>>(emptyList())
    val availableCrossRefs: StateFlow<List<ModuleItem>> = _availableCrossRefs

    private val _availableSubtitles = MutableStateFlow<List<com.syvivik.bibliadosemeador.SubtitleModule>>(emptyList())
    val availableSubtitles: StateFlow<List<com.syvivik.bibliadosemeador.SubtitleModule>> = _availableSubtitles
    
    /**
     * Seeded once from storage; later changes made to SettingsManager outside this class are not
     * reflected here.
     */
    private val _fontSize = MutableStateFlow(settingsManager.fontSize)
    val fontSize: StateFlow<Float> = _fontSize

    private val _lineHeight = MutableStateFlow(settingsManager.lineHeight)
    val lineHeight: StateFlow<Float> = _lineHeight
    
    private val _themeMode = MutableStateFlow(settingsManager.themeMode)
    val themeMode: StateFlow<ThemeMode> = _themeMode

    private val _bibleVersion = MutableStateFlow(settingsManager.bibleVersion)
    val bibleVersion: StateFlow<String> = _bibleVersion

    private val _selectedCommentary = MutableStateFlow(settingsManager.selectedCommentary)
    val selectedCommentary: StateFlow<String> = _selectedCommentary

    private val _selectedCrossRefFile = MutableStateFlow(settingsManager.selectedCrossRefFile)
    val selectedCrossRefFile: StateFlow<String> = _selectedCrossRefFile

    private val _selectedSubtitlesFile = MutableStateFlow(settingsManager.selectedSubtitlesFile)
    val selectedSubtitlesFile: StateFlow<String> = _selectedSubtitlesFile

    private val _lastBookId = MutableStateFlow(settingsManager.lastBookId)
    val lastBookId: StateFlow<Int> = _lastBookId

    private val _lastChapter = MutableStateFlow(settingsManager.lastChapter)
    val lastChapter: StateFlow<Int> = _lastChapter

    private val _disabledModules = MutableStateFlow(settingsManager.disabledModules)
    val disabledModules: StateFlow<Set<String>> = _disabledModules

    private val _isSearchMySwordEnabled = MutableStateFlow(settingsManager.isSearchMySwordEnabled)
    val isSearchMySwordEnabled: StateFlow<Boolean> = _isSearchMySwordEnabled

    private val _preachingShowTimer = MutableStateFlow(settingsManager.preachingShowTimer)
    val preachingShowTimer: StateFlow<Boolean> = _preachingShowTimer

    private val _preachingShowRecorder = MutableStateFlow(settingsManager.preachingShowRecorder)
    val preachingShowRecorder: StateFlow<Boolean> = _preachingShowRecorder

    init {
        // The outer launch only starts refreshAvailableModules, which starts its own IO coroutine
        // and returns at once.
        viewModelScope.launch {
            refreshAvailableModules()
        }
    }

    fun refreshAvailableModules() {
        // All discovery and file checks below run off the main thread; the StateFlow values are
        // assigned from this background coroutine.
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // Sync the local catalog before building the module lists
            moduleManager.syncCatalog(false)

            // Discover installed modules
            val allCommentaries = commentaryManager.listAvailableCommentaries()
            _availableCommentaries.value = allCommentaries
            
            val allBibles = bibleManager.listAvailableBibles()
            _availableBibles.value = allBibles
            
            val allSubtitles = subtitleManager.listAvailableModules()
            _availableSubtitles.value = allSubtitles
            
            // Read from SettingsManager rather than _disabledModules; toggleModuleState writes
            // storage before calling this, so the new set is already visible.
            val disabled = settingsManager.disabledModules
            val currentCatalog = moduleManager.catalog.value
            
            // Cross-references: Find items marked as crossreference and downloaded, but not disabled.
            val allCrossRefs = currentCatalog
                .filter { 
                    // An entry is kept only if all three checks pass, e.g. a downloaded
                    // "crossreference" item whose fileName is in the disabled set is dropped.
                    it.type == "crossreference" && 
                    !disabled.contains(it.fileName) && 
                    moduleManager.isDownloaded(it) 
                }
                .sortedBy { it.abbreviation }
            
            _availableCrossRefs.value = allCrossRefs

            // Selection fallback logic: ensure we have valid selections for enabled modules
            
            // 1. Bible Fallback
            if (allBibles.isNotEmpty() && allBibles.none { it.id == settingsManager.bibleVersion || it.fileName == settingsManager.bibleVersion }) {
                // A stored value counts as valid if it equals either the id or the fileName of an
                // installed Bible; otherwise the first Bible's id becomes the selection. If no
                // Bibles are installed, the stored value is left unchanged.
                val firstId = allBibles.first().id
                settingsManager.bibleVersion = firstId
                _bibleVersion.value = firstId
            }

            // 2. Commentary Fallback
            if (allCommentaries.isNotEmpty() && allCommentaries.none { it.fileName == settingsManager.selectedCommentary }) {
                // Commentaries are matched by fileName only; an empty list leaves the selection as
                // it was.
                val firstFileName = allCommentaries.first().fileName
                settingsManager.selectedCommentary = firstFileName
                _selectedCommentary.value = firstFileName
            }

            // 3. Cross-Ref Fallback
            if (allCrossRefs.isNotEmpty() && allCrossRefs.none { it.fileName == settingsManager.selectedCrossRefFile }) {
                // allCrossRefs already excludes disabled modules, so disabling the selected
                // cross-reference moves the selection to the first remaining one. If none remain,
                // the disabled file name stays selected.
                val firstFileName = allCrossRefs.first().fileName
                settingsManager.selectedCrossRefFile = firstFileName
                _selectedCrossRefFile.value = firstFileName
            }

            // 4. Subtitles Fallback
            if (allSubtitles.isNotEmpty() && allSubtitles.none { it.fileName == settingsManager.selectedSubtitlesFile }) {
                val firstFileName = allSubtitles.first().fileName
                settingsManager.selectedSubtitlesFile = firstFileName
                _selectedSubtitlesFile.value = firstFileName
            }
        }
    }

    fun toggleModuleState(fileName: String) {
        // Flips membership: with {"a.mybible"}, toggling "a.mybible" gives an empty set, and
        // toggling "b.mybible" gives {"a.mybible", "b.mybible"}.
        val current = settingsManager.disabledModules.toMutableSet()
        if (current.contains(fileName)) current.remove(fileName) else current.add(fileName)
        val newSet = current.toSet()
        settingsManager.disabledModules = newSet
        _disabledModules.value = newSet
        // Rebuilds the lists so the cross-reference list and its fallback selection follow the new
        // disabled set.
        refreshAvailableModules()
    }

    fun updateFontSize(size: Float) {
        settingsManager.fontSize = size
        _fontSize.value = size
    }

    fun updateLineHeight(height: Float) {
        settingsManager.lineHeight = height
        _lineHeight.value = height
    }
    
    fun updateThemeMode(mode: ThemeMode) {
        settingsManager.themeMode = mode
        _themeMode.value = mode
    }

    /**
     * The value is not checked here; if it matches no installed Bible, the next refresh replaces
     * it with the first one.
     */
    fun updateBibleVersion(version: String) {
        settingsManager.bibleVersion = version
        _bibleVersion.value = version
    }

    fun updateCommentaryFile(fileName: String) {
        settingsManager.selectedCommentary = fileName
        _selectedCommentary.value = fileName
    }

    fun updateCrossRefFile(fileName: String) {
        settingsManager.selectedCrossRefFile = fileName
        _selectedCrossRefFile.value = fileName
    }

    fun updateSubtitlesFile(fileName: String) {
        settingsManager.selectedSubtitlesFile = fileName
        _selectedSubtitlesFile.value = fileName
    }

    /**
     * Book and chapter are stored and published together, so observers of both flows see one
     * position.
     */
    fun updateLastPosition(bookId: Int, chapter: Int) {
        settingsManager.lastBookId = bookId
        settingsManager.lastChapter = chapter
        _lastBookId.value = bookId
        _lastChapter.value = chapter
    }

    fun updateSearchMySword(enabled: Boolean) {
        settingsManager.isSearchMySwordEnabled = enabled
        _isSearchMySwordEnabled.value = enabled
        // Re-sync the catalog, then rebuild the module lists
        viewModelScope.launch {
            moduleManager.syncCatalog(false)
            refreshAvailableModules()
        }
    }

    fun updatePreachingShowTimer(enabled: Boolean) {
        settingsManager.preachingShowTimer = enabled
        _preachingShowTimer.value = enabled
    }

    fun updatePreachingShowRecorder(enabled: Boolean) {
        settingsManager.preachingShowRecorder = enabled
        _preachingShowRecorder.value = enabled
    }
}
