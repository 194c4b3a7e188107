package com.syvivik.bibliadosemeador.timeline

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel do módulo da Linha do Tempo.
 * Mantém o estado da UI e carrega os dados através do repositório.
 */
class TimelineViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = TimelineRepository(application)

    private val _timelineContext = MutableStateFlow<ChapterTimelineBundle?>(null)
    val timelineContext: StateFlow<ChapterTimelineBundle?> = _timelineContext.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSheetVisible = MutableStateFlow(false)
    val isSheetVisible: StateFlow<Boolean> = _isSheetVisible.asStateFlow()

    // Estado do modal de detalhes do evento
    private val _selectedEvent = MutableStateFlow<TimelineEvent?>(null)
    val selectedEvent: StateFlow<TimelineEvent?> = _selectedEvent.asStateFlow()

    private var loadJob: Job? = null

    fun loadContext(bookId: Int, chapter: Int) {
        // Cancelling the previous load means an earlier, slower request can't overwrite the
        // context of a later call. Only loads started here are tracked in loadJob.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            try {
                // Normaliza o ID do livro antes da busca.
                val normalizedId = TimelineConstants.normalizeToTimelineBookId(bookId)
                _timelineContext.value = repository.getContextForPassage(normalizedId, chapter)
            } catch (e: Exception) {
                // A load cancelled by a newer one leaves the context to that load.
                if (e is CancellationException) throw e
                Log.e(TAG, "Erro ao carregar contexto para livro $bookId cap $chapter", e)
                // Clearing the context on failure keeps the UI from showing the previous chapter's
                // data as if it belonged to the requested one.
                _timelineContext.value = null
            } finally {
                // A cancelled load leaves the flag to the newer load that replaced it.
                if (isActive) _isLoading.value = false
            }
        }
    }

    fun showSheet() { _isSheetVisible.value = true }
    fun hideSheet() { _isSheetVisible.value = false }

    /**
     * Passing null clears the selection, the same as hideEventDetails.
     */
    fun showEventDetails(event: TimelineEvent?) {
        _selectedEvent.value = event
    }

    /**
     * Navega para um evento que foi selecionado, recarregando o contexto da linha do tempo
     * para o capítulo correspondente.
     */
    fun navigateToEvent(event: TimelineEvent) {
        viewModelScope.launch {
            // Only the first reference is used, and only its fromChapter. Later references and
            // chapters are ignored.
            val reference = event.bibleReferences.firstOrNull() ?: run {
                // Se não houver referência, apenas mostra os detalhes do evento atual.
                _selectedEvent.value = event
                return@launch
            }

            // Converte o nome do livro para o ID numérico
            val targetBookId = TimelineConstants.getBookId(reference.book)
            val firstChapter = reference.fromChapter

            if (targetBookId == null) {
                Log.w(TAG, "Não foi possível mapear o livro '${reference.book}' para um ID válido.")
                _selectedEvent.value = event
                return@launch
            }

            // Verifica se o recarregamento é realmente necessário
            val isEventAlreadyInCurrentContext = _timelineContext.value?.mainEvents?.any { it.id == event.id } == true
            if (isEventAlreadyInCurrentContext) {
                // Já estamos no contexto correto, apenas atualiza o modal de detalhes.
                _selectedEvent.value = event
                return@launch
            }

            // Carrega o novo contexto da linha do tempo para o capítulo do evento.
            _isLoading.value = true
            try {
                // Unlike loadContext, a failure here keeps the previous context, and the event is
                // still selected after the finally block.
                _timelineContext.value = repository.getContextForPassage(targetBookId, firstChapter)
            } catch (e: Exception) {
                Log.e(TAG, "Erro ao navegar para evento ${event.id}", e)
            } finally {
                _isLoading.value = false
            }

            // Após carregar o novo contexto, define o evento como selecionado para exibir o modal.
            _selectedEvent.value = event
        }
    }

    fun hideEventDetails() { _selectedEvent.value = null }

    companion object {
        private const val TAG = "TimelineViewModel"
    }
}
