/*
 * Stand-in for BaseOkHttp's ResponseListener (the library is not served by any registry here).
 * Written from the app's callers; see stubs/ in README.md.
 */
package com.kongzue.baseokhttp.listener;

public interface ResponseListener {
    /**
     * Called on the main thread. error is null on a 2xx answer; otherwise it tells what failed and
     * response holds whatever body arrived.
     */
    void onResponse(String response, Exception error);
}
