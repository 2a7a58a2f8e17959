// Stand-in for the Facebook SDK's Graph request (the Graph is not rebuilt: the SDK talks only to Facebook's servers).
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Graph here is a folder of JSON documents on the device: <files dir>/graph, one document per
 * node, named by its Graph path: me.json, me/friends.json, <friend id>.json, me/photos/<id>.json.
 * <p>
 * A GET answers the node's whole document (the "fields" parameter is not applied), or a 404 error
 * when there is none. A POST to a photos edge (a path ending in "photos") stores the bytes of the
 * "picture" parameter as <edge>/<new id>.photo and the node <edge>/<new id>.json
 * ({"id", "message", "picture", "source"}, both URLs the file: URL of the bytes), and answers
 * {"id": new id}. Without an open session every request fails.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** Reads or writes the folder off the main thread; the callback runs on the main thread. */
	public void executeAsync() {
		// Returns nothing, unlike the SDK's executeAsync, which returns the RequestAsyncTask it
		// starts.
		new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				return answer();
			}

			@Override
			protected void onPostExecute(Response response) {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		}.execute();
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookException("no open session"));
		}
		try {
			if (httpMethod == HttpMethod.POST) {
				if (!graphPath.equals("photos") && !graphPath.endsWith("/photos")) {
					return new Response(null, new FacebookException("cannot POST to " + graphPath));
				}
				return new Response(new GraphObject(postPhoto(new File(session.getGraphFolder(), graphPath))), null);
			}
			File node = new File(session.getGraphFolder(), graphPath + ".json");
			if (!node.isFile()) {
				return new Response(null, new FacebookException("404: no such node " + graphPath));
			}
			return new Response(new GraphObject(new JSONObject(new String(read(node), "UTF-8"))), null);
		} catch (IOException e) {
			return new Response(null, new FacebookException(e.toString()));
		} catch (JSONException e) {
			return new Response(null, new FacebookException(e.toString()));
		}
	}

	private JSONObject postPhoto(File edge) throws IOException, JSONException {
		edge.mkdirs();
		long next = System.currentTimeMillis();
		while (new File(edge, next + ".json").exists()) {
			next++;
		}
		String id = String.valueOf(next);
		File bytes = new File(edge, id + ".photo");
		write(bytes, parameters.getByteArray("picture"));

		JSONObject node = new JSONObject();
		node.put("id", id);
		node.put("message", parameters.getString("message", ""));
		node.put("picture", bytes.toURI().toString());
		node.put("source", bytes.toURI().toString());
		write(new File(edge, id + ".json"), node.toString().getBytes("UTF-8"));

		JSONObject answer = new JSONObject();
		answer.put("id", id);
		return answer;
	}

	private static byte[] read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
