/*
 * Reports the start, outcome and finish of a run; only onFailure carries data, a String.
 */
package com.draranor.denoiser.callback;

/**
 * Events of one NoiseReducerModel.doInference run; progress comes through DenoiseProgressCallback.
 */
public interface DenoiseCallback extends DenoiseProgressCallback {
    void onStart();

    void onSuccess();

    void onFailure(String message);

    void onFinish();
}
