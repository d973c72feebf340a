package com.evvira.decoration;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evvira.backend.Backend;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the backend replacement, then MainActivity as the launcher would, following each screen the app
 * opens (printed, and saved as target/screens/NN-Name.png). Run it by name: mvn -B test -Dtest=Start
 * Options: -Dstart.user=UNAME starts with that seeded user saved as logged in; -Dstart.offline=true with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private int screens;

	@Test
	public void start() {
		// Backend.reset follows start, so each run begins from the same seeded data.
		Backend.start();
		Backend.reset();
		// A null active network makes the app see no connection at all.
		if (Boolean.getBoolean("start.offline")) {
			ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		String uname = System.getProperty("start.user", "");
		if (!uname.isEmpty()) {
			for (JsonElement user : Backend.list("users")) {
				if (uname.equals(user.getAsJsonObject().get("uname").getAsString())) {
					// commit() writes the user before MainActivity is built, so the app starts
					// logged in. A name that no seeded user has saves nothing, and the app starts
					// logged out.
					Host.app().getSharedPreferences("user", 0).edit().putString("user", user.toString()).commit();
				}
			}
		}
		// The package manager's launch intent gives MainActivity the same intent a launcher tap
		// would.
		Activity screen = Robolectric.buildActivity(MainActivity.class,
				Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName())).setup().get();
		show(screen);
		// At most 10 follow-on screens, so screens that keep opening each other still end the run.
		for (int i = 0; i < 10; i++) {
			Intent next = waitForNextScreen(20);
			if (next == null)
				break;
			screen = Host.open(next);
			show(screen);
		}
		System.out.println("[start] stays on " + screen.getClass().getSimpleName());
		Backend.stop();
	}

	/** Runs the app's clock and looper, starting services it asks for, until it opens another screen. */
	private Intent waitForNextScreen(int seconds) {
		// 20 seconds gives 80 steps of 250 ms of app time. The 50 ms of real sleep per step lets
		// background threads answer.
		for (int i = 0; i < seconds * 4; i++) {
			Host.startServices();
			Intent next = Host.nextActivity();
			if (next != null)
				return next;
			Host.pass(Duration.ofMillis(250));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if no new screen had opened.
				return null;
			}
		}
		return null;
	}

	private void show(Activity activity) {
		screens++;
		// Numbering starts at 01; %02d keeps the files in order up to 99.
		String name = String.format("%02d-%s", screens, activity.getClass().getSimpleName());
		System.out.println("[start] screen " + name);
		// Half a second of app time lets the screen lay out and draw before the shot.
		Host.pass(Duration.ofMillis(500));
		Host.screenshot(activity, name);
		// A TabActivity's content is the current tab's own activity, so that tab gets a second
		// shot, named NN-Name-TabName.
		if (activity instanceof TabActivity) {
			Activity tab = Host.currentTab((TabActivity) activity);
			System.out.println("[start]   tab " + tab.getClass().getSimpleName());
			Host.pass(Duration.ofMillis(500));
			Host.screenshot(tab, name + "-" + tab.getClass().getSimpleName());
		}
	}
}
