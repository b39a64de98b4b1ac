package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

// The reward screen: shows the message and counts the seconds down before the ad. At zero it
// answers RESULT_OK and the ad shows; leaving it earlier answers RESULT_CANCELED.
public class purchases extends Activity {
    long seconds;
    TextView countdown;
    Handler handler = new Handler();

    Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            countdown.setText(String.valueOf(seconds));
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchases);
        seconds = getIntent().getLongExtra("newer", 0);
        ((TextView) findViewById(R.id.debate)).setText(getIntent().getStringExtra("debate"));
        countdown = (TextView) findViewById(R.id.newer);
        countdown.setText(String.valueOf(seconds));
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
