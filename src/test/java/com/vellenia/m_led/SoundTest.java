/*
 * Drives the music and microphone screens against a fake lamp and reads the F9 frames the app
 * sends it. Music tests insert tracks into MediaStore with matching ShadowMediaPlayer info, bind a
 * real MusicAnalysisService and feed its Visualizer a synthetic waveform through capture. The
 * microphone test feeds ShadowAudioRecord from a queue of amplitudes through hear. Both paths turn
 * a sound level into the byte after F9, and between inputs the main looper is moved on with
 * idleFor. Work on reader threads is awaited by polling with sleep and Host.idle, each loop capped
 * at 500 rounds of 10 ms.
 */
package com.vellenia.m_led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.m_led.ui.activity.MicrophoneActivity;
import com.vellenia.m_led.ui.activity.MusicActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.widgets.SineWaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Music and the microphone make the selected lamp pulse (F9 rhythm frames). */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Application shared by the MediaStore inserts, permission grants and the AudioController
     * singleton.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Lamp lamp;
    /**
     * Service built by music and read by capture and by one test for its mVisualizer field; null
     * until music runs.
     */
    private MusicAnalysisService service;
    /**
     * Home screen built by music, kept so a test can open the music screen again from it.
     */
    private RGBHomeActivity home;

    @Before
    public void setUp() {
        Host.phone();
        lamp = new Lamp("MLED_OLED", "AA:BB:CC:DD:EE:01");
    }

    @Test
    public void musicPlaysTheTracksAndTheLampPulsesToIt() {
        // Names ending .mp3 show without the extension and the <unknown> artist shows as Unknown,
        // as the row asserts show.
        track("Song A.mp3", "Artist A", "Album A", 200000);
        track("Song B.mp3", "Artist B", "Album B", 90000);
        track("Song C", "<unknown>", "Album C", 61000);
        // Storage and record permissions are granted up front, so the screen asks for nothing and
        // starts reading tracks at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ActivityController<MusicActivity> screen = music(R.id.cl_full_color, R.id.cl_music);
        MusicActivity m = screen.get();
        // Tracks are read off the main thread; this waits up to 5 s for the first title to appear.
        for (int i = 0; i < 500 && text(m, R.id.tv_sing).isEmpty(); i++) {
            sleep(10);
            Host.idle();
        }
        RecyclerView list = m.findViewById(R.id.rcv_music_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // 200000 ms shows as 03:20 and 61000 ms as 01:01, in minutes and seconds.
        assertEquals("Song A 03:20 Artist A", row(list, 0));
        assertEquals("Song C 01:01 Unknown", row(list, 2));
        assertEquals("Song A-Artist A", text(m, R.id.tv_sing));
        assertEquals("03:20", text(m, R.id.tv_total_time));
        AudioController player = AudioController.getInstance(app);
        // The first track starts playing by itself once the list is read.
        assertTrue(player.isStartState());
        assertTrue(m.findViewById(R.id.iv_player_or_pause).isSelected());

        // level = RMS x 100 / 128; a rise goes out as it is, a steady or falling level less a growing gain
        capture(64);
        // capture(64) gives RMS 64, so the level is 64 x 100 / 128 = 50, which is 0x32 in the
        // frame.
        assertEquals(Arrays.asList("AAF93200000000000000FF"), lamp.frames("F9"));
        idleFor(50);
        // 50 ms later, with no new capture, the level is sent again one lower, 0x31.
        assertEquals(Arrays.asList("AAF93200000000000000FF", "AAF93100000000000000FF"), lamp.frames("F9"));
        capture(64);
        capture(48);
        capture(128);
        // The rise to 128 goes out unreduced as level 100, 0x64.
        assertEquals(Arrays.asList("AAF92300000000000000FF", "AAF90C00000000000000FF", "AAF96400000000000000FF"),
                lamp.frames("F9").subList(2, 5));
        idleFor(50);
        assertEquals("AAF96300000000000000FF", lamp.last("F9"));

        // 1.2 s of looper time moves the shown position to 00:01.
        idleFor(1200);
        assertEquals("00:01", text(m, R.id.tv_current_time));
        SeekBar bar = m.findViewById(R.id.sb_music_time);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The drag callbacks around setProgress make the screen treat this as a user seek to
        // 150000 ms, shown as 02:30.
        bar.setProgress(150000);
        drag.onStopTrackingTouch(bar);
        assertEquals("02:30", text(m, R.id.tv_current_time));
        idleFor(1500);
        assertEquals("02:31", text(m, R.id.tv_current_time));
        // The bar's maximum is the track length in milliseconds.
        assertEquals(200000, bar.getMax());

        m.findViewById(R.id.iv_player_or_pause).performClick();
        assertTrue(player.isPauseState());
        assertFalse(m.findViewById(R.id.iv_player_or_pause).isSelected());
        // While paused, 2 s of looper time leave the position at 02:31.
        idleFor(2000);
        assertEquals("02:31", text(m, R.id.tv_current_time));
        m.findViewById(R.id.iv_player_or_pause).performClick();
        assertTrue(player.isStartState());
        assertTrue(m.findViewById(R.id.iv_player_or_pause).isSelected());
        idleFor(1000);
        assertEquals("02:32", text(m, R.id.tv_current_time));
        capture(128);
        assertEquals("AAF95500000000000000FF", lamp.last("F9"));

        m.findViewById(R.id.iv_next).performClick();
        // Moving to Song B resets the position to 00:00 and the total to its 90000 ms, 01:30.
        idleFor(500);
        assertEquals("Song B-Artist B", text(m, R.id.tv_sing));
        assertEquals("01:30", text(m, R.id.tv_total_time));
        assertEquals("00:00", text(m, R.id.tv_current_time));
        // Up twice from Song B at index 1 goes to index 0 and then wraps to the last track, index
        // 2.
        m.findViewById(R.id.iv_up).performClick();
        m.findViewById(R.id.iv_up).performClick();
        assertEquals("Song C-Unknown", text(m, R.id.tv_sing));
        assertEquals(2, player.getPlayIndex());
        // Idling lays out the list before the view holder of row 1 is read.
        Host.idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Song B-Artist B", text(m, R.id.tv_sing));
        assertTrue(player.isStartState());

        // Frames are cleared so the check below sees only what leaving the screen sends.
        lamp.frames.clear();
        screen.pause().stop().destroy();
        // Destroying the music screen stops the player and sends exactly one more F9 frame, the
        // one asserted.
        assertFalse(player.isStartState());
        idleFor(500);
        assertEquals(Arrays.asList("AAF90001000000000000FF"), lamp.frames("F9"));

        // the next visit plays the list again from its first track
        home.findViewById(R.id.cl_music).performClick();
        // The player singleton outlives the first screen, so this checks the new screen goes back
        // to track 0 rather than to Song B, where it stopped.
        m = Robolectric.buildActivity(MusicActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Host.idle();
        assertEquals("Song A-Artist A", text(m, R.id.tv_sing));
        assertTrue(player.isStartState());
        capture(64);
        assertEquals("AAF93200000000000000FF", lamp.last("F9"));
    }

    @Test
    public void musicLeftBeforeItsTracksAreReadPlaysNothing() {
        track("Song A.mp3", "Artist A", "Album A", 200000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AudioController player;
        // Holding the lock through destroy means the track reading can only finish after the
        // screen is gone, which is the race under test.
        synchronized (AudioController.class) { // the screen's reader waits for the player until the screen is gone
            music(R.id.cl_full_color, R.id.cl_music).pause().stop().destroy();
            player = AudioController.getInstance(app);
        }
        // Once the lock is released the reader fills the queue; this waits up to 5 s for it, then
        // 100 ms more for anything it might start.
        for (int i = 0; i < 500 && player.getQueue().isEmpty(); i++) {
            sleep(10);
        }
        sleep(100);
        Host.idle();
        assertFalse(player.getQueue().isEmpty());
        // The queue is filled, but with no screen left, playback must not start.
        assertFalse(player.isStartState());
    }

    @Test
    public void musicWithoutPermissionsTellsAndWithoutTracksPlaysNothing() {
        // No permissions are granted in this test, so the screen starts the system permission
        // request, read back as a started-for-result intent.
        ActivityController<MusicActivity> screen = music(R.id.cl_warm_cool, R.id.warm_cool_cl_music);
        MusicActivity m = screen.get();
        Intent ask = shadowOf(m).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        // Every asked permission is refused, in the result shape Android returns for a permission
        // request.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        shadowOf(m).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // granted in the settings, the user comes back: the phone has no music
        shadowOf(app).grantPermissions(asked);
        // Stopping, then starting and resuming makes the screen check permissions again; the 300
        // ms sleep lets its reader finish on the empty MediaStore.
        screen.pause().stop().start().resume();
        sleep(300);
        Host.idle();
        assertEquals(0, ((RecyclerView) m.findViewById(R.id.rcv_music_list)).getAdapter().getItemCount());
        // With an empty list, play and next leave the player idle and the title empty.
        m.findViewById(R.id.iv_player_or_pause).performClick();
        m.findViewById(R.id.iv_next).performClick();
        assertTrue(AudioController.getInstance(app).isIdleState());
        assertEquals("", text(m, R.id.tv_sing));
        // The service never set up its Visualizer, and the lamp got no F9 frames.
        assertEquals(null, ReflectionHelpers.getField(service, "mVisualizer"));
        assertTrue(lamp.frames("F9").isEmpty());
    }

    @Test
    public void microphoneLevelMovesTheWaveAndTheLamp() throws InterruptedException {
        // Queue of amplitudes; each entry becomes one buffer read by the screen's recording
        // thread.
        BlockingQueue<Integer> room = new LinkedBlockingQueue<>();
        ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] b, int offset, int size, boolean blocking) {
                Integer a;
                try {
                    a = room.poll(10, TimeUnit.MILLISECONDS);   // the microphone hears nothing new meanwhile
                } catch (InterruptedException e) {
                    return 0;
                }
                // An empty queue returns 0 samples, so that round has nothing to measure.
                if (a == null) return 0;
                for (int i = 0; i < size; i++) b[offset + i] = (short) (i % 2 == 0 ? a : -a);   // mean square a*a
                // Returning size reports the whole buffer as filled.
                return size;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        Host.connectAndSelect(home, lamp);
        // Frames sent while connecting are cleared so hear counts only sound frames.
        lamp.frames.clear();
        home.findViewById(R.id.warm_cool_cl_pickup_sound).performClick();
        ActivityController<MicrophoneActivity> screen = Robolectric.buildActivity(MicrophoneActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Host.idle();
        MicrophoneActivity mic = screen.get();
        SineWaveView wave = mic.findViewById(R.id.swv_mic);
        View button = mic.findViewById(R.id.iv_player_or_pause);
        // The screen starts listening by itself, shown by the selected button.
        assertTrue(button.isSelected());

        // dB = 20 log10(a); 28..68 dB map onto 0..128, then onto 0..100; rises go out as they are,
        // steady or falling levels less a gain growing by 5 or 10: 60 dB 80, 60 dB 65, 54 dB 64-25,
        // 40 dB 30-35 -> 0, 86 dB capped at 100, 20 dB 0
        float phase = ReflectionHelpers.getField(wave, "phase");
        // 1000 gives 60 dB, (60 - 28) / 40 x 128 = 102.4, then x 100 / 128 = 80, sent as 0x50;
        // likewise 65 is 0x41, 39 is 0x27 and 100 is 0x64, and the wave's amplitude follows as 0.8
        // while its phase moves.
        assertEquals("AAF95000000000000000FF", hear(room, 1000));
        assertEquals(0.8f, (float) ReflectionHelpers.getField(wave, "kDefaultAmplitude"), 0.001f);
        assertTrue(phase != (float) ReflectionHelpers.getField(wave, "phase"));
        idleFor(50);
        // With no new buffer for 50 ms the last level is sent again one lower, 79, 0x4F.
        assertEquals("AAF94F00000000000000FF", lamp.last("F9"));
        assertEquals("AAF94100000000000000FF", hear(room, 1000));
        assertEquals(0.65f, (float) ReflectionHelpers.getField(wave, "kDefaultAmplitude"), 0.001f);
        assertEquals("AAF92700000000000000FF", hear(room, 500));
        assertEquals("AAF90000000000000000FF", hear(room, 100));
        assertEquals("AAF96400000000000000FF", hear(room, 20000));
        assertEquals("AAF90000000000000000FF", hear(room, 10));

        // The recording thread is read before pausing so the test can join it afterwards.
        Thread listening = ReflectionHelpers.getField(mic, "mSoundRecordThread");
        button.performClick();
        assertFalse(button.isSelected());
        // Pausing must end the thread within 5 s, after which a queued buffer sends nothing.
        listening.join(5000);
        assertFalse(listening.isAlive());
        int heard = lamp.frames("F9").size();
        room.add(1000);
        sleep(100);
        Host.idle();
        assertEquals(heard, lamp.frames("F9").size());
        // Resuming starts a new reader, and the 1000 queued while paused yields the 0x50 frame
        // again.
        button.performClick();
        assertTrue(button.isSelected());
        for (int i = 0; i < 500 && lamp.frames("F9").size() == heard; i++) {
            sleep(10);
            Host.idle();
        }
        assertEquals("AAF95000000000000000FF", lamp.last("F9"));

        lamp.frames.clear();
        screen.pause().stop().destroy();
        idleFor(500);
        // Destroying the screen sends a final F9 frame, the one asserted.
        assertEquals("AAF90001000000000000FF", lamp.last("F9"));
        assertFalse(ReflectionHelpers.<Handler>getField(mic, "mHandler").hasMessages(20)); // the wave's redraw loop ended
    }

    /** The room sounds at amplitude a for one buffer; returns the F9 frame the lamp gets. */
    private String hear(BlockingQueue<Integer> room, int a) {
        // The count is taken before the amplitude is queued, so the wait below ends on the first
        // new frame.
        int before = lamp.frames("F9").size();
        room.add(a);
        for (int i = 0; i < 500 && lamp.frames("F9").size() == before; i++) {
            sleep(10);
            Host.idle();
        }
        // Exactly one new frame per buffer; a second frame within the wait fails here.
        assertEquals(before + 1, lamp.frames("F9").size());
        return lamp.last("F9");
    }

    private ActivityController<MusicActivity> music(int family, int button) {
        // A new service on each call, its binder registered for bindService, so each music screen
        // binds a fresh one.
        service = Robolectric.buildService(MusicAnalysisService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicAnalysisService.class), service.onBind(new Intent()));
        home = Host.home(family).get();
        Host.connectAndSelect(home, lamp);
        // Frames from connecting are cleared so tests see only sound frames.
        lamp.frames.clear();
        home.findViewById(button).performClick();
        ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Host.idle();
        return screen;
    }

    /** The analysis captures a waveform whose samples swing by amp around the centre 128. */
    private void capture(int amp) {
        Visualizer v = ReflectionHelpers.getField(service, "mVisualizer");
        // Fails if the service has no Visualizer at this point.
        assertNotNull(v);
        ShadowVisualizer sv = shadowOf(v);
        sv.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] w) {
                // Waveform bytes are unsigned around 128; amp 128 turns 256 into 0 and leaves 0 as
                // 0, both still 128 from the centre, so the RMS is 128 and the level is 100.
                for (int i = 0; i < w.length; i++) w[i] = (byte) (128 + (i % 2 == 0 ? amp : -amp));
                return Visualizer.SUCCESS;
            }
        });
        // The capture reaches the app's listener at once, so the frame is already there when
        // capture returns, as the asserts right after it rely on.
        sv.triggerDataCapture();
    }

    private void track(String name, String artist, String album, int ms) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Audio.Media.TITLE, name);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, ms);
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        // The returned content Uri is the data source the player opens, so the ShadowMediaPlayer
        // info below is keyed to it.
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // MediaInfo gives the duration in ms and a preparation delay of 0, so the player prepares
        // with that length straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private static String row(RecyclerView list, int position) {
        View r = list.findViewHolderForAdapterPosition(position).itemView;
        // Joins name, total time and singer with single spaces, the shape the row asserts compare.
        return ((TextView) r.findViewById(R.id.tv_music_name)).getText() + " " + ((TextView) r.findViewById(R.id.tv_music_total_time)).getText()
                + " " + ((TextView) r.findViewById(R.id.tv_music_singer)).getText();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs each task due in that span, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Real waiting for work on other threads; an interrupt fails the test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
