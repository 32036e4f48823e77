package com.renvenix.cms.server.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose skip keeps skipping until n bytes are skipped or the stream ends.
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		// in.skip may return 0 before the end of the stream, so reading one byte tells a real end
		// apart from a stall. It returns fewer than n only at end of stream, and 0 when n <= 0.
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				if (read() < 0) {
					break; // end of stream
				}
				bytesSkipped = 1;
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
