// Stand-in for the CJT camera view library (see ../JCameraView): the camera could not be used.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
