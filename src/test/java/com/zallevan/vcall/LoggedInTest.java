package com.zallevan.vcall;

import com.zallevan.vcall.stub.VcallServer;

import org.junit.After;
import org.junit.Before;

/**
 * A test with the server stand-in running and u1001 logged in.
 */
public abstract class LoggedInTest {
	protected VcallServer server;

	@Before
	public void startServer() {
		server = TestEnv.startServer();
		TestEnv.login(server, "u1001");
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
