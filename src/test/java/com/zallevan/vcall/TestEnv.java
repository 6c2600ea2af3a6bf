package com.zallevan.vcall;

import android.content.Context;
import android.os.Looper;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.config.FunctionAuthCache;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.stub.VcallServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on free ports, points the app's settings at it, and waits for
 * answers that come back through the main looper.
 */
public class TestEnv {
	public static VcallServer startServer() {
		VcallServer server = VcallServer.start(0, 0);
		BaseApp.getContext().getSharedPreferences("server_config", Context.MODE_PRIVATE).edit()
				.putString("caas_server_url", server.getBaseUrl())
				.putString("push_host", "127.0.0.1")
				.putString("push_port", String.valueOf(server.getPushPort())).commit();
		return server;
	}

	/**
	 * Saves a login of userId as LoginActivity would after the server accepted it.
	 */
	public static void login(VcallServer server, String userId) {
		Parmater.saveLogin(server.issueToken(userId), userId, server.getUserName(userId));
		FunctionAuthCache.saveFunctionAuths(server.getAuths(userId));
	}

	/**
	 * Runs the main looper until the condition holds; fails after 10 s.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
