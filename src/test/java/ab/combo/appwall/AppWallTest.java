/*
 * Robolectric tests of the app-wall library against a local HTTP server that is started before
 * each test and stopped after it. The server counts requests and answers 200 with a small red PNG
 * for paths ending in .png and 404 for all others. It can also stall one chosen download midway,
 * so that two downloads of the same url overlap. Each test builds GiftItems through item(), which
 * attaches a listener that records the callback names in order. await() polls while draining the
 * main looper, so both background work and posted UI updates get to finish.
 */
package ab.combo.appwall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ab.combo.appwall.image.ImageLoader;
import ab.combo.appwall.util.FileUtils;
import ab.combo.appwall.util.GiftListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest
{
	private HttpServer server;

	private AtomicInteger requests = new AtomicInteger();

	private byte[] png;

	private String base;

	/**
	 * Path whose next request stalls after its first 8 bytes until release gets a permit; volatile
	 * because server threads read and clear it.
	 */
	private volatile String holdPath;

	private Semaphore release = new Semaphore(0);

	/**
	 * Callback names in arrival order; tests check them by position.
	 */
	private List<String> heard = new ArrayList<String>();

	private GiftListener listener = new GiftListener()
	{
		public void onImageCached()
		{
			heard.add("cached");
		}

		public void onImageFailed()
		{
			heard.add("failed");
		}

		public void onClicked()
		{
			heard.add("clicked");
		}

		public void onReady()
		{
			heard.add("ready");
		}
	};

	@Before
	public void startServer() throws Exception
	{
		// The picture is 4x3, and showsPicture recognises the decoded result by its width of 4.
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		png = bytes.toByteArray();
		// Port 0 lets the system choose a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			requests.incrementAndGet();
			boolean hold = exchange.getRequestURI().getPath().equals(holdPath);
			// Every request clears it, so only the very next request to that path can be held.
			holdPath = null;
			boolean found = exchange.getRequestURI().getPath().endsWith(".png");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found)
			{
				// The first 8 bytes are flushed, so the client is already partway through the body
				// when the hold blocks.
				exchange.getResponseBody().write(png, 0, 8);
				exchange.getResponseBody().flush();
				if (hold)
				{
					release.acquireUninterruptibly();
				}
				exchange.getResponseBody().write(png, 8, png.length - 8);
			}
			exchange.close();
		});
		// A cached pool lets a held request block without stopping other requests from being
		// served.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private GiftItem item(String picture)
	{
		GiftEntity gift = new GiftEntity();
		gift.setPackageName("com.example.game");
		gift.setPicturePath(picture);
		GiftItem item = new GiftItem(gift);
		item.setListener(listener);
		return item;
	}

	/**
	 * Makes up to 500 rounds of 10 ms, about 5 seconds, and idles the main looper each round so
	 * posted callbacks run; it fails if the condition is still false.
	 */
	private static void await(BooleanSupplier done) throws Exception
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean showsPicture(ImageView view)
	{
		// Width 4 matches the server's bitmap, which tells it apart from any other drawable.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 4;
	}

	@Test
	public void giftIdentityIsThePackageName()
	{
		GiftEntity a = new GiftEntity();
		a.setPackageName("com.example.game");
		a.setTitle("One");
		GiftEntity b = new GiftEntity();
		b.setPackageName("com.example.game");
		b.setGiftCount(3);
		assertEquals(a, b);
		b.setPackageName("com.example.other");
		assertNotEquals(a, b);
		// Two entities without a package name also equal each other, but neither equals one that
		// has a name.
		assertEquals(new GiftEntity(), new GiftEntity());
		assertNotEquals(new GiftEntity(), a);
	}

	@Test
	public void onlyANonEmptyCacheFileCountsAsCached() throws Exception
	{
		File file = new File(FileUtils.getCachePath(base + "a.png"));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png);
		assertTrue(item(base + "a.png").isImageCached());
		file = new File(FileUtils.getCachePath(base + "b.png"));
		// A zero-length file at the cache path must not count as cached.
		file.createNewFile();
		assertFalse(item(base + "b.png").isImageCached());
	}

	@Test
	public void preloadCachesThePictureOrFails() throws Exception
	{
		GiftItem item = item(base + "gift.png");
		ImageLoader.preload(item);
		await(() -> heard.size() == 1);
		assertEquals("cached", heard.get(0));
		assertTrue(item.isImageCached());
		assertArrayEquals(png, Files.readAllBytes(new File(FileUtils.getCachePath(base + "gift.png")).toPath()));

		item = item(base + "missing");
		ImageLoader.preload(item);
		await(() -> heard.size() == 2);
		assertEquals("failed", heard.get(1));
		assertFalse(new File(FileUtils.getCachePath(base + "missing")).exists());
		// Only gift.png's file remains, so a failed download leaves no file of any kind in the
		// cache folder.
		assertEquals(1, new File(FileUtils.getCachePath(base + "missing")).getParentFile().list().length);
	}

	@Test
	public void loadImageShowsThePlaceholderThenThePicture() throws Exception
	{
		String url = base + "view.png";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.loadImage(view, url);
		// The placeholder is set at once, before any download finishes.
		assertEquals(R.drawable.gift_default_icon, shadowOf(view.getDrawable()).getCreatedFromResId());
		await(() -> showsPicture(view));
		// A fresh download is reported to GiftTracker along with its url.
		assertTrue(ShadowLog.getLogsForTag("GiftTracker").get(0).msg.contains(url));

		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.loadImage(second, url);
		// The picture is already cached, so the second view shows it at once and no second request
		// is made.
		assertTrue(showsPicture(second));
		assertEquals(1, requests.get());

		// The cached file cannot be decoded once invalid data is disallowed, yet the view must
		// still end up showing the picture.
		File corrupt = new File(FileUtils.getCachePath(base + "bad.png"));
		Files.write(corrupt.toPath(), new byte[] {1, 2, 3});
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ImageView third = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.loadImage(third, base + "bad.png");
		await(() -> showsPicture(third));
	}

	@Test
	public void downloadImageWritesTheFileOnlyOnOk() throws Exception
	{
		assertTrue(ImageLoader.downloadImage(base + "d.png"));
		assertArrayEquals(png, Files.readAllBytes(new File(FileUtils.getCachePath(base + "d.png")).toPath()));
		assertFalse(ImageLoader.downloadImage(base + "none"));
		assertFalse(new File(FileUtils.getCachePath(base + "none")).exists());
		// Two requests were made: one answered 200, one answered 404.
		assertEquals(2, requests.get());

		// An existing file, even an empty one, makes downloadImage return true without contacting
		// the server.
		File file = new File(FileUtils.getCachePath(base + "here"));
		new FileOutputStream(file).close();
		assertTrue(ImageLoader.downloadImage(base + "here"));
		assertEquals(2, requests.get());

		String url = base + "twice.png";
		File dir = file.getParentFile();
		// The first download of twice.png stalls midway through its body.
		holdPath = "/twice.png";
		FutureTask<Boolean> first = new FutureTask<Boolean>(() -> ImageLoader.downloadImage(url));
		new Thread(first).start();
		// The third entry, after d.png and here, is the file the stalled download is writing.
		await(() -> dir.list().length == 3);
		// A second download of the same url returns true while the first is still held.
		assertTrue(ImageLoader.downloadImage(url));
		release.release();
		assertTrue(first.get());
		// After release, the finished file holds the whole PNG.
		assertArrayEquals(png, Files.readAllBytes(new File(FileUtils.getCachePath(url)).toPath()));
	}

	@Test
	public void eachClickAddsOneToTheGiftCount()
	{
		GiftItem item = item(base + "c.png");
		item.recordClick();
		item.recordClick();
		// Each click adds one to the count, and the listener hears the clicked callback on every
		// click.
		assertEquals(2, item.getGift().getGiftCount());
		assertTrue(item.isClicked());
		assertEquals(2, heard.size());
		assertEquals("clicked", heard.get(1));
	}

	@Test
	public void markReadyTellsTheListener()
	{
		item(base + "r.png").markReady();
		assertEquals("ready", heard.get(0));
	}

	@Test
	public void showOpensTheCachedPicture() throws Exception
	{
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// With no cached picture, show starts no activity.
		item(base + "none").show(host);
		assertNull(shadowOf(host).getNextStartedActivity());

		GiftItem item = item(base + "show.png");
		ImageLoader.preload(item);
		await(() -> item.isImageCached());
		item.show(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(GiftShowActivity.class.getName(), intent.getComponent().getClassName());
		GiftShowActivity screen = Robolectric.buildActivity(GiftShowActivity.class, intent).setup().get();
		// The started screen loads the cached picture, and its close button finishes it.
		await(() -> showsPicture((ImageView) screen.findViewById(R.id.gift_show_image)));
		screen.findViewById(R.id.gift_show_close).performClick();
		assertTrue(screen.isFinishing());
	}
}
