package com.fenronor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example, not part of the test run: Robolectric is the host. It starts the server
 * stand-in with its sample data, grants what an install grants, connects the companion service
 * stand-in, gives the device a GPS fix, launches SplashScreen and hands on each activity that
 * starts, presses Accept on the terms as the user, and writes target/screenshot.png of the map.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTestSupport.server();
		AppTestSupport.installHost();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.0853);
		fix.setLongitude(34.7818);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

		Activity current = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("started " + current.getClass().getSimpleName());
		while (!(current instanceof MapViewer)) {
			final Intent[] next = new Intent[1];
			AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, next[0]).setup().get();
			System.out.println("started " + current.getClass().getSimpleName());
			if (current instanceof StartActivity && ShadowAlertDialog.getLatestAlertDialog() != null) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("pressed Accept on the terms");
			}
		}
		final Activity map = current;
		AppTestSupport.waitFor(() -> "Tel Aviv parking".equals(String.valueOf(map.getTitle())));
		map.findViewById(R.id.LocationIcon).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowAlertDialog.getLatestAlertDialog() != null)
			System.out.println("dialog: " + shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		View screen = map.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("map of " + map.getTitle() + " shown; screenshot in " + file);
	}
}
