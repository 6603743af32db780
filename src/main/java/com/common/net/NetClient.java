/*
 * Sends one form POST to the configured server and returns the answer body as text, which
 * AbstractNetSource then parses with the shared GSON. post() copies the form, adds a token if none
 * is present, URL-encodes the pairs into a body, posts it with fixed timeouts and reads the reply.
 * It blocks, so it must run off the main thread.
 */
package com.common.net;

import android.text.TextUtils;

import com.common.constants.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetClient {

	/** Dates travel as "yyyy-MM-dd HH:mm:ss". */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Posts the form (UTF-8, x-www-form-urlencoded) to SEARVICE + SEARVICE_API and returns the
	 * answer text. A form without "token" gets the doctor token, else the assistant token.
	 */
	public static String post(Map<String, String> form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>(form);
		// A token supplied by the caller, even an empty one, is left as it is; the doctor token is
		// used only when it is non-empty.
		if (!fields.containsKey("token")) {
			String token = Constants.getTOKEN_DOC();
			fields.put("token", TextUtils.isEmpty(token) ? Constants.getTOKEN_AID() : token);
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			// Null values go out empty, so {did=null} is sent as "did=".
			String value = e.getValue() == null ? "" : e.getValue();
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		byte[] out = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SEARVICE + Constants.SEARVICE_API).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The stream is sized by the byte length, not the character count, because a UTF-8
			// character can take several bytes.
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			// Any status other than 200 becomes an IOException, which AbstractNetSource reports as
			// 110.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
