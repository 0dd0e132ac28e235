/*
 * Shows the progress and outcome of a media processing job that ProcessingService runs. While the
 * screen is started it stays bound to the service, and the binder arrives through the view model's
 * LiveData. On each binder the activity starts the service in the foreground and, for a newly seen
 * service, observes its progress, step text, processor type and status. The step text sets
 * lastDigit, which decides on completion whether the output file is scanned and reported. Cancel,
 * done, dismiss and back pass through the base activity's click block, and a model status other
 * than 1 sends the user to the splash screen.
 */
package com.draranor.noisereducer.ui.screens.processingScreen.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import base.ViewModelFactory;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.service.ProcessingService;
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType;
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;
import com.draranor.noisereducer.ui.screens.splashScreen.view.activity.SplashScreenActivity;

import dialog.ConfirmDialog;
import dialog.ConfirmDialogListener;

import homescreen.viewmodel.HomeScreenViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.CharsKt;

import app.binding.ProcessingScreenBinding;
import app.model.ProcessStatus;

import processing.ProcessingViewModel;

import app.util.AppHelper;
import app.util.FileSaver;
import app.util.NotificationHelper;
import app.util.PrefsManager;
import util.ProcessingViewModelListener;

public final class ProcessingActivity extends BaseActivity<ProcessingScreenBinding> {

    public static final Companion Companion = new Companion(null);
    /**
     * Created when the activity object is constructed, before onCreate, so it is given the
     * application context and not this activity.
     */
    private NotificationHelper notificationHelper = new NotificationHelper(CustomApplication.Companion.getAppContext());
    /**
     * Read from the "mediaType" extra in setUpViews; String.valueOf turns a missing extra into the
     * text "null".
     */
    private String mediaType;
    /**
     * Service from the latest binder, or null after a null binder; the cancel dialog uses it to
     * stop the current job.
     */
    private ProcessingService processingService;
    /**
     * Last service that was given observers; observeService compares the newly delivered service
     * with it by reference.
     */
    private ProcessingService observedService;
    /**
     * Holds the result of bindService, so unbindService is called only after a bind call that
     * returned true.
     */
    private boolean bound;
    /**
     * Resolves to a ProcessingViewModel scoped to this activity by ViewModelProvider, so the same
     * instance survives configuration changes.
     */
    private final Lazy viewModel;
    // Digit at the end of the current step text; 1 means the output still has to be saved
    private int lastDigit;

    public ProcessingActivity() {
        super(ProcessingActivityBindingInflater.INSTANCE);
        viewModel = LazyKt.lazy(new Function0<ProcessingViewModel>() {
            @Override
            public final ProcessingViewModel invoke() {
                ProcessingActivity processingActivity = ProcessingActivity.this;
                Application application = processingActivity.getApplication();
                return new ViewModelProvider(processingActivity, new ViewModelFactory(application)).get(ProcessingViewModel.class);
            }
        });
    }

    /**
     * Both observers are tied to this activity's lifecycle: they deliver only while it is started
     * and are removed when it is destroyed.
     */
    private final void initObservers() {
        CustomApplication.Companion.getInitStatus().observe(this, new Observer() {
            @Override
            public final void onChanged(Object integer) {
                handleModelStatus((Integer) integer);
            }
        });

        // Every binder value goes to observeService, including null, which clears
        // processingService.
        getViewModel().getServiceBinder().observe(this, new Observer() {
            @Override
            public final void onChanged(Object serviceBinder) {
                observeService((ProcessingService.LocalBinder) serviceBinder);
            }
        });
    }

    /**
     * Any other status, including null before the application has reported one, opens the splash
     * screen and closes this one.
     */
    private void handleModelStatus(Integer status) {
        // 1 means the noise reduction model is initiated
        if (status == null || status.intValue() != 1) {
            Log.d("ProcessingActivity", "initObservers: NRmodel is not isInitiated");
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        } else {
            Log.d("ProcessingActivity", "initObservers: NRmodel is isInitiated");
        }
    }

    /**
     * Runs for every binder value. A non-null binder starts the service in the foreground each
     * time, but the four LiveData observers are added only for a service that differs from
     * observedService. A null binder clears processingService and returns, and the observers
     * already added stay in place.
     */
    private void observeService(ProcessingService.LocalBinder localBinder) {
        if (localBinder == null) {
            processingService = null;
        } else {
            processingService = localBinder.getService();
        }

        if (localBinder != null) {
            startForegroundProcessing();
        }
        // A rebind to the same service keeps the observers added the first time.
        if (processingService == null || processingService == observedService) {
            return;
        }
        // Recorded before the observers are added, so a later delivery of this same service
        // returns early above.
        observedService = processingService;
        if (processingService != null) {
            LiveData observeProgress = processingService.getProgress();
            if (observeProgress != null) {
                observeProgress.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object progress) {
                        updateProgress((Double) progress);
                    }
                });
            }
        }
        if (processingService != null) {
            LiveData observeSteps = processingService.getStepsText();
            if (observeSteps != null) {
                observeSteps.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object steps) {
                        updateStepsText((String) steps);
                    }
                });
            }
        }
        if (processingService != null) {
            LiveData observeProcessorType = processingService.getProcessorTypeLiveData();
            if (observeProcessorType != null) {
                observeProcessorType.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object processorType) {
                        updateProcessorType((ProcessorType) processorType);
                    }
                });
            }
        }
        if (processingService != null) {
            LiveData processStatus = processingService.getStatus();
            if (processStatus != null) {
                processStatus.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object status) {
                        handleProcessStatus((ProcessStatus) status);
                    }
                });
            }
        }
    }

    /**
     * The bar gets the rounded value and the label gets the raw double: 42.6 shows as 43 on the
     * bar and is passed as 42.6 to the percentage string.
     */
    private void updateProgress(Double progress) {
        if (progress != null) {
            getBinding().pbProgressBar.setProgress(MathKt.roundToInt(progress.doubleValue()));
            getBinding().tvProgressPercent.setText(getString(R.string.percentage_symble, progress));
        }
    }

    private void updateStepsText(String steps) {
        if (steps != null) {
            getBinding().tvProgressSteps.setText(steps);
            // The step text must be non-empty and end with a digit character, or charAt or
            // digitToInt throws. For example, text ending in "1" sets lastDigit to 1, which
            // selects the save path on completion.
            lastDigit = CharsKt.digitToInt(steps.charAt(steps.length() - 1));
        }
    }

    /**
     * Sets the status title for the reported processor type. Every type except DENOISE always
     * shows the cancel button. DENOISE shows it only when no cancel was clicked, and it is the
     * only type that shows the web version prompt. Only the two converter types also change the
     * view model's running and cancel state.
     */
    private void updateProcessorType(ProcessorType processorType) {
        if (processorType != null) {
            switch (processorType) {
                case VIDEO_DENOISE:
                    getBinding().tvProgressStatusName.setText(getString(R.string.video_denoising));
                    setCancelButtonVisibility(View.VISIBLE);
                    setProcessingVisibility(View.GONE);
                    break;
                case AUDIO_DENOISE:
                    getBinding().tvProgressStatusName.setText(getString(R.string.audio_denoising));
                    setCancelButtonVisibility(View.VISIBLE);
                    setProcessingVisibility(View.GONE);
                    break;
                case VIDEO_CONVERTER:
                    getBinding().tvProgressStatusName.setText(getString(R.string.converting_video));
                    setCancelButtonVisibility(View.VISIBLE);
                    setProcessingVisibility(View.GONE);
                    // Converter runs mark the process running and clear any earlier cancel request
                    // before the view model is told that the conversion started.
                    getViewModel().setProcessRunning(true);
                    getViewModel().setCancelRequested(false);
                    getViewModel().onConversionStarted(this);
                    break;
                case AUDIO_CONVERTOR:
                    getBinding().tvProgressStatusName.setText(getString(R.string.converting_audio));
                    setCancelButtonVisibility(View.VISIBLE);
                    setProcessingVisibility(View.GONE);
                    getViewModel().setProcessRunning(true);
                    getViewModel().setCancelRequested(false);
                    getViewModel().onConversionStarted(this);
                    break;
                case DENOISE:
                    // A cancel already recorded in PrefsManager keeps the canceling message on
                    // screen instead of the denoising title and prompt.
                    if (PrefsManager.instance.isProcessCancelClicked()) {
                        displayCancelingMessage();
                    } else {
                        getBinding().tvProgressStatusName.setText(getString(R.string.denoising));
                        setCancelButtonVisibility(View.VISIBLE);
                        setProcessingVisibility(View.VISIBLE);
                        // The prompt slides in again each time DENOISE is reported.
                        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_to_right);
                        getBinding().clOpenWebVersionDialog.startAnimation(loadAnimation);
                    }
                    break;
                case FILE_MERGER:
                    getBinding().tvProgressStatusName.setText(getString(R.string.merging_files));
                    setCancelButtonVisibility(View.VISIBLE);
                    setProcessingVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each of finished, failed and canceled ends the run: the process is marked not running, the
     * screen is no longer kept on and the cancel request is reset. Any other status value changes
     * nothing.
     */
    private void handleProcessStatus(ProcessStatus processStatus) {
        if (processStatus instanceof ProcessStatus.FinishedStatus) {
            getViewModel().setProcessRunning(false);
            // Only step text ending in 1 takes the save path; any other final digit shows just the
            // completion message.
            if (lastDigit == 1) {
                getViewModel().onProcessFinished();
                getViewModel().setOutputFile(HomeScreenViewModel.Companion.getOutputFilePath());
                getBinding().tvProgressStatusName.setText(getString(R.string.save_completed));
                // Stays true unless scanning the output file throws. False shows the error title
                // and hides the save location.
                boolean saved = true;
                // Only the exact text "VIDEO" selects this branch; any other value, including
                // "null" from a missing extra, goes to the audio branch.
                if (Intrinsics.areEqual(mediaType, "VIDEO")) {
                    try {
                        String mCreatedVideoPath = HomeScreenViewModel.Companion.getOutputFilePath();
                        // A null output path throws here. The catch below handles that like any
                        // other save error: it is logged and the screen reports an error.
                        Intrinsics.checkNotNull(mCreatedVideoPath);
                        FileSaver.instance.scanMediaFile(this, mCreatedVideoPath);
                    } catch (Exception e) {
                        Log.d("ProcessingActivity", "initObservers: saveProcessing video error " + e);
                        saved = false;
                    }
                    // Set even when the scan failed; the location is then hidden below.
                    getBinding().tvSaveLocationPath.setText(getString(R.string.saved_location, HomeScreenViewModel.Companion.getOutputFilePath()));
                } else {
                    try {
                        String mCreatedAudioPath = HomeScreenViewModel.Companion.getOutputFilePath();
                        Intrinsics.checkNotNull(mCreatedAudioPath);
                        FileSaver.instance.scanMediaFile(this, mCreatedAudioPath);
                    } catch (Exception e) {
                        Log.d("ProcessingActivity", "initObservers: saveProcessing audio error " + e);
                        saved = false;
                    }
                    getBinding().tvSaveLocationPath.setText(getString(R.string.saved_location, HomeScreenViewModel.Companion.getOutputFilePath()));
                }
                // A failed scan replaces the save-completed title with the error title.
                if (!saved) getBinding().tvProgressStatusName.setText(getString(R.string.error));
                setSaveLocationVisibility(saved ? View.VISIBLE : View.GONE);
                // Called whether or not the scan succeeded, after the screen shows the result.
                getViewModel().onSaveCompleted(this);
            } else {
                getViewModel().setProcessRunning(false);
                getBinding().tvProgressStatusName.setText(getString(R.string.process_completed_message));
            }
            // Shared by both finished paths: the running controls give way to the completed view
            // and the done button.
            setCancelButtonVisibility(View.GONE);
            setProgressBarVisibility(View.GONE);
            setProgressBarCompletedVisibility(View.VISIBLE);
            setDoneButtonVisibility(View.VISIBLE);
            AppHelper.instance.setKeepScreenOn(this, false);
            getViewModel().setCancelRequested(false);
        } else if (processStatus instanceof ProcessStatus.FailedStatus) {
            getViewModel().setProcessRunning(false);
            getBinding().tvProgressStatusName.setText(getString(R.string.error));
            setProgressBarVisibility(View.GONE);
            setCancelButtonVisibility(View.GONE);
            setProcessingVisibility(View.GONE);
            setProgressBarErrorVisibility(View.VISIBLE);
            AppHelper.instance.setKeepScreenOn(this, false);
            getViewModel().setCancelRequested(false);
        } else if (processStatus instanceof ProcessStatus.CanceledStatus) {
            getViewModel().setProcessRunning(false);
            getBinding().tvProgressStatusName.setText(getString(R.string.operation_canceled_by_user));
            setProgressBarVisibility(View.GONE);
            setCancelButtonVisibility(View.GONE);
            setProcessingVisibility(View.GONE);
            setProgressBarErrorVisibility(View.VISIBLE);
            AppHelper.instance.setKeepScreenOn(this, false);
            getViewModel().setCancelRequested(false);
        }
    }

    /**
     * On confirmation the job is cancelled on the bound service, if there is one, and the request
     * is recorded in the view model. The cancel button is then disabled and shows the canceling
     * text, the canceling message appears, and the progress notification is dismissed. Declining
     * only closes the dialog.
     */
    private void showCancelDialog() {
        ConfirmDialog.Companion.show(getSupportFragmentManager(), getString(R.string.cencel_process), getString(R.string.are_you_sure_you_want_to_cancel), R.drawable.ic_more_info_24, getString(R.string.yes), getString(R.string.no), new ConfirmDialogListener() {
            @Override
            public void onPositiveClick() {
                ProcessingService service = processingService;
                // With no service bound yet, confirming still sets the view model flag and updates
                // the screen.
                if (service != null) {
                    service.cancelCurrentProcess();
                }
                getViewModel().setCancelRequested(true);
                // Disabling the button makes onCancelClick ignore further taps, so the dialog
                // cannot open a second time.
                getBinding().tvBtnCancel.setEnabled(false);
                getBinding().tvBtnCancel.setText(getString(R.string.canceling));
                displayCancelingMessage();
                ConfirmDialog.Companion.dismiss(getSupportFragmentManager());
                notificationHelper.dismissProgress();
                notificationHelper.showResultNotification("NoiseReducer", getString(R.string.canceled));
                notificationHelper.cancelResultNotification();
            }

            @Override
            public void onNegativeClick() {
                ConfirmDialog.Companion.dismiss(getSupportFragmentManager());
            }
        });
    }

    /**
     * Hides the step text and the progress bar. Nothing in this class shows the step text again,
     * and only setUpViews shows the progress bar.
     */
    private void displayCancelingMessage() {
        getBinding().tvProgressStatusName.setText(getString(R.string.process_canceling_message));
        getBinding().tvProgressSteps.setVisibility(View.GONE);
        setProgressBarVisibility(View.GONE);
    }

    /**
     * Done, dismiss, cancel and the web prompt go through the click block. The web dialog's visit
     * and close buttons do not.
     */
    private void setUpClickListeners() {
        getBinding().btnDone.setOnClickListener(view -> onDoneClick(ProcessingActivity.this, view));
        getBinding().btnDismiss.setOnClickListener(view -> onDismissClick(ProcessingActivity.this, view));
        getBinding().tvBtnCancel.setOnClickListener(view -> onCancelClick(ProcessingActivity.this, view));
        getBinding().clOpenWebVersionDialog.setOnClickListener(view -> onShowWebDialogClick(ProcessingActivity.this, view));
        getBinding().tvToolkitDialogVisitNow.setOnClickListener(view -> onVisitNowClick(ProcessingActivity.this, view));
        getBinding().tvToolkitDialogClose.setOnClickListener(view -> onDialogCloseClick(ProcessingActivity.this, view));
    }

    /**
     * Done and dismiss act the same way: clear the result notification, open the dashboard when
     * this is the task root, and finish.
     */
    private static final void onDoneClick(ProcessingActivity processingActivity, View view) {
        if (!processingActivity.isClickBlocked()) {
            processingActivity.blockClick();
            processingActivity.notificationHelper.cancelResultNotification();
            processingActivity.returnToDashboard();
            processingActivity.finish();
        }
    }

    private static final void onDismissClick(ProcessingActivity processingActivity, View view) {
        if (!processingActivity.isClickBlocked()) {
            processingActivity.blockClick();
            processingActivity.notificationHelper.cancelResultNotification();
            processingActivity.returnToDashboard();
            processingActivity.finish();
        }
    }

    private static final void onCancelClick(ProcessingActivity processingActivity, View view) {
        if (!processingActivity.isClickBlocked()) {
            processingActivity.blockClick();
            // The cancel button is disabled once cancel is confirmed, so later taps do not reopen
            // the dialog.
            if (view.isEnabled()) {
                processingActivity.showCancelDialog();
            }
        }
    }

    private static final void onShowWebDialogClick(ProcessingActivity processingActivity, View view) {
        if (!processingActivity.isClickBlocked()) {
            processingActivity.blockClick();
            // Opens only when the web dialog is gone. The cancel button is hidden while the dialog
            // shows, and closing it brings the button back while the process still runs.
            if (processingActivity.getBinding().clGoToWebsite.getVisibility() == View.GONE) {
                processingActivity.setWebDialogVisibility(View.VISIBLE);
                processingActivity.setCancelButtonVisibility(View.GONE);
                Animation zoomInAnimation = AnimationUtils.loadAnimation(processingActivity.getApplicationContext(), R.anim.zoom_in);
                processingActivity.getBinding().clGoToWebsite.startAnimation(zoomInAnimation);
            }
        }
    }

    private static final void onVisitNowClick(ProcessingActivity processingActivity, View view) {
        // Opens the site in whichever app handles ACTION_VIEW, then closes the web dialog if it is
        // showing.
        Uri uri = Uri.parse("https://product-site.example/");
        processingActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        if (processingActivity.getBinding().clGoToWebsite.getVisibility() == View.VISIBLE) {
            processingActivity.setWebDialogVisibility(View.GONE);
            // The cancel button comes back only while PrefsManager reports the process running, so
            // a run that has ended does not get it back.
            processingActivity.setCancelButtonVisibility(PrefsManager.instance.isProcessRunning() ? View.VISIBLE : View.GONE);
        }
    }

    private static final void onDialogCloseClick(ProcessingActivity processingActivity, View view) {

        // Closes the dialog the same way a visit does, without opening the site.
        if (processingActivity.getBinding().clGoToWebsite.getVisibility() == View.VISIBLE) {
            processingActivity.setWebDialogVisibility(View.GONE);
            processingActivity.setCancelButtonVisibility(PrefsManager.instance.isProcessRunning() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only when this is the task root. Otherwise, finishing this activity returns to the activity
     * below it in the task.
     */
    private final void returnToDashboard() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, DashboardScreenActivity.class);
            intent.putExtra("PROCESS_STATUS_KEY", true);
            startActivity(intent);
        }
    }

    /**
     * Runs on every non-null binder, so each rebind repeats the foreground start request.
     */
    private final void startForegroundProcessing() {
        startForegroundService(new Intent(this, ProcessingService.class));
    }

    private final ProcessingViewModel getViewModel() {
        return (ProcessingViewModel) this.viewModel.getValue();
    }

    private final void setSaveLocationVisibility(int visibility){
        getBinding().tvSaveLocationPath.setVisibility(visibility);
    }

    private final void setDoneButtonVisibility(int visibility){
        getBinding().btnDone.setVisibility(visibility);
    }

    private final void setCancelButtonVisibility(int visibility){
        getBinding().cvBtnCancel.setVisibility(visibility);
    }

    private final void setProgressBarVisibility(int visibility){
        getBinding().clProgressBar.setVisibility(visibility);
    }

    private final void setProgressBarErrorVisibility(int visibility){
        getBinding().clProgressBarError.setVisibility(visibility);
    }

    private final void setProgressBarCompletedVisibility(int visibility){
        getBinding().clProgressBarCompleted.setVisibility(visibility);
    }

    private final void setWebDialogVisibility(int visibility){
        getBinding().clGoToWebsite.setVisibility(visibility);
    }

    private final void setProcessingVisibility(int visibility){
        getBinding().clOpenWebVersionDialog.setVisibility(visibility);
    }

    /**
     * Paired with bindProcessingService through onStop and onStart. The screen stops being kept on
     * even when nothing was bound.
     */
    private final void unbindProcessingService(){
       AppHelper.instance.setKeepScreenOn(this, false);

        // Unbinds whatever bindProcessingService bound, even before the service was delivered.
        if(bound){
            bound = false;
            unbindService(getViewModel().getServiceConnection());
        }

    }

    /**
     * The screen is kept on from this bind until the matching unbind. The view model's single
     * ServiceConnection is used for both bindService and unbindService.
     */
    private final void bindProcessingService(){
        AppHelper.instance.setKeepScreenOn(this, true);
        // BIND_AUTO_CREATE: binding creates the service if it is not running.
        bound = bindService(new Intent(this, ProcessingService.class), getViewModel().getServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Leaves only the progress bar visible. The service's processor type and status updates reveal
     * the other controls.
     */
    @Override
    public void setUpViews() {
        mediaType = String.valueOf(getIntent().getStringExtra("mediaType"));
        getViewModel().setListener(new ProcessingViewModelListener(this));

        initObservers();

        setProgressBarCompletedVisibility(View.GONE);
        setDoneButtonVisibility(View.GONE);
        setSaveLocationVisibility(View.GONE);
        setCancelButtonVisibility(View.GONE);
        setProgressBarErrorVisibility(View.GONE);
        setProcessingVisibility(View.GONE);
        setWebDialogVisibility(View.GONE);
        setProgressBarVisibility(View.VISIBLE);

        setUpClickListeners();
    }

    /**
     * Never calls super, so back does not close the screen by default. While a cancel is pending
     * it does nothing. A visible cancel button asks for confirmation, and a visible done or
     * dismiss button leaves the way those buttons do.
     */
    @Override
    public void onBackPressed() {
        if(!isClickBlocked()){
            blockClick();

           if(!PrefsManager.instance.isProcessCancelClicked()){
                if (getBinding().cvBtnCancel.getVisibility() == View.VISIBLE) {
                    showCancelDialog();
                } else if (getBinding().btnDone.getVisibility() == View.VISIBLE || getBinding().btnDismiss.getVisibility() == View.VISIBLE) {
                    notificationHelper.cancelResultNotification();
                    returnToDashboard();
                    finish();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        getViewModel().restoreState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewModel().onActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        getViewModel().saveState(bundle);
    }

    /**
     * Binding starts here and ends in onStop, so the connection and the keep-screen-on state last
     * only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindProcessingService();
    }


    @Override
    protected void onStop() {
        super.onStop();
        unbindProcessingService();
    }

    /**
     * Has no members; the class exists only for the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
