/*
 * Starts Screen1 once under Robolectric with the microphone already granted, then prints the page
 * it loaded and its recorder state as a quick smoke run.
 */
package com.torlatra.EVP_Recorder

import android.Manifest
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app in its host, Robolectric: the real Screen1 with the microphone granted (README). */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test fun start() {
        // The permission is granted before the activity is built, so Screen1 finds it granted when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = Robolectric.buildActivity(Screen1::class.java).setup().get()
        // Runs whatever start-up work Screen1 posted to the main thread, so the page load has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The recorder state prints as null when Screen1 has no AudioRecord.
        println("Screen1 started: ${shadowOf(screen.webView).lastLoadedUrl}, recorder ${screen.audioRecord?.state}")
    }
}
