// Stand-in for the Baidu face-login SDK (see ../APIService): receives the answer of a face request.
package com.baidu.aip.fl.utils;

import com.baidu.aip.fl.exception.FaceError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
