package com.elvalia.deng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvalia.deng.module.BeginActivity;

import dengserver.DengServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric against the replacement backend on loopback (ports from the
 * deng.* system properties that surefire sets).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static DengServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = DengServer.start(System.getProperty("deng.host"),
					Integer.parseInt(System.getProperty("deng.port")),
					Integer.parseInt(System.getProperty("deng.imgport")));
		}
		server.reset();
	}

	/** Runs the main looper, and waits for network replies, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out");
	}

	protected static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Starts the launcher and lets its 3 s timer run. */
	protected static BeginActivity launch() {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		advance(Duration.ofSeconds(3).toMillis());
		return begin;
	}

	protected static Intent nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Creates and shows the next started activity, which must be of the given class. */
	protected static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
