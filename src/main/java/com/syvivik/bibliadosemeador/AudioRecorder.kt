package com.syvivik.bibliadosemeador

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * Grava o áudio do microfone em um arquivo .m4a (MPEG-4/AAC) durante a pregação.
 */
class AudioRecorder(private val context: Context) {

    private var recorder: MediaRecorder? = null

    fun start(outputFile: File) {
        val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioEncodingBitRate(128000)
            r.setAudioSamplingRate(44100)
            r.setOutputFile(outputFile.absolutePath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            // A recorder that failed to start is released before the error reaches the caller.
            r.release()
            throw e
        }
        recorder = r
    }

    fun pause() { recorder?.pause() }

    fun resume() { recorder?.resume() }

    fun stop() {
        val r = recorder ?: return
        recorder = null
        // MediaRecorder.stop throws when no audio was captured yet; the recorder is released anyway.
        try { r.stop() } catch (e: RuntimeException) { e.printStackTrace() } finally { r.release() }
    }
}
