package com.syvivik.bibliadosemeador

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.syvivik.bibliadosemeador.timeline.TimelineDatabase
import org.robolectric.shadows.ShadowEnvironment

/**
 * The test Application (robolectric.properties). Robolectric makes a new Application and data
 * folder for every test but keeps static singletons (the app's, and the cached ViewModel factory)
 * between the tests of one run, so they are dropped here; and the emulated device gets the shared-storage volume a phone has,
 * which Environment.isExternalStorageManager() reads.
 */
class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ShadowEnvironment.addExternalDir("sdcard")
        clear(NoteDatabase::class.java, "INSTANCE")
        clear(PreacherResourceRepository::class.java, "INSTANCE")
        clear(TimelineDatabase::class.java, "database")
        // viewModel() builds AndroidViewModels with a factory cached at the first test's Application
        clear(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance")
    }

    private fun clear(owner: Class<*>, field: String) =
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}
