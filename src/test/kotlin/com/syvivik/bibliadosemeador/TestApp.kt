package com.syvivik.bibliadosemeador

import android.app.Application
import com.syvivik.bibliadosemeador.timeline.TimelineDatabase
import org.robolectric.shadows.ShadowEnvironment

/**
 * The test Application (robolectric.properties). Robolectric makes a new Application and data
 * folder for every test but keeps the app's static singletons between the tests of one run, so
 * they are dropped here; and the emulated device gets the shared-storage volume a phone has,
 * which Environment.isExternalStorageManager() reads.
 */
class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ShadowEnvironment.addExternalDir("sdcard")
        clear(NoteDatabase::class.java, "INSTANCE")
        clear(PreacherResourceRepository::class.java, "INSTANCE")
        clear(TimelineDatabase::class.java, "database")
    }

    private fun clear(owner: Class<*>, field: String) =
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}
