/*
 * Streams one chunk's HTTP response body into the task's temp file, starting at the chunk's
 * current offset. handleResponse first rejects a response whose length disagrees with the chunk's
 * expected length. It then reads 8192-byte buffers until end of stream, pause, cancel, a failed
 * sync or loss of the Wi-Fi condition, reporting progress for each buffer. Along the way it
 * periodically flushes the file and stores the reached offset in the download cache. pause and
 * cancel only set volatile flags that are polled between buffers, so they take effect at the next
 * buffer boundary.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadOnlyWifiException;
import com.ss.android.socialbase.downloader.exception.DownloadRetryNeedlessException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessOutputStream;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.thread.DownloadChunkRunnable;
import com.ss.android.socialbase.downloader.thread.IDownloadRunnableCallback;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;

public class DownloadResponseHandler {

    private static String TAG ="DownloadResponseHandler" ;

    private static final int BUFFER_SIZE	= 8192;
     
    /**
     * Absolute file position of the next byte to write; it starts at the chunk's current offset,
     * grows by each read length and is the value that sync persists.
     */
    private long curOffset;
	/**
	 * Together with lastSyncTimestamp, this is the baseline for checkAndSync's byte and time
	 * deltas; both start at 0.
	 */
	private volatile long lastSyncBytes = 0;
	private volatile long lastSyncTimestamp = 0;
    private volatile boolean paused;
    private volatile boolean canceled;
	/**
	 * Set by sync when the flush fails; checked after every buffer and again after the streams are
	 * closed.
	 */
	private IOException syncException;
 	private final DownloadInfo downloadInfo;
	private RandomAccessOutputStream outputStream;
	private  final  IDownloadHttpConnection httpConnection;
	private  final  DownloadChunk downloadChunk;
	private  final  DownloadChunkRunnable hostChunkRunnable;
	private  final  IDownloadRunnableCallback  callback;
	private final IDownloadCache downloadCache;

	public DownloadResponseHandler(DownloadInfo downloadInfo, IDownloadHttpConnection httpConnection,
								   DownloadChunk downloadChunk, DownloadChunkRunnable hostChunkRunnable, IDownloadRunnableCallback callback) {

		this.downloadInfo = downloadInfo;
		 downloadCache = DownloadComponetManager.getDownloadCache();
		this.httpConnection = httpConnection;
		this.downloadChunk = downloadChunk;
		this.hostChunkRunnable = hostChunkRunnable;
		this.callback = callback;

	}

	public long getCurOffset() {
		return curOffset;
	}

	public void pause() {
        paused = true;
    }

    public void cancel() {
    	canceled = true;
    }

    public void handleResponse() throws BaseException {

		// Returns before any file is opened, so onCompleted is not called and nothing is synced.
		if (paused || canceled || (downloadChunk == null)) {
			return;
		}

		int chunkid = downloadChunk.getId();
		int index = downloadChunk.getChunkIndex();
		long contentLength = DownloadUtils.getContentLength(httpConnection);

        // Only 0 is rejected here; -1 passes through and also skips the final length check.
        if (contentLength == 0) {
			throw new DownloadRetryNeedlessException(1004, "the content-length is 0");
        }


		long expectConnectionLength = downloadChunk.getContentLength();
		long rangeStart = downloadChunk.getStartOffset();
		long rangeEnd = downloadChunk.getEndOffset();
		 curOffset = downloadChunk.getCurrentOffset();


		// Only enforced when the chunk knows its length. Example: the chunk expects 1000 bytes but
		// the server sends 800, so a 1004 error is thrown without any download.
		if (expectConnectionLength > 0 && contentLength != expectConnectionLength) {


			long rangeStartOffset = curOffset;
			String rangeDesc;
			// An end offset of 0 is printed as an open-ended range.
			if (rangeEnd == 0) {
				rangeDesc = String.format("range[%d-)", rangeStartOffset);
			} else {
				rangeDesc = String.format("range[%d-%d)", rangeStartOffset, rangeEnd);
			}
			throw new DownloadRetryNeedlessException(1004, String.format("require %s with contentLength(%d), but the backend response contentLength is %d on downloadId[%d]-connectionIndex[%d], please ask your backend dev to fix such problem."
						, rangeDesc, expectConnectionLength, contentLength
						, chunkid, index));
			}


		long  startOffset = curOffset;
		InputStream inputStream = null;

		try {

			outputStream = DownloadUtils.createOutputStream(downloadInfo.getTempPath(),downloadInfo.getTempName());
			// Seeking to the current offset lets a resumed chunk continue writing where it stopped
			// instead of at file start.
			outputStream.seek(curOffset);
			inputStream = httpConnection.getInputStream();

			if (inputStream == null) {
				throw new BaseException(1022, new IOException("inputStream is null"));
			}

			byte[] buffer = new byte[BUFFER_SIZE];
			int len;

			// Returning here still runs the finally block, so the offset reached is synced.
			if (paused || canceled) {
				return;
			}

			 while ((len = inputStream.read(buffer)) != -1) {
				 outputStream.write(buffer, 0, len);
				 curOffset += len;
				 callback.onProgress(len);
				 checkAndSync();
				 // The IOException thrown here is caught below and wrapped as error 1023.
				 if (syncException != null) {
					 throw syncException;
				 }
				 if (paused || canceled)	return;
				 if (!downloadInfo.isDownloadWithWifiValid()) {
					 throw new DownloadOnlyWifiException();
				 }
			}
		}
		catch ( IOException e) {
			throw new BaseException(1023, e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				if (outputStream != null) {
					// Runs on every exit path once the stream exists, so the last offset is saved
					// even after pause or failure; a failed flush only sets syncException.
					sync();
				}
			} finally {
				if ( outputStream != null ) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Reports a failure from the final sync in the finally block, which the read loop never
		// saw.
		if (syncException != null) {
			throw new BaseException(1023, syncException);
		}

		long handledLength = curOffset - startOffset;

		// Example: start offset 500, content length 1000, stream ends at offset 1200, so handled
		// is 700 and a 1004 error is thrown.
		if (contentLength != -1 && contentLength != handledLength) {

			throw new DownloadRetryNeedlessException(1004, String.format("handle data length[%d] != content length[%d], range[%d, %d) , current offset[%d] , handle start from %d",
										handledLength, contentLength, rangeStart, rangeEnd, curOffset, startOffset));
		}

		 callback.onCompleted(hostChunkRunnable,rangeStart,rangeEnd);

    }

	private void checkAndSync() {

		final long currentTimestamp = SystemClock.elapsedRealtime();
		// isNeedSync receives the bytes written and milliseconds elapsed since the previous sync.
		final boolean shouldSync = DownloadUtils.isNeedSync
				(curOffset - lastSyncBytes, currentTimestamp - lastSyncTimestamp);

		if (shouldSync) {
			sync();
			lastSyncBytes = curOffset;
			lastSyncTimestamp = currentTimestamp;
		}
	}

	private synchronized void sync(){
		boolean success = true;
		try {
			outputStream.flushAndSync();
		} catch (IOException e) {
			success = false;
			syncException = e;
		}

		if (success) {
			// With a host runnable, the chunk record is updated by id and index; otherwise only
			// task-level progress is stored by id.
			final boolean updateChunkData = hostChunkRunnable != null;

			if (updateChunkData) {
				downloadCache.updateDownloadChunk(downloadChunk.getId(),downloadChunk.getChunkIndex(),curOffset);
			}else {
				downloadCache.OnDownloadTaskProgress(downloadChunk.getId(),curOffset);

			}

		}
	}
}
