/*
 * End-to-end tests of the processing flow under Robolectric: each test writes a job (a parent
 * Process holding ordered step Processes) to the tracker JSON, then opens ProcessingActivity
 * against a ProcessingService whose binder is registered by hand, delivers the start command
 * itself, and polls the main looper until the screen or the notifications reach an end state.
 * Inputs are generated and outputs inspected by running the host's ffmpeg and ffprobe, and WAV
 * results are compared chunk by chunk. The service and screen fields are set by open and read by
 * binding() and the assertions, so open must come first. All tests share the cache and files
 * directories and the global init-status LiveData.
 */
package com.draranor.noisereducer.ui.screens.processingScreen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.draranor.denoiser.NoiseReducerModel;
import com.draranor.denoiser.callback.DenoiseCallback;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.service.ProcessingService;
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType;
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;
import com.draranor.noisereducer.ui.screens.splashScreen.view.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.binding.ProcessingScreenBinding;
import app.model.Process;
import app.model.ProcessInfo;
import app.model.ProcessStatus;
import app.util.PrefsManager;
import app.util.StoragePaths;
import base.ViewModelFactory;
import callback.JsonWriteCallback;
import homescreen.viewmodel.HomeScreenViewModel;
import json.JsonUseCase;

/**
 * The processing jobs as a user meets them: the home screen has written ProcessingInfoTracker.json,
 * the processing screen binds the real service (the test plays the system's part of handing the
 * binder over and delivering the start command), and ffmpeg runs on media the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessingJobsTest {
    /**
     * File name under the app's files directory that writeJob and tryReadJob use; the service
     * reads its job from this file, so deleting it leaves the service with nothing to run.
     */
    private static final String TRACKER = "ProcessingInfoTracker.json";

    private Application app;
    /**
     * Cache directory that holds every generated input and every output path the tests build.
     */
    private File dir;
    /**
     * Set by open, or directly by a test that starts the service without a screen; null until
     * then.
     */
    private ServiceController<ProcessingService> service;
    /**
     * Set only by open; binding() and the screen assertions read it.
     */
    private ActivityController<ProcessingActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = app.getCacheDir();
        // Tests treat init status 1 as the model being ready and status 2 as not ready (see the
        // splash test), so every test first blocks, for up to 60 s, until the model reports 1.
        waitUntil("model ready", () -> Integer.valueOf(1).equals(CustomApplication.Companion.getInitStatus().getValue()));
    }

    @Test
    public void denoiseAudioRunsBothStepsAndDoneReturnsToDashboard() throws Exception {
        // A one-second 300 Hz sine in stereo at 44.1 kHz, so the convert step has to resample and
        // downmix to reach 16 kHz mono.
        File input = media("voice.wav", "-f", "lavfi", "-i", "sine=frequency=300:duration=1:sample_rate=44100", "-ac", "2");
        File wav = new File(dir, "voice_16k.wav");
        File denoised = new File(dir, "noise_reduce_voice.wav");
        // The steps chain through files: convert writes wav, and denoise reads that same path as
        // its input location and writes denoised, which the parent job names as the final output.
        Process convert = step(ProcessorType.AUDIO_CONVERTOR, info(input, "", wav.getPath(), "16000", "1"));
        Process denoise = step(ProcessorType.DENOISE, info(input, wav.getPath(), denoised.getPath(), "16000", ""));
        writeJob(new Process(info(input, "", denoised.getPath(), "", ""), new ProcessStatus.IdleStatus(), ProcessorType.AUDIO_DENOISE, Arrays.asList(convert, denoise)));

        open(null);
        // The Done button appears only once the whole run has ended, so its visibility marks
        // completion.
        waitUntil("finished", () -> binding().btnDone.getVisibility() == View.VISIBLE);

        // Steps run in list order and the label counts them, so two steps end on 2 of 2.
        assertEquals("Step 2 of 2", binding().tvProgressSteps.getText().toString());
        assertEquals(app.getString(com.draranor.audio_video_noise_reducer.R.string.process_completed_message), binding().tvProgressStatusName.getText().toString());
        assertEquals(View.VISIBLE, binding().clProgressBarCompleted.getVisibility());
        assertEquals(100, binding().pbProgressBar.getProgress());
        // 16 kHz mono WAV in, the same format and samples out (the stand-in model passes audio through)
        assertArrayEquals(chunk(wav, "fmt "), chunk(denoised, "fmt "));
        assertArrayEquals(chunk(wav, "data"), chunk(denoised, "data"));
        // In the WAV fmt body, bytes 0-1 are the format and 2-3 the channel count, so bytes 4-7
        // hold the sample rate as a little-endian int, which must be 16000.
        assertEquals(16000, java.nio.ByteBuffer.wrap(chunk(denoised, "fmt "), 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        // Id 151 carries the run's result text, while 150 is the foreground notification shown
        // during the run.
        waitUntil("result notification", () -> hasNotification(151));
        assertEquals("Successful", notificationText(151));

        // the web-version offer shown while denoising opens the site
        binding().clOpenWebVersionDialog.performClick();
        assertEquals(View.VISIBLE, binding().clGoToWebsite.getVisibility());
        binding().tvToolkitDialogVisitNow.performClick();
        Intent site = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://product-site.example/", site.getDataString());
        assertEquals(View.GONE, binding().clGoToWebsite.getVisibility());

        // idleFor advances the main looper's clock by one second and runs whatever the screen
        // posted with a delay up to then, before Done is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        binding().btnDone.performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DashboardScreenActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard receives true in PROCESS_STATUS_KEY for a successful run.
        assertTrue(next.getBooleanExtra("PROCESS_STATUS_KEY", false));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void denoiseVideoMergesTheNewSoundIntoTheVideo() throws Exception {
        // A 96x64 test pattern at 10 fps plus a 500 Hz sine at 44.1 kHz, encoded as mpeg4 and aac;
        // -shortest stops at the shorter stream so both last about a second.
        File input = media("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=500:duration=1:sample_rate=44100", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        File wav = new File(dir, "clip.wav");
        File denoised = new File(dir, "noise_reduce_clip.wav");
        File merged = new File(dir, "video_noise_reduce_clip.mp4");
        Process convert = step(ProcessorType.AUDIO_CONVERTOR, info(input, "", wav.getPath(), "16000", "1"));
        Process denoise = step(ProcessorType.DENOISE, info(input, wav.getPath(), denoised.getPath(), "16000", ""));
        // Unlike info(), this uses the 17-argument constructor: the denoised WAV goes in the slot
        // info() uses for output, and the merged MP4 path is the extra last argument.
        ProcessInfo mergeInfo = new ProcessInfo(Uri.fromFile(input).toString(), 1000, "", "", "clip.mp4", denoised.getPath(),
                "", "", "mp4", "noise_reduce_clip", "noise_reduce_clip.mp4", "", "", "", "", "", merged.getPath());
        Process merge = step(ProcessorType.FILE_MERGER, mergeInfo);
        writeJob(new Process(info(input, "", merged.getPath(), "", ""), new ProcessStatus.IdleStatus(), ProcessorType.VIDEO_DENOISE, Arrays.asList(convert, denoise, merge)));

        open(null);
        waitUntil("finished", () -> binding().btnDone.getVisibility() == View.VISIBLE);

        assertEquals("Step 3 of 3", binding().tvProgressSteps.getText().toString());
        // ffprobe prints each stream as key=value lines, so a substring check on the text is
        // enough to test codec, rate and channels.
        String streams = probe(merged);
        assertTrue(streams, streams.contains("codec_type=video"));
        // the sound in the video is the denoised 16 kHz mono track, not the original 44.1 kHz one
        assertTrue(streams, streams.contains("sample_rate=16000"));
        assertTrue(streams, streams.contains("channels=1"));
    }

    @Test
    public void saveAsFormatWritesIntoMusicFolderAndScansTheFile() throws Exception {
        // the home screen after a denoise run: the session is restored from prefs and the user picks mp3
        File source = media("song.wav", "-f", "lavfi", "-i", "sine=duration=1");
        File denoised = media("noise_reduce_song.wav", "-f", "lavfi", "-i", "sine=duration=1:sample_rate=16000", "-ac", "1");
        // Robolectric's retriever reports only metadata registered this way, so without it the
        // source would have no 1000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(source)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        PrefsManager.instance.setInputFileUri(Uri.fromFile(source).toString());
        PrefsManager.instance.setInputFileName("song.wav");
        PrefsManager.instance.setDenoiseWavFileLocation(denoised.getPath());
        PrefsManager.instance.setDenoiseFileLocation(denoised.getPath());
        PrefsManager.instance.setMediaFileType("AUDIO");
        // restoreSessionData reads back the prefs set above, and startConversion then builds and
        // writes the save job for mp3.
        HomeScreenViewModel home = new ViewModelFactory(app).create(HomeScreenViewModel.class);
        home.restoreSessionData();
        home.startConversion("mp3");
        // The view model's state turns to SucceedStatus once the job is written; the screen is
        // opened only after that so the service finds it.
        waitUntil("job written", () -> home.getUiState().getValue() instanceof ProcessStatus.SucceedStatus);

        open(new Intent(app, ProcessingActivity.class).putExtra("mediaType", "AUDIO"));
        // the user leaves the app and comes back while the file is converted: the screen binds again
        screen.pause().stop();
        screen.start().resume();
        waitUntil("saved", () -> binding().tvSaveLocationPath.getVisibility() == View.VISIBLE);

        File saved = new File(StoragePaths.instance.getMusicFolderPath(), "noise_reduce_song.mp3");
        assertEquals("Save completed", binding().tvProgressStatusName.getText().toString());
        assertEquals("Saved to: " + saved.getPath(), binding().tvSaveLocationPath.getText().toString());
        assertEquals("Step 1 of 1", binding().tvProgressSteps.getText().toString());
        assertTrue(probe(saved), probe(saved).contains("codec_name=mp3"));
        // Counts media-scanner broadcasts for exactly the saved file; even with the screen bound
        // twice there must be one.
        int scans = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) && Uri.fromFile(saved).equals(broadcast.getData())) {
                scans++;
            }
        }
        assertEquals("handed to the media scanner once", 1, scans);
    }

    @Test
    public void cancelStopsTheRunningStepAndReportsCanceled() throws Exception {
        // a live source: the pipe delivers six seconds, then stalls, so ffmpeg is still running when the user cancels
        File pipe = new File(dir, "stream.wav");
        // mkfifo fails on an existing path, so a file left by an earlier run is removed first; the
        // exit code 0 check confirms the pipe was made.
        pipe.delete();
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        java.io.FileOutputStream[] source = new java.io.FileOutputStream[1];
        // Opening a FIFO for writing blocks until a reader opens it, so the writer runs on its own
        // thread; it keeps the pipe open after writing, so ffmpeg waits for more data instead of
        // seeing the end.
        Thread feeder = new Thread(() -> {
            try {
                source[0] = new java.io.FileOutputStream(pipe);
                // 44 header bytes plus six seconds of 16 kHz mono 16-bit audio, 32000 bytes per
                // second; the buffer starts zero-filled, so the samples are silence.
                java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(44 + 6 * 32000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // The RIFF and data sizes are set near Integer.MAX_VALUE so the header claims far
                // more audio than is ever sent; the data size sits 36 below the RIFF size, as in a
                // standard 44-byte header.
                head.put("RIFF".getBytes()).putInt(Integer.MAX_VALUE).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes()).putInt(Integer.MAX_VALUE - 36);
                source[0].write(head.array());
                source[0].flush();
            } catch (java.io.IOException ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive if it is still blocked when the test ends.
        feeder.setDaemon(true);
        feeder.start();
        File wav = new File(dir, "stream_16k.wav");
        ProcessInfo streamInfo = new ProcessInfo(Uri.fromFile(pipe).toString(), 24000, "", "", "", wav.getPath(), "16000", "", "wav",
                "stream", "stream.wav", "1", "", "", "", "");
        Process convert = step(ProcessorType.AUDIO_CONVERTOR, streamInfo);
        Process denoise = step(ProcessorType.DENOISE, info(pipe, wav.getPath(), new File(dir, "nr_stream.wav").getPath(), "16000", ""));
        writeJob(new Process(info(pipe, "", wav.getPath(), "", ""), new ProcessStatus.IdleStatus(), ProcessorType.AUDIO_DENOISE, Arrays.asList(convert, denoise)));

        open(null);
        // the ongoing notification follows ffmpeg's progress
        waitUntil("progress", () -> hasNotification(150) && notificationText(150).startsWith("Converting audio")
                && binding().tvProgressPercent.getText().toString().endsWith("%"));
        Notification ongoing = notification(150);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(notificationText(150), notificationText(150).matches("Converting audio \\d+%"));
        assertEquals(View.VISIBLE, binding().cvBtnCancel.getVisibility());

        // Cancel first opens a confirm dialog; idling the looper lets the dialog fragment attach
        // so its button can be found.
        binding().tvBtnCancel.performClick();
        idle();
        DialogFragment confirm = dialogWithButton(com.draranor.audio_video_noise_reducer.R.id.btnPositive);
        confirm.getDialog().findViewById(com.draranor.audio_video_noise_reducer.R.id.btnPositive).performClick();

        waitUntil("canceled", () -> binding().clProgressBarError.getVisibility() == View.VISIBLE && hasNotification(151));
        assertEquals("Operation canceled by user", binding().tvProgressStatusName.getText().toString());
        assertEquals(View.GONE, binding().cvBtnCancel.getVisibility());
        assertEquals("Canceled", notificationText(151));
        // The run stops during the convert step, so the denoise step never writes its output.
        assertFalse(new File(dir, "nr_stream.wav").exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // a screen opened later (e.g. from the result notification) binds a new service: the canceled run is not run again
        waitUntil("snapshot", () -> {
            Process job = tryReadJob();
            return job != null && job.getProcessList().get(0).getStatus() instanceof ProcessStatus.FailedStatus;
        });
        // A fresh service started with a null intent and start id 3 acts like a system restart; it
        // reads the snapshot, reports the run as failed and stops instead of converting again.
        ProcessingService again = Robolectric.buildService(ProcessingService.class).create().get();
        again.onStartCommand(null, 0, 3);
        waitUntil("ended run reported", () -> again.getStatus().getValue() instanceof ProcessStatus.FailedStatus);
        assertTrue(shadowOf(again).isStoppedBySelf());
        assertFalse("the device may sleep again", ShadowPowerManager.getLatestWakeLock().isHeld());
        // Closing the writer end releases the pipe now that no reader needs it.
        source[0].close();
        // Close leaves for the dashboard
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, binding().btnDismiss.getVisibility());
        binding().btnDismiss.performClick();
        assertEquals(DashboardScreenActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void failedStepEndsTheRunWithErrorAndResultNotificationOpensScreen() throws Exception {
        // the denoise step's input is missing: the model reports a failure, the run must still end
        File input = media("short.wav", "-f", "lavfi", "-i", "sine=duration=1");
        // missing.wav is never created, so the model's failure path runs.
        Process denoise = step(ProcessorType.DENOISE, info(input, new File(dir, "missing.wav").getPath(), new File(dir, "nr_missing.wav").getPath(), "16000", ""));
        writeJob(new Process(info(input, "", "", "", ""), new ProcessStatus.IdleStatus(), ProcessorType.AUDIO_DENOISE, List.of(denoise)));

        open(null);
        waitUntil("failed", () -> binding().clProgressBarError.getVisibility() == View.VISIBLE && hasNotification(151));

        assertEquals("Error", binding().tvProgressStatusName.getText().toString());
        assertEquals("Failed", notificationText(151));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The result notification's tap intent, taken from its PendingIntent, must open
        // ProcessingActivity.
        Intent tap = shadowOf(notification(151).contentIntent).getSavedIntent();
        assertEquals(ProcessingActivity.class.getName(), tap.getComponent().getClassName());
        // The foreground notification is gone once the run has ended.
        assertFalse(hasNotification(150));
        // back leaves like Close
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void serviceStartedWithoutAJobStopsAndLetsTheDeviceSleep() {
        // With no tracker file the read fails, so the service reports FailedStatus, stops itself
        // and releases its wake lock.
        new File(app.getFilesDir(), TRACKER).delete();
        ProcessingService alone = Robolectric.buildService(ProcessingService.class).create().get();
        alone.onStartCommand(null, 0, 1);
        waitUntil("read failed", () -> alone.getStatus().getValue() instanceof ProcessStatus.FailedStatus);
        assertTrue(shadowOf(alone).isStoppedBySelf());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void saveWithoutAnOutputPathReportsAnErrorNotASavedLocation() throws Exception {
        // the app was restarted while the file was converted, so the saved file's path is gone
        File input = media("lost.wav", "-f", "lavfi", "-i", "sine=duration=1");
        File out = new File(dir, "lost_saved.wav");
        writeJob(new Process(info(input, "", out.getPath(), "", ""), new ProcessStatus.IdleStatus(), ProcessorType.AUDIO_CONVERTOR,
                List.of(step(ProcessorType.AUDIO_CONVERTOR, info(input, "", out.getPath(), "44100", "1")))));
        // outputFilePath is set through reflection, and set(null, ...) works only because it is a
        // static field; clearing it plays the path being lost with the app restart.
        java.lang.reflect.Field path = HomeScreenViewModel.class.getDeclaredField("outputFilePath");
        path.setAccessible(true);
        path.set(null, null);

        open(new Intent(app, ProcessingActivity.class).putExtra("mediaType", "AUDIO"));
        waitUntil("finished", () -> binding().btnDone.getVisibility() == View.VISIBLE);

        assertEquals("Error", binding().tvProgressStatusName.getText().toString());
        assertEquals(View.GONE, binding().tvSaveLocationPath.getVisibility());
    }

    @Test
    public void denoiseModelEndsFailedRunsAndKeeps8BitSamples() throws Exception {
        List<String> events = new ArrayList<>();
        // Records the callback order; progress is ignored because only the order of start, outcome
        // and finish is checked.
        DenoiseCallback record = new DenoiseCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(double progressPercentage) { }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailure(String message) { events.add("failure"); }
            @Override public void onFinish() { events.add("finish"); }
        };
        // A missing input still produces start and finish, with failure between them, so callers
        // can rely on onFinish after a failure.
        NoiseReducerModel.INSTANCE.doInference(new File(dir, "none.wav").getPath(), new File(dir, "nr_none.wav").getPath(), record);
        assertEquals(Arrays.asList("start", "failure", "finish"), events);

        events.clear();
        // Unsigned 8-bit PCM at 16 kHz mono; the model must return the data chunk byte for byte,
        // keeping the 8-bit samples.
        File input = media("byte.wav", "-f", "lavfi", "-i", "sine=duration=1:sample_rate=16000", "-ac", "1", "-c:a", "pcm_u8");
        File out = new File(dir, "nr_byte.wav");
        NoiseReducerModel.INSTANCE.doInference(input.getPath(), out.getPath(), record);
        assertEquals(Arrays.asList("start", "success", "finish"), events);
        assertArrayEquals(chunk(input, "data"), chunk(out, "data"));
    }

    @Test
    public void restartedServiceResumesAtFirstStepNotSucceeded() throws Exception {
        File input = media("again.wav", "-f", "lavfi", "-i", "sine=duration=1:sample_rate=16000", "-ac", "1");
        File denoised = new File(dir, "noise_reduce_again.wav");
        // step 1 succeeded before the service was killed; its input no longer exists, so running it again would fail
        Process convert = step(ProcessorType.AUDIO_CONVERTOR, info(new File(dir, "gone.mp3"), "", input.getPath(), "16000", "1"));
        convert.setStatus(new ProcessStatus.SucceedStatus());
        Process denoise = step(ProcessorType.DENOISE, info(input, input.getPath(), denoised.getPath(), "16000", ""));
        // The parent is in progress with index 0 and an empty message, as it would be if the
        // service had been killed mid-run.
        Process job = new Process(info(input, "", denoised.getPath(), "", ""), new ProcessStatus.InProgressStatus(0.0),
                ProcessorType.AUDIO_DENOISE, new ArrayList<>(Arrays.asList(convert, denoise)), 0, "");
        writeJob(job);

        // the system restarts the sticky service with no intent and no screen attached
        service = Robolectric.buildService(ProcessingService.class).create();
        // Only onStartCommand is called, with a null intent and no bound screen, so the service
        // must work from the tracker alone.
        service.get().onStartCommand(null, 0, 2);
        waitUntil("finished", () -> hasNotification(151));

        assertEquals("Successful", notificationText(151));
        assertEquals("Step 2 of 2", service.get().getStepsText().getValue());
        // A WAV header takes 44 bytes, so a longer file means the denoise step wrote samples.
        assertTrue(denoised.length() > 44);
        // the service writes its last snapshot in the background
        AtomicReference<Process> last = new AtomicReference<>();
        waitUntil("final snapshot", () -> {
            last.set(tryReadJob());
            return last.get() != null && last.get().getStatus() instanceof ProcessStatus.SucceedStatus;
        });
        Process saved = last.get();
        // After two steps the saved index is 2, one past the last step, and every step is marked
        // succeeded.
        assertEquals(2, saved.getProcessIndex());
        for (Process step : saved.getProcessList()) {
            assertTrue(step.getStatus() instanceof ProcessStatus.SucceedStatus);
        }
    }

    @Test
    public void screenSendsTheUserToSplashWhileTheModelIsNotReady() {
        @SuppressWarnings("unchecked")
        MutableLiveData<Integer> status = (MutableLiveData<Integer>) CustomApplication.Companion.getInitStatus();
        // Status 2 means the model is not ready, so the screen sends the user to the splash screen
        // and finishes.
        status.setValue(2);
        try {
            ProcessingActivity activity = Robolectric.buildActivity(ProcessingActivity.class).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // The init status is a global shared by every test, so it is set back to ready even if
            // an assertion fails.
            status.setValue(1);
        }
    }

    @Test
    public void trackerReadsBackNestedStepsAndTheirStatuses() throws Exception {
        File input = new File(dir, "any.wav");
        Process one = step(ProcessorType.AUDIO_CONVERTOR, info(input, "", "a.wav", "16000", "1"));
        one.setStatus(new ProcessStatus.SucceedStatus());
        Process two = step(ProcessorType.DENOISE, info(input, "a.wav", "b.wav", "16000", ""));
        two.setStatus(new ProcessStatus.FailedStatus("disk full"));
        // The merge step uses the 17-argument constructor, so the extra field is written and read
        // back as well.
        Process three = step(ProcessorType.FILE_MERGER, new ProcessInfo(input.getPath(), 1500, "", "", "b.wav", "b.wav", "", "", "mp4", "n", "n.mp4", "", "", "", "", "", "m.mp4"));
        three.setStatus(new ProcessStatus.InProgressStatus(42.5));
        Process job = new Process(info(input, "", "m.mp4", "", ""), new ProcessStatus.CanceledStatus(), ProcessorType.VIDEO_DENOISE,
                new ArrayList<>(Arrays.asList(one, two, three)), 1, "disk full");
        writeJob(job);

        Process read = readJob();
        assertEquals(job.getProcessInfo(), read.getProcessInfo());
        assertEquals(job.getProcessorType(), read.getProcessorType());
        assertEquals(1, read.getProcessIndex());
        // Statuses are compared through toString, while ProcessInfo is compared with equals.
        assertEquals(job.getStatus().toString(), read.getStatus().toString());
        assertEquals(3, read.getProcessList().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(job.getProcessList().get(i).getProcessInfo(), read.getProcessList().get(i).getProcessInfo());
            assertEquals(job.getProcessList().get(i).getStatus().toString(), read.getProcessList().get(i).getStatus().toString());
        }
        assertEquals("disk full", ((ProcessStatus.FailedStatus) read.getProcessList().get(1).getStatus()).getMessage());

        // a tracker without a field reads back with null there, and the job still goes into a set
        java.nio.file.Path tracker = new File(app.getFilesDir(), TRACKER).toPath();
        // Removing the audioCodec key makes that field read back as null; putting the job into a
        // HashSet hashes it, which must not throw on the null.
        java.nio.file.Files.writeString(tracker, java.nio.file.Files.readString(tracker).replace("\"audioCodec\":\"\",", ""));
        assertEquals(1, new java.util.HashSet<>(List.of(readJob())).size());
    }

    // ---- helpers

    private void open(Intent extras) {
        // The service is created first so its binder can be registered for the screen's
        // bindService call; Robolectric hands that binder to the screen instead of starting
        // anything.
        service = Robolectric.buildService(ProcessingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class),
                service.get().onBind(new Intent(app, ProcessingService.class)));
        Intent intent = extras != null ? extras : new Intent(app, ProcessingActivity.class);
        screen = Robolectric.buildActivity(ProcessingActivity.class, intent).setup();
        idle();
        // The screen's startService is only recorded by Robolectric, so the test takes the intent
        // and delivers it as a start command with id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the screen starts the service", start);
        assertEquals(ProcessingService.class.getName(), start.getComponent().getClassName());
        service.withIntent(start).startCommand(0, 1);
        // Once started, the service must have gone foreground with notification 150.
        assertEquals(150, shadowOf(service.get()).getLastForegroundNotificationId());
    }

    private ProcessingScreenBinding binding() {
        // Valid only after open has set screen.
        return screen.get().getBinding();
    }

    /**
     * Builds the 16-argument ProcessInfo for a WAV step with a fixed 1000 duration; only the input
     * URI, input location, output, sample rate and channels vary.
     */
    private static ProcessInfo info(File input, String inputLocation, String output, String sampleRate, String channels) {
        return new ProcessInfo(Uri.fromFile(input).toString(), 1000, "", "", inputLocation, output, sampleRate, "", "wav",
                "name", "name.wav", channels, "", "", "", "");
    }

    /**
     * Every step starts idle; a test that needs another status sets it afterwards.
     */
    private static Process step(ProcessorType type, ProcessInfo info) {
        return new Process(info, new ProcessStatus.IdleStatus(), type);
    }

    /**
     * writeJson reports through a callback, so this polls until either callback fires and fails
     * with the throwable's text if the write failed.
     */
    private void writeJob(Process job) {
        AtomicReference<Object> done = new AtomicReference<>();
        new JsonUseCase().writeJson(app, job, TRACKER, new JsonWriteCallback<Process>() {
            @Override public void onSuccess(Process data) { done.set(data); }
            @Override public void onFailure(Throwable throwable, String path) { done.set(throwable); }
        });
        waitUntil("json written", () -> done.get() != null);
        assertTrue(String.valueOf(done.get()), done.get() instanceof Process);
    }

    private Process readJob() {
        Process read = tryReadJob();
        assertNotNull("tracker read back", read);
        return read;
    }

    /**
     * Returns null instead of failing when the read fails, so polling loops can retry while the
     * service is still writing.
     */
    private Process tryReadJob() {
        AtomicReference<Object> done = new AtomicReference<>();
        // readJson needs a Kotlin class, so the Java class is converted first.
        new JsonUseCase().readJson(app, TRACKER, kotlin.jvm.JvmClassMappingKt.getKotlinClass(Process.class), new JsonWriteCallback<Process>() {
            @Override public void onSuccess(Process data) { done.set(data); }
            @Override public void onFailure(Throwable throwable, String path) { done.set(throwable); }
        });
        waitUntil("json read", () -> done.get() != null);
        // The callback stored either the Process or a Throwable; anything but a Process counts as
        // a failed read.
        return done.get() instanceof Process ? (Process) done.get() : null;
    }

    private File media(String name, String... args) throws Exception {
        File out = new File(dir, name);
        // -nostdin keeps ffmpeg from waiting on input, -loglevel error limits the log to errors,
        // and -y overwrites files left by earlier runs; the output path is appended last.
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(Arrays.asList(args));
        command.add(out.getPath());
        java.lang.Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading the whole merged output before waitFor keeps ffmpeg from blocking on a full
        // pipe, and the text becomes the assertion message on a non-zero exit.
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    private static String probe(File file) throws Exception {
        // ffprobe is found on the PATH; its exit code is ignored, and any error text is merged
        // into the returned string so it shows up in assertion messages.
        java.lang.Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", file.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /** Body of the first RIFF sub-chunk with the given id. */
    private static byte[] chunk(File wav, String id) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // Starts at 12 to skip the RIFF id, the RIFF size and the WAVE tag; each sub-chunk
            // then has an 8-byte header of id and little-endian size.
            long pos = 12;
            while (pos + 8 <= f.length()) {
                f.seek(pos);
                byte[] head = new byte[8];
                f.readFully(head);
                int size = java.nio.ByteBuffer.wrap(head, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                if (new String(head, 0, 4).equals(id)) {
                    // The body is clipped to the bytes left in the file, so a header that claims
                    // more data than was written still reads.
                    byte[] body = new byte[(int) Math.min(size, f.length() - pos - 8)];
                    f.readFully(body);
                    return body;
                }
                // Chunks with an odd size carry one pad byte, so a 16-byte fmt chunk at 12 puts
                // the next header at 36, while a 7-byte chunk at 12 puts it at 28.
                pos += 8 + size + (size & 1);
            }
        }
        // fail always throws; the return only satisfies the compiler.
        fail("no " + id + " chunk in " + wav);
        return null;
    }

    private DialogFragment dialogWithButton(int id) {
        // Looks for a showing dialog fragment whose class name starts with Confirm and that holds
        // the given button, since other dialogs may be attached as well.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().findViewById(id) != null
                    && fragment.getClass().getSimpleName().startsWith("Confirm")) {
                return (DialogFragment) fragment;
            }
        }
        fail("no confirm dialog");
        return null;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns false instead of failing, so it can be used inside polling conditions.
     */
    private boolean hasNotification(int id) {
        return shadowOf(notificationManager()).getNotification(id) != null;
    }

    private Notification notification(int id) {
        Notification notification = shadowOf(notificationManager()).getNotification(id);
        assertNotNull("notification " + id, notification);
        return notification;
    }

    private String notificationText(int id) {
        // String.valueOf turns a missing text into the string null instead of throwing.
        return String.valueOf(notification(id).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(String what, BooleanSupplier condition) {
        // Each pass runs the main looper's pending tasks, checks the condition, then sleeps 10 ms
        // so background threads can progress, and gives up after 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting: " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
