/*
 * Shows a splash layout, then after one second, or sooner on a touch, starts StartActivity and
 * finishes itself so that back navigation skips the splash. A background thread waits on its own
 * monitor, and onTouchEvent notifies that same monitor to cut the wait short.
 */
package com.fenronor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashScreen extends Activity {
	private Thread mSplashThread;
	private LinearLayout layout;
	private Animation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		ImageView splashImageView = (ImageView) findViewById(R.id.anim_image);

		layout = (LinearLayout) findViewById(R.id.layout_anim);

		mSplashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Here this is the thread object itself, the same object onTouchEvent locks as
					// mSplashThread, so its notifyAll wakes this wait. An interrupt also goes on
					// to the launch.
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(1000);
					}
				} catch (InterruptedException ex) {
				}

				Intent intent = new Intent();
				intent.setClass(SplashScreen.this, StartActivity.class);
				startActivity(intent);
				SplashScreen.this.finish();
			}
		};
		mSplashThread.start();

		splashImageView.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (mSplashThread) {
				mSplashThread.notifyAll();
			}
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// ignore orientation/keyboard change
	}
}
