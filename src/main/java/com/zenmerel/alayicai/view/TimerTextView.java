/*
 * Countdown label that, once beginRun is called, lowers the count given to setDurations once a
 * second by posting itself as a Runnable, and shows it with a seconds suffix. When the count drops
 * below 1 or stopRun is called, the next tick resets the text and restores the starting count.
 */
package com.zenmerel.alayicai.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenmerel.alayicai.R;

public class TimerTextView extends AppCompatTextView implements Runnable {

    private int durations;
    private int initialDuration;
    private boolean run = false;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurations(int durations) {
        this.durations = durations;
        initialDuration = durations;
    }

    private void ComputeTime() {
        this.durations--;
        if (this.durations < 1) {
            this.stopRun();
        }
    }

    public boolean isRun() {
        return this.run;
    }

    public void beginRun() {
        this.run = true;
        this.setTextColor(getResources().getColor(R.color.white_textcolor));
        this.run();
    }

    public void stopRun() {
        this.run = false;
    }

    /**
     * Each tick decrements before it shows the count, so a count of 3 shows 2, 1 and then 0, and
     * the tick after 0 resets the label.
     */
    public void run() {
        if (this.run) {
            ComputeTime();
            this.setText(this.durations  + "秒");
            this.postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
            this.setText("重新获取");
            durations = initialDuration;
            this.setTextColor(getResources().getColor(R.color.white_textcolor));
        }
    }
}
