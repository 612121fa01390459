/*
 * Counts seconds down on a button that cannot be pressed during the count. startCountDown
 * schedules a TimerTask once per second on a java.util.Timer. The task sends the remaining seconds
 * as the what of an empty message to a Handler. The Handler disables the button and shows the
 * countdown, and at zero it re-enables the button with the retry text. The alias methods forward
 * to the core ones. TickTimer is a separate CountDownTimer-based way to drive the same label.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorletix.android.common.utils.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends Button {

	/**
	 * Written by the timer thread and read from any thread through isCounting and getRemainTime,
	 * so it is volatile to make each decrement visible.
	 */
	private volatile int remainingSeconds = 0;
	private Timer timer = new Timer();
	private String startText;
	private String retryText;
	private TimerTask timerTask;

	private TickTimer countDownTimer;

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTexts(String startText, String retryText) {
		// Null or empty arguments fall back to built-in texts, so retryText is non-null after this
		// call.
		this.startText = TextUtils.isEmpty(startText) ? "尝试" : startText;
		this.retryText = TextUtils.isEmpty(retryText) ? "再次尝试" : retryText;
	}

	public boolean isCounting(){
		return remainingSeconds > 0;
	}

	public int getRemainTime(){
		return remainingSeconds > 0 ? remainingSeconds : 0;
	}

	/**开始计时
	 * @param seconds 倒计时间秒
	 */
	public void startCountDown(int seconds) {
		if (seconds < 1) {
			return;
		}
		// Cancels any running task first, so two tasks never decrement the same counter.
		stopCountDown();
		remainingSeconds = seconds;

		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Sends the value before decrementing it. With seconds = 3 the handler receives 3,
				// 2, 1 and 0, about one second apart, and the task cancels itself on the run after
				// sending 0.
				handler.sendEmptyMessage(remainingSeconds);
				if (remainingSeconds > 0) {
					remainingSeconds--;
				} else {
					cancel();
				}
			}
		};
		// destroy nulls the Timer, and a cancelled Timer cannot take new tasks, so a new one is
		// made here.
		if (timer == null) {
			timer = new Timer();
		}
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	public void stopCountDown() {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	// Names the sign-in screens call.
	public void setHintTexts(String startText, String retryText) {
		setTexts(startText, retryText);
	}

	public void setParams(String startText, String retryText) {
		setTexts(startText, retryText);
	}

	public boolean isCountingDown() {
		return isCounting();
	}

	public void startCount(int seconds) {
		startCountDown(seconds);
	}

	public void stop() {
		stopCountDown();
	}

	public void destroy() {
		// Cancels the task and the Timer's thread; a later startCountDown creates a fresh Timer.
		stopCountDown();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int leftTime = msg.what;
			// Zero ends the count; any positive value is the seconds still left.
			if (leftTime <= 0) {
				setText(retryText);
				setEnabled(true);
			} else {
				setEnabled(false);
				setText(leftTime + "秒后重试");
				Logger2.log("onTick : " + remainingSeconds);
			}
		};
	};

	
	class TickTimer extends CountDownTimer {
		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setText(retryText);
			setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setEnabled(false);
			setText(Math.round(millisUntilFinished / 1000) + "秒");
			Logger2.log("onTick : " + millisUntilFinished);
		}

	}

}
