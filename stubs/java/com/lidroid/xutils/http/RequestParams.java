// Stands in for xUtils 2's RequestParams: the body of a POST, form-encoded UTF-8, or multipart once a file is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {
	private final List<Object[]> params = new ArrayList<Object[]>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
		multipart = true;
	}

	/** Sets the content type on conn and writes the body to it. */
	public void writeTo(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (multipart) {
			String boundary = UUID.randomUUID().toString();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Object[] p : params) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"");
				if (p[1] instanceof File) {
					File f = (File) p[1];
					write(body, "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					// A missing file goes as an empty part.
					if (f.isFile()) {
						body.write(Files.readAllBytes(f.toPath()));
					}
				} else {
					write(body, "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (p[1] == null ? "" : p[1]));
				}
				write(body, "\r\n");
			}
			write(body, "--" + boundary + "--\r\n");
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			for (Object[] p : params) {
				write(body, (body.size() > 0 ? "&" : "") + URLEncoder.encode((String) p[0], "UTF-8")
						+ (p[1] == null ? "" : "=" + URLEncoder.encode((String) p[1], "UTF-8")));
			}
		}
		conn.setFixedLengthStreamingMode(body.size());
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
	}

	private static void write(ByteArrayOutputStream body, String s) throws IOException {
		body.write(s.getBytes("UTF-8"));
	}
}
