package cn.ralvitor.ecalendar.bean;

import org.apache.http.client.HttpClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * The open response of a network request: its body stream and the client that holds the
 * connection. Callers read the stream and then close both.
 */
public class NetManagerBean {
	public InputStream inputStream;
	public HttpClient httpClient;

	/** Closes the stream and shuts the client's connections down. */
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			inputStream = null;
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}
}
