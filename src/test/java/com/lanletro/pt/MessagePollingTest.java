/*
 * Runs PTService's polling against a local HTTP server. startServer launches
 * stubs/server/MessageServer.java in a child JVM, given a temporary file of tab-separated title
 * and text lines. It reads the port from the server's first output line and sets http.proxyHost
 * and http.proxyPort to it. awaitPoll joins the service's private polling thread by reflection,
 * then idles the main looper so rows and notifications exist before the asserts. stopServer ends
 * the process and clears the proxy properties after each test.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import com.lanletro.message.MyDBMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * PTService against the message server stand-in (stubs/server), reached through the JVM's HTTP
 * proxy setting: the service keeps its own URL and nothing leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePollingTest {

	private Process server;

	private void startServer(String messages) throws Exception {
		File file = File.createTempFile("messages", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), messages.getBytes(StandardCharsets.UTF_8));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/MessageServer.java", "0", file.getPath())
				.redirectErrorStream(true).start();
		// readLine blocks until the server prints, so it is listening before any service starts;
		// the port is the text after that line's last colon.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
	}

	@After
	public void stopServer() {
		if (server != null)
			server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// Waits for the poll that Connect started, then runs what it posted to the main thread
	private static void awaitPoll(PTService service) throws Exception {
		Field thread = PTService.class.getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(service)).join(20000);
		TestKit.idle();
	}

	private static NotificationManager notifications(PTService service) {
		return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void newMessagesGoToTheInboxUnreadOnce() throws Exception {
		startServer("First\tHello there\nSecond\tSee you\n");
		PTService service = Robolectric.buildService(PTService.class).create().startCommand(0, 1).get();
		awaitPoll(service);
		MyDBMessage messages = new MyDBMessage(service);
		Cursor c = messages.SearchData("Inbox");
		// Both lines of the file arrive as Inbox rows, every one unread.
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			assertEquals("UnReed", c.getString(c.getColumnIndex("Unreed")));
		}
		assertEquals(1, messages.getCount2("First", "Hello there"));
		assertNotNull(shadowOf(notifications(service)).getNotification(112));

		// A second poll of the same two messages must add nothing: the count stays 2.
		service.Connect();
		awaitPoll(service);
		assertEquals(2, messages.getCount("Inbox"));
	}

	@Test
	public void aSecondStartKeepsOnePollingLoopAndDestroyEndsIt() throws Exception {
		startServer("");
		Set<Thread> earlier = TestKit.sleepingLoops(PTService.class);
		ServiceController<PTService> controller = Robolectric.buildService(PTService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		assertEquals(1, TestKit.awaitNewSleepingLoops(PTService.class, earlier, 1));
		controller.destroy();
		assertEquals(0, TestKit.awaitNewSleepingLoops(PTService.class, earlier, 0));
	}

	@Test
	public void theServerIsAskedWithTheDevicesOwnId() throws Exception {
		List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		// Records each request body and answers 500 with no body, so the poll ends without storing
		// anything.
		HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		capture.createContext("/", exchange -> {
			requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		capture.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(capture.getAddress().getPort()));
		// With this id set, the request body must carry it as element text between ">" and "<".
		Settings.Secure.putString(TestKit.context().getContentResolver(), Settings.Secure.ANDROID_ID, "5eed1d");
		try {
			awaitPoll(Robolectric.buildService(PTService.class).create().startCommand(0, 1).get());
		} finally {
			// Stopped in finally so a failed poll does not leave the port bound.
			capture.stop(0);
		}
		// The request body doubles as the failure message.
		assertTrue(requests.get(0), requests.get(0).contains(">5eed1d<"));
	}

	@Test
	public void noMessagesAddNothing() throws Exception {
		startServer("");
		PTService service = Robolectric.buildService(PTService.class).create().startCommand(0, 1).get();
		awaitPoll(service);
		assertEquals(0, new MyDBMessage(service).getCount("Inbox"));
		// Notification 112 is the one a new message raises; with no messages there is none.
		assertNull(shadowOf(notifications(service)).getNotification(112));
	}
}
