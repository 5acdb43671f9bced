package com.zenriza.analytics.rap.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the "download" service handler sends for one registered id: the file name offered to the
 * browser and the bytes.
 */
public interface DownloadHandler {

	String getFileName();

	InputStream getDownloadInputStream() throws IOException;
}
