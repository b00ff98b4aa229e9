/*
 * Drives the real Screen1 under Robolectric through the same bridge object the page calls, and
 * checks each job by three results: the files left in the recordings folder, the bytes that reach
 * the shadow speaker and the scripts sent back to the page. PageShadow stands in for the WebView
 * shadow and keeps every evaluated script in order; a test clears that list just before the step
 * it checks. The microphone is fed from a byte array through ShadowAudioRecord, and
 * ShadowAudioTrack data listeners watch playback writes or hold them. Background threads are
 * waited for by idling the main looper in a polling loop with a ten-second limit.
 */
package com.torlatra.EVP_Recorder

import android.Manifest
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowWebView

/** Keeps every script that the app sends to the page, in order. */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The script is stored before the base shadow handles it, so its normal behaviour is kept.
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}

/** Each job as the page starts it, through the bridge of the real Screen1. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageShadow::class])
class RecorderJobsTest {
    /**
     * The script sent for silence: 128 zero samples.
     */
    private val flat = "window.updateAudioData(new Int16Array(128).fill(0));"
    /**
     * The fixed start of a script whose samples follow as base64, so scripts carrying audio can be
     * found with startsWith.
     */
    private val wave = "window.updateAudioData(new Int16Array(Uint8Array.from(atob('"
    private lateinit var activity: Screen1
    private lateinit var bridge: Screen1.WebAppInterface
    private lateinit var page: PageShadow
    private val dir get() = File(activity.filesDir, "EVP_Recordings")

    @Before fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = Robolectric.buildActivity(Screen1::class.java).setup().get()
        // Because of @Config, the WebView's shadow is a PageShadow.
        page = Shadow.extract(activity.webView)
        // The bridge is the object Screen1 registered on the WebView under the name
        // AndroidInterface.
        bridge = page.getJavascriptInterface("AndroidInterface") as Screen1.WebAppInterface
    }

    /** Runs what the app posted to the UI thread until [done] holds, and returns the page's scripts. */
    private fun until(done: () -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the tasks that background threads posted to the main thread, which is where the
            // scripts reach the page.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return page.scripts
            // The test fails once ten seconds pass before done holds.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The short sleep gives the recording and playback threads time to make progress
            // between checks.
            Thread.sleep(5)
        }
    }

    /** Feeds [pcm] through the microphone, then presses REC and STOP; returns the saved take. */
    private fun record(pcm: ByteArray): File {
        val mic = ByteBuffer.wrap(pcm)
        val source = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Returns at most what is left, and 0 once the array is used up.
                val n = minOf(size, mic.remaining())
                mic.get(data, offset, n)
                return n
            }
        }
        ShadowAudioRecord.setSourceProvider { source }
        page.scripts.clear()
        bridge.onRecord()
        // This is the ceiling of pcm.size divided by the buffer size, because each read is
        // expected to send one wave script. For example, with a buffer of 1024 bytes, 3000 bytes
        // give (3000 + 1023) / 1024 = 3 reads.
        val reads = (pcm.size + activity.bufferSize - 1) / activity.bufferSize
        // Waits until every byte has been captured and every read has reached the page, so STOP
        // saves the whole take.
        until { activity.recordingBuffer.size() == pcm.size && page.scripts.count { it.startsWith(wave) } == reads }
        bridge.onStop()
        // single() fails unless the folder holds exactly one file.
        return dir.listFiles()!!.single()
    }

    private fun pcm(size: Int) = ByteArray(size) { (it * 7).toByte() }

    /** Records [pcm] and presses PLAY; returns once the first write reached the speaker, where each write waits for [goOn]. */
    private fun playHeldAtFirstWrite(pcm: ByteArray, goOn: CountDownLatch, onWrite: (AudioTrack, ByteArray) -> Unit) {
        record(pcm)
        val firstWrite = CountDownLatch(1)
        // The listener runs on the writing thread and blocks it on goOn, so playback stays held at
        // its first write until the test releases it.
        ShadowAudioTrack.addAudioDataListener { track, data, _ -> onWrite(track, data); firstWrite.countDown(); goOn.await() }
        bridge.onPlay()
        assertTrue(firstWrite.await(10, TimeUnit.SECONDS))
    }

    /** A header-only take saved in the recordings folder. */
    private fun take(name: String) = File(dir.apply { mkdirs() }, name).writeBytes(ByteArray(44))

    @Test fun recordAndStopSaveTheTakeAsWav() {
        val pcm = pcm(3000)
        val file = record(pcm)

        // The name is EVP_REC_, then eight digits, an underscore, six digits and .wav.
        assertTrue(file.name.matches(Regex("EVP_REC_\\d{8}_\\d{6}\\.wav")))
        val bytes = file.readBytes()
        val header = ByteBuffer.wrap(bytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(bytes, 0, 4))
        // The RIFF size counts the 36 header bytes after this field plus the data: 3000 + 36 =
        // 3036.
        assertEquals(pcm.size + 36, header.getInt(4))
        assertEquals("WAVEfmt ", String(bytes, 8, 8))
        assertEquals(16, header.getInt(16))
        assertEquals(1, header.getShort(20).toInt())
        assertEquals(1, header.getShort(22).toInt())
        assertEquals(44100, header.getInt(24))
        // The byte rate is 44100 Hz × 1 channel × 2 bytes = 88200.
        assertEquals(88200, header.getInt(28))
        assertEquals(2, header.getShort(32).toInt())
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", String(bytes, 36, 4))
        assertEquals(pcm.size, header.getInt(40))
        assertArrayEquals(pcm, bytes.copyOfRange(44, bytes.size))

        // With a condition that always holds, the main looper is idled once and the scripts are
        // returned.
        val scripts = until { true }
        val first = Base64.getEncoder().encodeToString(pcm.copyOf(256))
        // The second script carries the first 256 bytes of the take.
        assertEquals("$wave$first'), c => c.charCodeAt(0)).buffer));", scripts[1])
        // Saving ends by naming the new take on the page and then sending silence.
        assertEquals(listOf("setLoadedFile('${file.name}');", flat), scripts.takeLast(2))
    }

    @Test fun playSendsTheSamplesToTheSpeakerAndEndsWithHandleStop() {
        val pcm = pcm(5000)
        record(pcm)
        val played = ByteArrayOutputStream()
        // Writes arrive on the playback thread, so both writing and reading lock on the stream.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> synchronized(played) { played.write(data) } }
        page.scripts.clear()
        bridge.onPlay()
        val scripts = until { "handleStop();" in page.scripts }
        assertArrayEquals(pcm, synchronized(played) { played.toByteArray() })
        assertTrue(scripts.first().startsWith(wave))
        // Playback ends with silence and then handleStop.
        assertEquals(listOf(flat, "handleStop();"), scripts.takeLast(2))
    }

    @Test fun playAgainWhilePlayingPlaysTheWholeTakeOnItsOwnTrack() {
        val pcm = pcm(20000)
        val played = LinkedHashMap<AudioTrack, ByteArrayOutputStream>()
        val goOn = CountDownLatch(1)
        // The first take goes on only once the second track has been written to.
        playHeldAtFirstWrite(pcm, goOn) { track, data ->
            synchronized(played) { played.getOrPut(track) { ByteArrayOutputStream() }.write(data); if (played.size == 2) goOn.countDown() }
        }
        page.scripts.clear()
        bridge.onPlay()
        val scripts = until { "handleStop();" in page.scripts }
        synchronized(played) {
            assertEquals(2, played.size)
            assertArrayEquals(pcm, played.values.last().toByteArray())
        }
        // The scripts were cleared after the first play began, so only one handleStop follows the
        // second PLAY.
        assertEquals(1, scripts.count { it == "handleStop();" })
    }

    @Test fun stopWhilePlayingStopsAndPlayWhileRecordingIsIgnored() {
        val pcm = pcm(20000)
        val written = AtomicInteger()
        val goOn = CountDownLatch(1)
        playHeldAtFirstWrite(pcm, goOn) { _, data -> written.addAndGet(data.size) }
        // join returns only after onStop has returned, so the stop is in place before the held
        // write is released.
        thread { bridge.onStop() }.join()
        goOn.countDown()
        until { "handleStop();" in page.scripts }
        // Fewer bytes than the take reached the speaker, which shows playback ended early.
        assertTrue(written.get() < pcm.size)

        written.set(0)
        page.scripts.clear()
        bridge.onRecord()
        // PLAY is pressed while recording is running.
        bridge.onPlay()
        Thread.sleep(100)
        assertEquals(0, written.get())
        assertFalse("handleStop();" in until { true })
        // Ends the recording started above.
        bridge.onStop()
    }

    @Test fun shareOffersTheLoadedTakeThroughTheProvider() {
        // With no take loaded, sharing starts nothing.
        bridge.onShare()
        assertNull(shadowOf(activity).nextStartedActivity)

        val file = record(pcm(100))
        bridge.onShare()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Export Recording", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("audio/wav", send.type)
        // The receiving app gets read access to the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.torlatra.EVP_Recorder.provider", uri.authority)
        assertTrue(uri.path!!.endsWith(file.name))
    }

    /**
     * Only regular files ending in .wav are listed, so the text file and the folder named
     * folder.wav are both left out.
     */
    @Test fun filesListsTheSavedTakesOnly() {
        take("a.wav")
        File(dir, "notes.txt").writeText("x")
        File(dir, "folder.wav").mkdir()
        bridge.onOpenFileManager()
        assertEquals(listOf("showFileList(['a.wav']);"), until { true })
    }

    @Test fun loadSelectsAnExistingTakeOnly() {
        take("a.wav")
        bridge.onLoadFile("a.wav")
        // A name with no file behind it sends no script and leaves the earlier selection in place.
        bridge.onLoadFile("missing.wav")
        assertEquals(listOf("setLoadedFile('a.wav');"), until { true })
        // a.wav is still the loaded take: it plays.
        bridge.onPlay()
        until { "handleStop();" in page.scripts }
    }

    @Test fun deleteRemovesTheTakeAndClearsItWhenLoaded() {
        take("a.wav")
        take("b.wav")
        bridge.onLoadFile("a.wav")
        page.scripts.clear()
        // Deleting a take that is not loaded only refreshes the list.
        bridge.onDeleteFile("b.wav")
        assertEquals(listOf("showFileList(['a.wav']);"), until { true })
        page.scripts.clear()
        bridge.onDeleteFile("a.wav")
        assertFalse(File(dir, "a.wav").exists())
        // Deleting the loaded take resets the label to STBY before the list is refreshed.
        assertEquals(listOf("setLoadedFile('STBY');", "showFileList([]);"), until { true })
    }
}
