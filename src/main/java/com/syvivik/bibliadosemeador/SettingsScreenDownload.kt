/*
 * Starts the APK download and install for an update; passing anything other than
 * UpdateResult.Available makes the cast throw ClassCastException.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import com.syvivik.bibliadosemeador.update.ApkUpdater
import com.syvivik.bibliadosemeador.update.UpdateResult

internal suspend fun downloadUpdate(context: Context, updateInfo: UpdateResult) {
    val updater = ApkUpdater(context)
    updater.downloadAndInstall(
        (updateInfo as UpdateResult.Available).downloadUrl,
        updateInfo.newVersion,
        updateInfo.assetId
    )
}
