/*
 * Binds to PreachingService and publishes the bound instance and the bound flag as state flows.
 * The recording and preaching calls are forwarded to that instance, so bindService should come
 * before startPreaching, whose coroutine waits for a non-null service. onCleared unbinds, so the
 * binding lasts only as long as this view model.
 */
package com.syvivik.bibliadosemeador

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PreachingModeViewModel(application: Application) : AndroidViewModel(application) {

    private val _service = MutableStateFlow<PreachingService?>(null)
    val service: StateFlow<PreachingService?> = _service

    private val _isBound = MutableStateFlow(false)
    val isBound: StateFlow<Boolean> = _isBound

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast throws if the binder is null or of another type.
            val binder = service as PreachingService.LocalBinder
            this@PreachingModeViewModel._service.value = binder.getService()
            this@PreachingModeViewModel._isBound.value = true
        }

        // Only clears the published state; bindRequested stays true, so a later unbindService
        // still releases the binding.
        override fun onServiceDisconnected(name: ComponentName?) {
            this@PreachingModeViewModel._service.value = null
            this@PreachingModeViewModel._isBound.value = false
        }
    }

    // True from a successful bindService call until unbindService, even before the connection
    // arrives or after the service is lost.
    private var bindRequested = false

    fun bindService() {
        val intent = Intent(getApplication(), PreachingService::class.java)
        // A false result means no binding was made, and unbindService then does nothing.
        bindRequested = getApplication<Application>().bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun unbindService() {
        if (bindRequested) {
            getApplication<Application>().unbindService(connection)
            bindRequested = false
            // The framework does not call onServiceDisconnected after an explicit unbind, so the
            // state is cleared here.
            _isBound.value = false
            _service.value = null
        }
    }

    /**
     * If bindService was never called or failed, the launched coroutine stays suspended until
     * viewModelScope is cancelled, and startPreaching is never forwarded.
     */
    fun startPreaching(noteId: String) {
        val intent = Intent(getApplication(), PreachingService::class.java)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getApplication<Application>().startForegroundService(intent)
        } else {
            getApplication<Application>().startService(intent)
        }
        // Waits for the bind to complete, so the service's startForeground always follows.
        viewModelScope.launch { service.filterNotNull().first().startPreaching(noteId) }
    }

    /**
     * Safe calls: while no service is bound, these four calls do nothing.
     */
    fun startRecording() { _service.value?.startRecording() }
    fun pauseRecording() { _service.value?.pauseRecording() }
    fun resumeRecording() { _service.value?.resumeRecording() }
    fun stopRecording() { _service.value?.stopRecording() }
    
    fun stopPreaching() {
        _service.value?.stopPreaching()
        val intent = Intent(getApplication(), PreachingService::class.java)
        // While the BIND_AUTO_CREATE binding is held, stopService alone does not destroy the
        // service; it ends only once unbound as well.
        getApplication<Application>().stopService(intent)
    }

    override fun onCleared() {
        super.onCleared()
        unbindService()
    }
}
