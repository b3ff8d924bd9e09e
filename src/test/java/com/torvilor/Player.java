package com.torvilor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.torvilor.entity.Hosts;
import com.torvilor.utility.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The player stand-in of the test network, as the tests see it: its address (a setting) and the
 * log of the commands it received.
 */
final class Player {

	static final String ADDRESS = System.getProperty("player.address");

	private Player() {
	}

	/** Saves hosts as the user's choice would, the last one selected. */
	static void select(Context context, String... addresses) {
		Hosts[] hosts = new Hosts[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			hosts[i] = new Hosts();
			hosts[i].setHostName("Player " + i);
			hosts[i].setIpAddress(addresses[i]);
		}
		Utils.saveHostListPref(context, Arrays.asList(hosts));
		Utils.saveIndexPref(context, addresses.length - 1);
	}

	/**
	 * Starts Home, with these hosts saved if any are given. The package gets a signing certificate first, as an
	 * installed app has (Home logs its hash).
	 */
	static Activity_Home startHome(String... addresses) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102030405") };
		if (addresses.length > 0) {
			select(app, addresses);
		}
		return Robolectric.buildActivity(Activity_Home.class).setup().get();
	}

	static List<String> log() {
		try {
			return Files.readAllLines(Paths.get(System.getProperty("player.log")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The commands logged after the first {@code from} lines. */
	static List<String> logFrom(int from) {
		List<String> log = log();
		return log.subList(Math.min(from, log.size()), log.size());
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	static void await(String what, long timeoutMs, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the player has logged the command after the first {@code from} lines. */
	static void awaitCommand(final int from, final String command) {
		await(command, 15000, new Callable<Boolean>() {
			public Boolean call() {
				return logFrom(from).contains(command);
			}
		});
	}
}
