/*
 * Shows a five-second countdown before a run, speaking each number and then "start". It then
 * finishes with RESULT_OK, so ActivityRunning creates the run record and starts the service. A
 * TimerCounter drives it: each notifySecond shows five minus the elapsed second with a
 * fade-and-shrink pulse.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.mivobex.powertrain.util.SoundLoader;
import com.mivobex.powertrain.util.SoundPlayer;
import com.mivobex.powertrain.util.TimerCounter;

/**
 * 跑步倒计时页面
 */
public class ActivityRunningReady extends BaseActivity {

    private TextView secondText;
    private TimerCounter countdownTimer;
    /**
     * counter = 5 - second, so second 1 shows 4 and second 5 ends the countdown; clips "1" to "5"
     * are loaded to match.
     */
    private int countdownSeconds = 5;

    private SoundPlayer voicePlayer;    //语音播放器

    //动画
    private AnimationSet pulseAnimation = new AnimationSet(false);

    /**
     * Back is ignored, so the countdown cannot be cancelled that way.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_ready);

        secondText = (TextView) findView(R.id.tv_second);

        voicePlayer = new SoundPlayer(self);
        for (int i = 1; i < 6; i++) {
            String key = String.valueOf(i);
            voicePlayer.load(SoundLoader.musicSounds.get(key), key);
        }
        voicePlayer.load(SoundLoader.numberSounds.get("start"), "start");

        //每个数字的心跳效果
        AlphaAnimation alpha1 = new AlphaAnimation(0, 1);
        alpha1.setDuration(500);
        pulseAnimation.addAnimation(alpha1);

        // Each number fades in while shrinking from 1.5x to normal size around its centre, both
        // over 500 ms.
        ScaleAnimation scale1 = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(500);
        pulseAnimation.addAnimation(scale1);

        //直接启动计时器
        countdownTimer = new TimerCounter() {
            @Override
            public void notifyMillis(int millis) {

            }

            @Override
            public void notifySecond(int second) {
                int counter = countdownSeconds - second;
                if (counter == 0) {
                    secondText.setText(R.string.tip_start);
                    // The start label is drawn at a fifth of the digits' text size.
                    secondText.setTextSize(secondText.getTextSize()/5);
                    try {
                        voicePlayer.play("start");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The timer is stopped before the result is set; onDestroy stops it again and
                    // releases the player.
                    countdownTimer.stop();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    secondText.setText(String.valueOf(counter));
                    secondText.startAnimation(pulseAnimation);
                    try{
                        voicePlayer.play(String.valueOf(counter));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if(countdownTimer!=null)
            countdownTimer.stop();
        if(voicePlayer!=null)
            voicePlayer.release();
        super.onDestroy();
    }
}
