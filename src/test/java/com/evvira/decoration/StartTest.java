/*
 * Checks the start path of the app against the Backend replacement: the splash picks or downloads
 * an ad and opens AdvertisementActivity or WelcomToLoginActivity, the welcome screen loads
 * banners, and WebsiteService fills the site config. Each test starts the splash with Robolectric,
 * then drives its clock through Host until it asks for another activity, and reads that Intent.
 * Server failures come from Backend.route overriding an endpoint with a 404, and StartApi.register
 * puts the normal replies back in a finally block so later steps are not affected. Tests share
 * Backend.data and Backend.requests, which setUp resets.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.backend.Backend;
import com.evvira.backend.Reply;
import com.evvira.backend.StartApi;
import com.evvira.decoration.activity.AdvertisementActivity;
import com.evvira.decoration.activity.WelcomToLoginActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.service.WebsiteService;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.FileUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 2: the splash, the ad, the welcome screen and the site config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.reset();
		// These static fields outlive a single screen, so they are cleared here; the config tests
		// wait for them to become non-null again.
		TApplication.websit = null;
		ConstantValues.cityList = null;
		// mkdirs comes first so delFile has a directory to empty; the splash then starts with no
		// cached ad.
		new File(FileUtils.PATH).mkdirs();
		FileUtils.delFile(FileUtils.PATH);
	}

	/** Runs the splash's clock until it opens the next screen. */
	private Intent nextScreen() {
		// A one-element array lets the lambda store the Intent, since a captured local must stay
		// effectively final.
		Intent[] next = new Intent[1];
		// Each poll moves the app's clock by 200 ms, so a splash delay passes within a few polls
		// of the 15000 limit.
		Host.waitFor(() -> {
			Host.pass(Duration.ofMillis(200));
			next[0] = Host.nextActivity();
			return next[0] != null;
		}, 15000);
		return next[0];
	}

	private Intent startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return nextScreen();
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void adIsDownloadedShownAndSkippedToTheWelcomeScreen() {
		Intent ad = startApp();
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		// The image is named after the ad's code, so a seeded code of 1 gives PATH + "1.png".
		assertEquals(FileUtils.PATH + "1.png", ad.getStringExtra("path"));
		assertTrue(new File(FileUtils.PATH + "1.png").length() > 0);

		Activity screen = Host.open(ad);
		screen.findViewById(R.id.button).performClick();
		assertEquals(WelcomToLoginActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// an ad image the server can't give: the splash goes on to the welcome screen
		FileUtils.delFile(FileUtils.PATH);
		Backend.route("/attachs/ad/", r -> Reply.status(404));
		try {
			assertEquals(WelcomToLoginActivity.class.getName(), startApp().getComponent().getClassName());
		} finally {
			StartApi.register();
		}

		// a reply without the ad's type leads on to the welcome screen as well
		Backend.list("ads").get(0).getAsJsonObject().remove("type");
		assertEquals(WelcomToLoginActivity.class.getName(), startApp().getComponent().getClassName());
	}

	@Test
	public void aNewerAdReplacesTheCachedImageAndTheSameAdKeepsIt() {
		startApp();
		JsonObject newer = new JsonObject();
		newer.addProperty("code", "2");
		newer.addProperty("type", 0);
		newer.addProperty("color", "3070E0");
		Backend.list("ads").add(newer);

		Intent ad = startApp();
		assertEquals(FileUtils.PATH + "2.png", ad.getStringExtra("path"));
		// Only the new image is left in the cache, so the older file was removed when the newer ad
		// arrived.
		assertEquals(List.of(FileUtils.PATH + "2.png"), FileUtils.getOldPath(FileUtils.PATH));

		// Clearing the log means the check below sees only the requests of this third start.
		Backend.requests.clear();
		ad = startApp();
		assertEquals(FileUtils.PATH + "2.png", ad.getStringExtra("path"));
		assertFalse(Backend.requests.toString().contains("attachs/ad"));
	}

	@Test
	public void welcomeScreenShowsTheBannersAndItsRetryFetchesThemAfterAFailure() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before pressing retry.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		offline();
		Activity welcome = Robolectric.buildActivity(WelcomToLoginActivity.class).setup().get();
		LinearLayout banner = welcome.findViewById(R.id.top_news_viewpager);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.image).getVisibility());
		String seededTitle = Backend.data.getAsJsonArray("banners").get(0).getAsJsonObject().get("title").getAsString();
		// While offline, the banner holds no seeded title and the placeholder image stays visible.
		assertFalse(texts(banner).contains(seededTitle));

		shadowOf(cm).setActiveNetworkInfo(network);
		welcome.findViewById(R.id.button).performClick();
		Host.waitFor(() -> texts(banner).contains(seededTitle), 10000);
		assertEquals(View.GONE, welcome.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void splashStartsTheSiteConfigServiceAndARestartRestoresTheConfig() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent service;
		// Started services are taken in order until WebsiteService turns up; any others before it
		// are skipped.
		do {
			service = shadowOf(Host.app()).getNextStartedService();
		} while (service != null && !service.getComponent().getClassName().equals(WebsiteService.class.getName()));
		assertNotNull(service);
		Host.startService(service);
		Host.waitFor(() -> TApplication.websit != null && ConstantValues.cityList != null, 10000);
		String index = Backend.data.getAsJsonObject("website").get("index").getAsString();
		assertEquals(index, TApplication.websit.getIndex());
		assertEquals(Backend.list("cities").size(), ConstantValues.cityList.size());

		TApplication.websit = null;
		ConstantValues.cityList = null;
		// Running onCreate again with the fields cleared shows the config is read back from what
		// the service saved.
		TApplication.instance.onCreate();
		assertEquals(index, TApplication.websit.getIndex());
		assertEquals(Backend.list("cities").size(), ConstantValues.cityList.size());

		// both requests failing: one new try of both every 5 seconds, until they answer
		Backend.route("/api/zxfwtourl.php", r -> Reply.status(404));
		Backend.route("/api/city_site.php", r -> Reply.status(404));
		TApplication.websit = null;
		Backend.requests.clear();
		try {
			Host.startService(new Intent(Host.app(), WebsiteService.class));
			// After two POSTs, one more second must pass without a third, which fits one retry per
			// 5 seconds.
			Host.waitFor(() -> Backend.requests.stream().filter("POST /api/zxfwtourl.php"::equals).count() >= 2, 10000);
			long end = System.currentTimeMillis() + 1000;
			Host.waitFor(() -> System.currentTimeMillis() > end, 2000);
			assertEquals(2, Backend.requests.stream().filter("POST /api/zxfwtourl.php"::equals).count());
		} finally {
			StartApi.register();
		}
		// Once the normal routes are back, a later retry fills the config again.
		Host.waitFor(() -> TApplication.websit != null, 10000);
	}

	@Test
	public void withNoNetworkAndNoCachedAdTheWelcomeScreenOpensAfterTheDelay() {
		offline();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Nothing opens after 2 seconds, but the welcome screen opens after 3, so the delay lies
		// between them.
		Host.pass(Duration.ofSeconds(2));
		assertEquals(null, Host.nextActivity());
		Host.pass(Duration.ofSeconds(1));
		assertEquals(WelcomToLoginActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
	}

	/**
	 * Text is gathered depth first from the view and its children, one line per TextView, so a
	 * contains check finds a title anywhere in the tree.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				all.append(texts(group.getChildAt(i)));
		}
		return all.toString();
	}
}
