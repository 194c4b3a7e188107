package com.syvivik.bibliadosemeador

import android.app.Application
import org.robolectric.shadows.ShadowEnvironment

/**
 * The test Application (robolectric.properties): gives the emulated device the shared-storage
 * volume a phone has, which Environment.isExternalStorageManager() reads.
 */
class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ShadowEnvironment.addExternalDir("sdcard")
    }
}
