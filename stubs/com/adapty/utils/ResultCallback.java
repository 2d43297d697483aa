// Stand-in for the Adapty billing SDK's result callback (com.adapty.utils.ResultCallback); no
// registry here serves that SDK. This is NOT the real library; written from this project's callers.
package com.adapty.utils;

public interface ResultCallback<T> {
    void onResult(AdaptyResult<T> result);
}
