package com.evvira.decoration;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.evvira.backend.Backend;
import com.evvira.backend.Request;

/** The part of Android that Robolectric leaves out: it starts what the app asks to start, hosts tab pages, and waits on the main looper. */
public final class Host {

	/**
	 * Only static helpers; there are no instances.
	 */
	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (posts from worker threads included), or fails after the timeout. */
	public static void waitFor(BooleanSupplier condition, long millis) {
		// The deadline is wall-clock time. The condition is tested first, so a condition that
		// already holds returns without idling.
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out waiting");
			// Idling runs what worker threads have posted; the 20 ms sleep gives those threads
			// real time to post.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets delayed posts of the main looper run. */
	public static void pass(Duration time) {
		// idleFor advances the looper clock by the given time and runs the posts that fall due
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The next activity the app started, or null. */
	public static Intent nextActivity() {
		// Each call takes one intent off the queue; an intent left unread is what the next call
		// returns.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Builds and shows the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts each service that the app asked for since the last call. */
	public static void startServices() {
		Intent intent;
		// The loop drains the queue, so services started by a service started here are also run.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			startService(intent);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Service> T startService(Intent intent) {
		try {
			ComponentName name = intent.getComponent();
			Class<T> cls = (Class<T>) Class.forName(name.getClassName());
			return Robolectric.buildService(cls, intent).create().startCommand(0, 0).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the current tab's page of a TabActivity and makes the tab activity its parent, as LocalActivityManager would. */
	public static <T extends Activity> T currentTab(TabActivity home) {
		TabHost tabHost = home.getTabHost();
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
			// The parent is set before setup, so getParent already returns the tab activity during
			// onCreate.
			ReflectionHelpers.setField(controller.get(), "mParent", home);
			shadowOf(controller.get()).setParent(home);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether the backend's last request to that path came over HTTPS (false when none came). */
	public static boolean secure(String path) {
		Request last = null;
		// The lock is held while reading because backend threads add to calls; the last matching
		// request wins.
		synchronized (Backend.calls) {
			for (Request r : Backend.calls) {
				if (r.path.equals(path)) {
					last = r;
				}
			}
		}
		return last != null && last.secure;
	}

	/** Saves what the activity shows as target/screens/NAME.png. */
	public static void screenshot(Activity activity, String name) {
		View decor = activity.getWindow().getDecorView();
		// Before layout the decor view has no size, and no image is saved.
		if (decor.getWidth() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// The quality argument has no effect on PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
