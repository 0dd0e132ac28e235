/*
 * Declares a single callback that receives a double progress value.
 */
package com.draranor.denoiser.callback;

public interface DenoiseProgressCallback{
    void onProgress(double progressPercentage);
}
