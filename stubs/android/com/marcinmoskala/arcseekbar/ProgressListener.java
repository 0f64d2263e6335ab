/*
 * Stand-in for the ArcSeekBar library (not served by any registry): the callback that receives the
 * bar's progress.
 */
package com.marcinmoskala.arcseekbar;

public interface ProgressListener {
    void invoke(int progress);
}
