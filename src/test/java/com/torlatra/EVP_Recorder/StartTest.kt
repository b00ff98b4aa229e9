/*
 * Checks Screen1's start-up under Robolectric in two cases. When the microphone is granted, it
 * loads the bundled page, registers the AndroidInterface bridge and creates an AudioRecord. When
 * it is not granted, it asks for RECORD_AUDIO alone, creates no recorder, and REC followed by STOP
 * saves nothing.
 */
package com.torlatra.EVP_Recorder

import android.Manifest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun grantedLoadsThePageAndSetsUpTheRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(Screen1::class.java).setup().get()
        val web = shadowOf(activity.webView)
        assertEquals("file:///android_asset/index.html", web.lastLoadedUrl)
        assertNotNull(web.getJavascriptInterface("AndroidInterface"))
        assertNotNull(activity.audioRecord)
    }

    @Test fun deniedAsksForTheMicrophoneAndRecordsNothing() {
        // No permission is granted in this test.
        val activity = Robolectric.buildActivity(Screen1::class.java).setup().get()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertNull(activity.audioRecord)
        val bridge = shadowOf(activity.webView).getJavascriptInterface("AndroidInterface") as Screen1.WebAppInterface
        bridge.onRecord()
        bridge.onStop()
        // list() returns null when the folder was never created, and isNullOrEmpty accepts that as
        // well as an empty folder.
        assertTrue(File(activity.filesDir, "EVP_Recordings").list().isNullOrEmpty())
    }
}
