package com.fenronor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenronor.persistency.POIPersistency;
import com.fenronor.poi.MenuConfig;
import com.fenronor.poi.POIConfig;

import fenronor.pd.service.MobilityService;
import fenronor.server.FenronorWebServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for the tests: the server stand-in on loopback with a copy of its sample
 * data, the installed permissions, the companion service, and a started map screen.
 */
final class AppTestSupport {

	static FenronorWebServer server;
	static File dataDir;

	private AppTestSupport() {
	}

	/** Starts the server stand-in once and points ServerClient's addresses at it. */
	static synchronized FenronorWebServer server() throws IOException {
		if (server == null) {
			dataDir = Files.createTempDirectory("server-data").toFile();
			server = FenronorWebServer.start(dataDir, 0);
		}
		// A fresh copy of the sample data for every test.
		for (File file : new File("stubs/server-data").listFiles())
			Files.copy(file.toPath(), new File(dataDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File(dataDir, "reports.txt").delete();
		System.setProperty("fenronor.server", server.getBaseUrl());
		System.setProperty("fenronor.route.server", server.getBaseUrl());
		return server;
	}

	static File data(String name) {
		return new File(dataDir, name);
	}

	static void writeData(String name, String text) throws IOException {
		Files.write(data(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	/** A new process as far as the app's singletons go. */
	static void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { MenuConfig.class, POIConfig.class, POIPersistency.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** What an install grants and how Android connects the companion service. */
	static void installHost() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		MobilityService service = Robolectric.buildService(MobilityService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("fenronor.pd.service", "fenronor.pd.service.MobilityService"),
				service.onBind(new Intent()));
	}

	/** Starts MapViewer on fresh server data as a new process would, and waits for its city. */
	static ActivityController<MapViewer> startMap() throws Exception {
		server();
		return restartMap("Tel Aviv parking");
	}

	/** Starts MapViewer again as a new process would, and waits until the title is the city's. */
	static ActivityController<MapViewer> restartMap(final String title) throws Exception {
		newProcess();
		installHost();
		final ActivityController<MapViewer> controller = Robolectric.buildActivity(MapViewer.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(String.valueOf(controller.get().getTitle()));
			}
		});
		return controller;
	}

	/** The actions of the services started since the last call. */
	static List<String> startedServices() {
		List<String> actions = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			actions.add(intent.getAction());
		return actions;
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Moves the main looper's clock on, as time passing would. */
	static void pass(Duration duration) {
		ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static MapView mapView(MapViewer activity) {
		return (MapView) activity.findViewById(R.id.mapview);
	}

	@SuppressWarnings("unchecked")
	static <T extends Overlay> List<T> overlays(MapViewer activity, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Overlay overlay : mapView(activity).getOverlays())
			if (type.isInstance(overlay))
				found.add((T) overlay);
		return found;
	}
}
