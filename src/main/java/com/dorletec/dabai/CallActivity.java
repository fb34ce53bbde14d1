/*
 * Shows a simulated incoming-call screen. onCreate reads the caller's name, number, address, alert
 * type and timeout from preferences saved under shared keys, starts the ringtone, vibration or
 * both, and queues STOPRING_FINISH to end the screen after the timeout. Reject posts that message
 * at once. Accept cancels the queued timeout, stops the alert, swaps the incoming panel for the
 * in-call panel and starts the chronometer. mHandler is the shared point where ringing and
 * vibration stop, and onDestroy drops queued messages before it releases the player.
 */
package com.dorletec.dabai;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorletec.dabai.utils.PreUtils;

public class CallActivity extends AppCompatActivity {
    public final int PICK = 100;
    /**
     * Message codes for mHandler: STOPRING only silences the alert, while STOPRING_FINISH also
     * closes the screen.
     */
    private final int STOPRING = 1, STOPRING_FINISH = 2;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    @BindView(R.id.in_come_tv_time)
    Chronometer in_come_tv_time;
    @BindView(R.id.communicate_container)
    LinearLayout communicate_container;
    @BindView(R.id.in_come_container)
    LinearLayout in_come_container;
    @BindView(R.id.in_come_iv_reject)
    ImageView in_come_iv_reject;
    @BindView(R.id.in_come_iv_accept)
    ImageView in_come_iv_accept;
    @BindView(R.id.in_come_tv_communicate_to)
    TextView in_come_tv_communicate_to;
    @BindView(R.id.in_come_tv_phone_number)
    TextView in_come_tv_phone_number;
    @BindView(R.id.in_come_tv_name)
    TextView in_come_tv_name;
    @BindView(R.id.in_come_tv_local)
    TextView in_come_tv_local;

    /**
     * Created with no Looper, so it uses the main thread's looper, since the activity builds it
     * there. Logic sits in dispatchMessage after the super call, so it runs for every message it
     * delivers.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case STOPRING:
                    // Any exception from stopping the player or vibrator is swallowed here.
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case STOPRING_FINISH:
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        CallActivity.this.finish();
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ButterKnife.bind(this);

        in_come_iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(STOPRING_FINISH);
            }
        });
        in_come_iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this, the timeout queued in onCreate would still close the screen
                // mid-call.
                mHandler.removeMessages(STOPRING_FINISH);
                mHandler.sendEmptyMessage(STOPRING);
                in_come_iv_accept.setVisibility(View.GONE);
                // The reject button stays visible and now acts as hang-up, since it still posts
                // STOPRING_FINISH.
                in_come_iv_reject.setVisibility(View.VISIBLE);
                in_come_container.setVisibility(View.GONE);
                communicate_container.setVisibility(View.VISIBLE);
                String callname = PreUtils.getString(CallActivity.this, "callname", "未知");
                in_come_tv_communicate_to.setText("与 " + callname + " 通话中");
                // Rebasing to the current elapsed time makes the display count up from 00:00 at
                // the moment of accepting.
                in_come_tv_time.setBase(SystemClock.elapsedRealtime());//开始计时
                in_come_tv_time.start();
            }
        });
        // Each field falls back to the default placeholder when the settings screen never saved
        // that key.
        in_come_tv_local.setText(PreUtils.getString(this, "calladdress", "未知"));
        in_come_tv_name.setText(PreUtils.getString(this, "callname", "未知"));
        in_come_tv_phone_number.setText(PreUtils.getString(this, "callnumber", "未知"));
        // Must run before the alert starts below, because it creates mediaPlayer and fetches
        // vibrator.
        initInComeCall();
        // Values match those written by the settings screen's radio group. Any other value starts
        // no alert, but the timeout is still queued.
        String calltype = PreUtils.getString(this, "calltype", "ring");
        if (calltype.equals("ring")) {
            mediaPlayer.start();
        } else if (calltype.equals("vib")) {
            // Pattern starts with 1000 ms off, then 3000 ms on. Repeat index 0 loops the pattern
            // until cancel() is called.
            vibrator.vibrate(new long[]{1000, 3000}, 0);
        } else if (calltype.equals("ringvib")) {
            mediaPlayer.start();
            vibrator.vibrate(new long[]{1000, 3000}, 0);
        }
        int calltime2 = PreUtils.getInt(this, "calltime2", 60);
        // The setting is in seconds. With the default 60, the screen closes after 60 * 1000 =
        // 60000 ms unless accept removes this message first.
        mHandler.sendEmptyMessageDelayed(STOPRING_FINISH, calltime2 * 1000);
    }

    /**
     * Gets the vibrator, then prepares the default ringtone to loop until stopped. A ringtone that
     * fails to load is swallowed, so the call can still vibrate.
     */
    private void initInComeCall() {

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        try {
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, ringtoneUri);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
        }
    }

    /**
     * NEW_TASK lets the screen be started from a context that is not an activity.
     */
    public static void Start(Context context) {
        Intent starter = new Intent(context, CallActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending timeout would outlive the screen and stop the released player.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mediaPlayer != null) {
                // release frees the player, and this screen never uses it again.
                mediaPlayer.release();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (in_come_tv_time != null) {
                in_come_tv_time.stop();
            }
        } catch (Exception e) {
        }

    }
}
