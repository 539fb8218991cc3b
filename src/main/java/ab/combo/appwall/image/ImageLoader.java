/*
 * Fetches gift pictures over HTTP into per-URL cache files and decodes them into bitmaps for
 * ImageViews, keeping decoded bitmaps in a process-wide map of soft references. loadImage tries
 * memory first, then a file already on disk through a single-thread pool, then a download through
 * one of two two-thread pools. preload only makes sure the file exists and reports the outcome to
 * a GiftItem.
 */
package ab.combo.appwall.image;

import ab.combo.appwall.GiftItem;
import ab.combo.appwall.GiftTracker;
import ab.combo.appwall.R;
import ab.combo.appwall.util.FileUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class ImageLoader
{

	/**
	 * Runs preloads and view-less loads, while viewExecutor downloads for shown views, so the two
	 * kinds of work wait in separate queues.
	 */
	private static ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

	private static ThreadPoolExecutor viewExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

	/**
	 * One thread decodes images that are already on disk.
	 */
	private static ThreadPoolExecutor localExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

	/**
	 * Keyed by URL. Soft references let the collector reclaim bitmaps under memory pressure, so a
	 * hit can still yield null.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	static
	{
		// Core threads also end after ten idle seconds, so an idle pool holds no threads.
		downloadExecutor.allowCoreThreadTimeOut(true);
		viewExecutor.allowCoreThreadTimeOut(true);
		localExecutor.allowCoreThreadTimeOut(true);
	}

	public static void preload(GiftItem item)
	{
		// Passing an Integer array makes the task's params an Integer[] at runtime. A call with no
		// arguments would create an Object[], and the cast in doInBackground would then fail.
		new PreloadTask(item).executeOnExecutor(downloadExecutor, new Integer[0]);
	}

	public static void loadImage(ImageView view, String url)
	{
		if (view != null)
		{
			// The tag records the URL this view wants now. ImageLoadTask sets its bitmap only if
			// the tag still matches, so a reused view does not show an older image.
			view.setTag(url);
		}
		SoftReference<Bitmap> cacheRef = bitmapCache.get(url);
		if (cacheRef != null)
		{
			Bitmap bitmap = cacheRef.get();
			// Collected or recycled bitmaps fall through to the disk or network path.
			if (bitmap != null && !bitmap.isRecycled())
			{
				if (view != null)
				{
					view.setImageBitmap(bitmap);
				}
				return;
			}
		}
		String cachePath = FileUtils.getCachePath(url);
		File imgFile = new File(cachePath);
		if (imgFile.exists())
		{
			// With no view there is nothing to show, and the file is already cached, so nothing is
			// started.
			if (view != null)
			{
				new ImageLoadTask(view, url).executeOnExecutor(localExecutor);
			}
		}
		else
		{
			// A null view means a background fetch, which shares the preload pool.
			new ImageLoadTask(view, url).executeOnExecutor(view == null ? downloadExecutor : viewExecutor);
		}
	}

	/**
	 * Downloads the image to its cache file unless that file already exists.
	 * @param url
	 * @return boolean true if success
	 */
	public static boolean downloadImage(String url)
	{
		String cachePath = FileUtils.getCachePath(url);
		File file = new File(cachePath);
		// Bytes go to a .temp file of this thread that is renamed at the end. Callers treat the mere
		// existence of the cache file as cached, so a partial file must never appear under that name.
		File temp = new File(cachePath + "." + Thread.currentThread().getId() + ".temp");
		// An existing cache file returns true without any network access.
		if (!file.exists())
		{
			InputStream in = null;
			OutputStream out = null;
			try
			{
				HttpClient hc = new DefaultHttpClient();
				hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
				HttpGet get = new HttpGet(url);
				HttpResponse response = hc.execute(get);
				// Any status other than 200 returns false and writes nothing.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					in = response.getEntity().getContent();
					// Directory creation and temp file setup are serialized across pool threads by
					// the class lock.
					synchronized (ImageLoader.class)
					{
						if (!temp.getParentFile().exists())
						{
							temp.getParentFile().mkdirs();
						}
						if (temp.exists())
						{
							temp.delete();
						}
						if (!temp.createNewFile())
						{
							return false;
						}
					}
					out = new FileOutputStream(temp);

					byte[] data = new byte[1024];
					int length;
					while ((length = in.read(data)) != -1)
					{
						out.write(data, 0, length);
					}
					out.flush();
					boolean rename = false;
					synchronized (ImageLoader.class)
					{
						// If the rename fails, the temp file is removed and false is returned, so
						// no cache file appears.
						rename = temp.renameTo(file);
						if (!rename)
						{
							temp.delete();
						}
					}
					return rename;
				}
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception, including a timeout, removes the partial temp file and reports
				// failure.
				if (temp.exists())
				{
					temp.delete();
				}
				return false;
			}
			finally
			{
				// Runs on every exit path, including the early returns inside the try.
				FileUtils.closeQuietly(in);
				FileUtils.closeQuietly(out);
			}
		}
		return true;
	}

	static class PreloadTask extends AsyncTask<Object, Object, Boolean>
	{

		private GiftItem item;

		public PreloadTask(GiftItem item)
		{
			this.item = item;
		}

		protected Boolean checkAndDownload(Integer... params)
		{
			String cachePath = FileUtils.getCachePath(item.getGift().getPicturePath());
			File file = new File(cachePath);
			// Runs on the background thread and downloads only when no cache file exists yet.
			return file.exists() || downloadImage(item.getGift().getPicturePath());
		}

		protected void applyResult(Boolean result)
		{
			// Runs on the UI thread, and GiftItem passes the outcome on to its listener.
			item.setImageCached(result);
		}

		@Override
		protected Boolean doInBackground(Object... params)
		{
			return checkAndDownload((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			applyResult(result);
		}

	}

	static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
	{
		private ImageView view;

		private String url;

		/**
		 * Set only when this task fetched the image over the network, so GiftTracker hears only of
		 * real downloads.
		 */
		private boolean downloaded;

		public ImageLoadTask(ImageView v, String url)
		{
			view = v;
			this.url = url;
		}

		protected Bitmap loadBitmap(Void... params)
		{
			String cachePath = FileUtils.getCachePath(url);
			File file = new File(cachePath);
			Bitmap bitmap;
			// If decoding fails, the file is deleted and downloadImage fetches it again.
			if (file.exists())
			{
				bitmap = BitmapFactory.decodeFile(cachePath);
				if (bitmap != null)
				{
					bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
					return bitmap;
				}
				// A file that will not decode is deleted, so downloadImage sees no file and
				// fetches it again.
				file.delete();
			}
			if (downloadImage(url))
			{
				downloaded = true;
				if (file.exists())
				{
					bitmap = BitmapFactory.decodeFile(cachePath);
					if (bitmap != null)
					{
						bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
						return bitmap;
					}
				}
			}
			return null;
		}

		protected void showBitmap(Bitmap result)
		{
			if (downloaded && result != null && url != null)
			{
				// Reported even if the view has since moved on to another URL.
				GiftTracker.getInstance().onImageDownloaded(url);
			}
			if (result != null && view != null && url != null)
			{
				if (url.equals(view.getTag()))
				{
					view.setImageBitmap(result);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			showBitmap(result);
		}

		/**
		 * Shows the placeholder on the UI thread before the background load starts.
		 */
		protected void onPreExecute()
		{
			if (view != null)
			{
				view.setImageResource(R.drawable.gift_default_icon);
			}
		}

	}

}
