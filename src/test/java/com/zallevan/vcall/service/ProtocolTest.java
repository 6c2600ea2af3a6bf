/*
 * Exercises the HTTP helper against the test server. It checks how form getters turn into query
 * and post parameters, and how answers are handled when they succeed, drop the session, lack
 * permission or are not JSON. It also covers network failures and file downloads. The test object
 * is both the request callback and the download listener: callbacks store into ok and failed, and
 * await() runs the main looper until one of them is set. JUnit builds a new instance for each
 * test, so both start out null.
 */
package com.zallevan.vcall.service;

import android.app.NotificationManager;

import com.lidroid.xutils.HttpUtils;
import com.zallevan.vcall.LoggedInTest;
import com.zallevan.vcall.TestEnv;
import com.zallevan.vcall.base.*;
import com.zallevan.vcall.base.dto.*;
import com.zallevan.vcall.config.*;
import com.zallevan.vcall.services.*;
import com.zallevan.vcall.stub.*;
import com.zallevan.vcall.video.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.net.*;

import static com.zallevan.vcall.utils.FileUtil.getAppDownloadFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends LoggedInTest implements GotResultCallback<ProtocolTest.Echo>, DownlaodFile.OnDownlaodUpdate {
	String url, failed;
	Object ok;
	int loaded;

	public static class Echo extends BaseResultWithAuth {
		Object data;
	}

	/**
	 * Getters, not fields, decide what is sent. gettId returns 7 whatever tId holds, noGetter has
	 * no getter and never appears, and a null getter result becomes an empty value in the query
	 * string.
	 */
	public static class Form {
		int tId;
		String name, noGetter;
		boolean ok;
		Object nothing;
		StringBuilder ids;
		File file;
		public int gettId() { return 7; }
		public String getName() { return "a,b"; }
		public boolean isOk() { return true; }
		public Object getNothing() { return null; }
		public StringBuilder getIds() { return new StringBuilder("u1"); }
		public File getFile() { return file; }
	}

	public void onSuccess(Echo r) { ok = r.data; }
	public void onFailed(Exception e, String msg) { failed = msg; }
	public void progressUpdate(int done, int total, String u) { loaded = done; }
	public void downloadFailed(String msg) { failed = msg; }
	public void downloadFinish(File f, String u) { ok = f; }

	@Before
	public void setUp() {
		url = server.getBaseUrl();
	}

	/**
	 * Returns ok and clears it but leaves failed set. A caller that needs a new failure must clear
	 * failed first, as fails() does, or a stale failure would end the wait at once.
	 */
	Object await() {
		TestEnv.waitFor(() -> ok != null || failed != null);
		Object r = ok;
		ok = null;
		return r;
	}

	void fails(String u, int msg) {
		failed = null;
		ProtocolService.get(u, null, this);
		await();
		assertEquals(BaseApp.getContext().getString(msg), failed);
	}

	@Test
	public void paramStringRulesAndGet() {
		// Without encoding, the comma stays, true is written as text, and nulls become empty
		// values.
		String raw = "token=" + Parmater.getToken() + "&tId=7&name=a,b&ok=true&nothing=&ids=u1&file=";
		assertEquals(raw, ProtocolService.getParamString(new Form(), false));
		// With encoding, the comma becomes %2C and a bare 13-digit value is appended last.
		assertTrue(ProtocolService.getParamString(new Form(), true).matches(".*&name=a%2Cb&.*&file=&\\d{13}"));
		ProtocolService.get(url + "/test/echo", new Form(), this);
		// A plain get adds a timestamp parameter. getWithoutTimeStamp sends exactly the raw
		// string, which the server echoes back as a map of the form {token=..., tId=7, ...}.
		assertTrue(await().toString().contains("timestamp="));
		ProtocolService.getWithoutTimeStamp(url + "/test/echo", new Form(), this);
		assertEquals("{" + raw.replace("&", ", ") + "}", await().toString());
	}

	@Test
	public void postRulesAndNoToken() throws Exception {
		Form f = new Form();
		f.file = File.createTempFile("upl", ".txt");
		// The post echo differs from the query: the boolean and the null getter are missing, ids
		// comes back quoted, and the file arrives as an upload named after the temp file.
		ProtocolService.post(url + "/test/echo", f, this);
		assertEquals("{token=" + Parmater.getToken() + ", tId=7, name=a,b, ids=\"u1\", file=file:"
				+ f.file.getName() + ":0}", await().toString());
		// Without a token the session is refused, so failed gets the message and await() returns
		// null.
		ProtocolService.postNoToken(url + "/test/echo", f, this);
		await();
		assertEquals("Unknown session, please log in", failed);
	}

	@Test
	public void answerBranches() {
		ProtocolService.get(url + "/task/receivedList", null, this);
		assertTrue(await().toString().contains("tN=Quarterly report"));
		// After the server issues u1001 a new token, the request made with the saved token clears
		// it and runs neither callback.
		server.issueToken("u1001");
		ProtocolService.get(url + "/task/receivedList", null, this);
		TestEnv.waitFor(() -> Parmater.getToken().isEmpty());
		assertTrue(ok == null && failed == null);
		TestEnv.login(server, "u1003");
		// The cached rights are narrowed to voiceNotice. After the refusal the cache allows voice
		// meeting but not voice notice, so the answer replaced the cache.
		FunctionAuthCache.saveFunctionAuths("voiceNotice");
		ProtocolService.post(url + "/caas/sendNotice", null, this);
		await();
		assertEquals("No permission", failed);
		assertTrue(FunctionAuthCache.isVoiceMeetingHasAuth() && !FunctionAuthCache.isVoiceNoticeHasAuth());
		// A body that is not JSON maps to the generic error string.
		fails(url + "/test/notJson", R.string.coordinate_other_error);
	}

	@Test
	public void networkFailures() throws Exception {
		// One port is opened and then closed, so nothing listens on it. The other has a backlog of
		// one, filled by two client sockets that are never accepted.
		ServerSocket closed = new ServerSocket(0), full = new ServerSocket(0, 1);
		closed.close();
		new Socket("127.0.0.1", full.getLocalPort());
		new Socket("127.0.0.1", full.getLocalPort());
		// The private static HttpUtils is swapped by reflection for one built with 500, and it is
		// set back to null after the three checks.
		Field f = ProtocolService.class.getDeclaredField("mHttpUtils");
		f.setAccessible(true);
		f.set(null, new HttpUtils(500));
		fails("http://127.0.0.1:" + closed.getLocalPort(), R.string.connect_server_error);
		fails("http://127.0.0.1:" + full.getLocalPort(), R.string.time_out_error);
		// The .invalid top-level domain is reserved and never resolves, which yields the
		// unknown-host error.
		fails("http://nohost.invalid", R.string.unkonw_host_error);
		f.set(null, null);
	}

	@Test
	public void downloads() throws Exception {
		String x = url + "/download/manual.pdf", missing = url + "/download/missing", c = url + "/download/c";
		String b = url + "/download/b.txt";
		server.putFile("b.txt", "own".getBytes());
		FileDownloadService s = Robolectric.setupService(FileDownloadService.class);
		// Each URL is queued with this object as listener, and the service intent that the
		// queueing starts is passed to the service by hand. Only b.txt is sent with the cookie
		// sid=1.
		for (String u : new String[]{url + "/download/my report.pdf", x, missing, b, c}) {
			DownlaodFile.requestUpdateProgress(u, this);
			DownlaodFile.downloadFile(u, getAppDownloadFile(u).getPath(), u.equals(b) ? "sid=1" : null);
			s.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 0);
		}
		NotificationManager nm = s.getSystemService(NotificationManager.class);
		// After queueing, one notification is showing and missing is still waiting.
		assertTrue(shadowOf(nm).size() == 1 && DownlaodFile.isWaiting(missing));
		// Cancelling c removes it from the queue, so its file is never written.
		DownlaodFile.cancelInstall(c);
		assertFalse(DownlaodFile.isWaiting(c));
		// Once the service stops itself, manual.pdf has its full size, b.txt holds what the server
		// served, the 404 was reported, and no notification remains.
		TestEnv.waitFor(() -> shadowOf(s).isStoppedBySelf());
		assertEquals(100000, getAppDownloadFile(x).length());
		assertEquals("own", new String(Files.readAllBytes(getAppDownloadFile(b).toPath())));
		assertTrue("404 Not Found".equals(failed) && !getAppDownloadFile(c).exists() && shadowOf(nm).size() == 0);
		assertEquals("sid=1", server.getDownloadCookie());
	}
}
