/*
 * Downloads one file by HTTP GET on an AsyncTask background thread into a given directory and
 * reports the outcome as DownLoadCallBackBean events on the default EventBus. The constructor
 * builds the URL and target file and creates the directory. doInBackground calls download, which
 * checks for HTTP 200 and hands the response stream to copy. copy writes through a
 * FileOutputStream subclass that adds each written byte count to mProgress and publishes it.
 * Success is posted only when at least one byte was copied.
 */
package com.eltetor.utils.music;

import android.os.AsyncTask;

import com.eltetor.ui.event.DownLoadCallBackBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * The Long result is the byte count: 0 when mUrl is null, the status is not 200 or an IOException
 * occurs before copying, and -1 after a copy error.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
	private final String TAG="AAAA";

	private URL mUrl;
	private File mFile;
	/**
	 * Running total of bytes written, raised by ProgressReportingOutputStream.write on the
	 * background thread.
	 */
	private int mProgress = 0;
	private ProgressReportingOutputStream mOutputStream;

	/**
	 * On any exception mUrl stays null, so download later returns 0 without connecting.
	 */
	public DownLoaderTask(String url, String dirName, String fileName) {
		try {
			File targetDir = new File(dirName);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			// Only the last path segment is URL-encoded, so "h/a b.mp3" becomes "h/a%20b.mp3" and
			// the earlier slashes stay unescaped.
			String name=url.substring(url.lastIndexOf("/")+1);
			// URLEncoder uses form encoding, which turns spaces into '+', so those are swapped for
			// %20 to be valid in a path.
			String newUrl = url.substring(0, url.lastIndexOf("/") + 1) + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			mUrl = new URL(newUrl);
			mFile = new File(targetDir, fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new DownLoadCallBackBean(false));
		} catch (SecurityException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new DownLoadCallBackBean(false));
		}catch (Exception e){


		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected Long doInBackground(Void... params) {
		return download();
	}

	@Override
	protected void onPostExecute(Long result) {
		if (isCancelled()) {
			return;
		}

	}

	private long download() {
		long downloadSize = 0;
		URLConnection connection = null;
		if (mUrl == null) {
			return downloadSize;
		}
		try {
			connection = mUrl.openConnection();
			((HttpURLConnection) connection).setRequestMethod("GET");
			// Asks the server not to compress the body, so the content length matches the bytes
			// that copy counts.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			// -1 when the server sends no length.
			int fileLength = connection.getContentLength();
			if (((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {

				mOutputStream = new ProgressReportingOutputStream(mFile);

				// This call passes two values (start, total), while later calls from write pass
				// only the running total.
				publishProgress(0, fileLength);
				downloadSize = copy(connection.getInputStream(), mOutputStream);
				// A result of -1 posts nothing here because copy has already posted the failure.
				if (downloadSize > 0) {
					EventBus.getDefault().post(new DownLoadCallBackBean(true));
				}else if (downloadSize == 0) {
					EventBus.getDefault().post(new DownLoadCallBackBean(false));
				}

			} else {
				EventBus.getDefault().post(new DownLoadCallBackBean(false));
			}
			((HttpURLConnection) connection).disconnect();

			// the stream only exists when the server answered 200
			if (mOutputStream != null) {
				mOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new DownLoadCallBackBean(false));
		}
		return downloadSize;

	}

	/**
	 * Both streams are closed in finally, which also closes mOutputStream before download closes
	 * it again.
	 */
	private int copy(InputStream input, OutputStream output) {
		byte[] buffer = new byte[8 * 1024];
		BufferedInputStream in = new BufferedInputStream(input, buffer.length);
		BufferedOutputStream out = new BufferedOutputStream(output, buffer.length);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new DownLoadCallBackBean(false));
			count = -1;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After a read or write error this is -1.
		return count;
	}

	/**
	 * BufferedOutputStream passes whole chunks of up to 8 KiB to this write, so progress advances
	 * in chunks rather than per byte.
	 */
	private final class ProgressReportingOutputStream extends FileOutputStream {

		public ProgressReportingOutputStream(File file) throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
			super.write(buffer, byteOffset, byteCount);

			mProgress += byteCount;
			// AsyncTask delivers these values to onProgressUpdate on the main thread.
			publishProgress(mProgress);


		}

	}

}
