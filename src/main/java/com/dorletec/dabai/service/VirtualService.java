/*
 * Runs a single delayed call. Each start command cancels any pending countdown and posts a new one
 * of calltime seconds on the main thread. When it fires, the call screen opens and the service
 * stops itself.
 */
package com.dorletec.dabai.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorletec.dabai.CallActivity;
import com.dorletec.dabai.utils.PreUtils;

/**
 * Waits the stored calltime seconds, then shows the incoming call and stops.
 */
public class VirtualService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void Start(Context context) {
        context.startService(new Intent(context, VirtualService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first means repeated starts restart the countdown, so only one call screen
        // opens.
        handler.removeCallbacksAndMessages(null);
        // The delay reads calltime at start time, default 1; the 1000L keeps the product a long,
        // e.g. 3 gives 3000 ms.
        handler.postDelayed(() -> {
            CallActivity.Start(this);
            stopSelf();
        }, PreUtils.getInt(this, "calltime", 1) * 1000L);
        // Not sticky: if the system kills the service, the pending call is dropped rather than
        // restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops a countdown still pending, so no call screen opens after the service is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
