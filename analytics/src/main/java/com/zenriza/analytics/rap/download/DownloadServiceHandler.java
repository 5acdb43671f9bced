package com.zenriza.analytics.rap.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.rap.rwt.service.ServiceHandler;

/**
 * The RWT service handler "download": sends the file of the download handler registered in the
 * user's session under the request parameter "id", as an attachment.
 */
public class DownloadServiceHandler implements ServiceHandler {

	/**
	 * The download handlers of one UI session, by id.
	 */
	public static class DownloadManager {

		private final Map<String, DownloadHandler> handlers = new HashMap<String, DownloadHandler>();

		public synchronized void add(String id, DownloadHandler handler) {
			handlers.put(id, handler);
		}

		public synchronized DownloadHandler get(String id) {
			return handlers.get(id);
		}
	}

	/**
	 * The download manager of the current UI session.
	 */
	public static DownloadManager getDownloadManager() {
		return SingletonUtil.getSessionInstance(DownloadManager.class);
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String id = request.getParameter("id");
		DownloadHandler handler = id == null ? null : getDownloadManager().get(id);
		InputStream in = handler == null ? null : handler.getDownloadInputStream();
		if (in == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		try {
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition",
					"attachment; filename*=UTF-8''" + URLEncoder.encode(handler.getFileName(), StandardCharsets.UTF_8).replace("+", "%20"));
			OutputStream out = response.getOutputStream();
			in.transferTo(out);
			out.flush();
		} finally {
			in.close();
		}
	}
}
