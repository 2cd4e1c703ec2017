/*
 * Each test gets a fresh local HttpServer. /apps records the method and body it receives and
 * replies 200 with a fixed JSON body, while /broken replies 500 with no body. The tests then check
 * what ApiClient sent, what it returned and when it throws.
 */
package com.fenneza.motivationquoteswallpaper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ApiClientTest {

	HttpServer server;
	String method, form;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back from the running server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apps", exchange -> {
			method = exchange.getRequestMethod();
			// The handler thread records the request before it sends the response. Since request
			// returns only after the response, the test sees both fields set.
			form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/broken", exchange -> {
			// A length of -1 means the 500 reply has no body at all.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, so tests don't wait on each other.
		server.stop(0);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void postsTheFormAndReturnsTheBody() throws IOException {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("app", "com.fenneza.motivationquoteswallpaper"),
				new BasicNameValuePair("q", "a b&é"));
		String body = new ApiClient().request(url("/apps"), "POST", params);
		assertEquals("POST", method);
		// Pairs keep list order. The space becomes '+', '&' becomes %26, and é becomes its two
		// UTF-8 bytes %C3%A9.
		assertEquals("app=com.fenneza.motivationquoteswallpaper&q=a+b%26%C3%A9", form);
		assertEquals("{\"data\":[]}", body);
	}

	@Test
	public void anErrorStatusOrABadAddressThrows() {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("app", "x"));
		// /broken fails on status 500. "" fails earlier, because new URL("") throws
		// MalformedURLException, which is an IOException.
		for (String address : new String[] { url("/broken"), "" }) {
			try {
				new ApiClient().request(address, "POST", params);
				fail("no exception for " + address);
			} catch (IOException expected) {
			}
		}
	}
}
