/*
 * Process-wide singleton: updateGiftCount writes a count straight into the entity, and
 * onImageDownloaded only logs the url under the GiftTracker tag.
 */
package ab.combo.appwall;

import android.util.Log;

/**
 * Records what happens to the gifts: click counts and fresh image downloads.
 */
public class GiftTracker
{
	private static final GiftTracker instance = new GiftTracker();

	public static GiftTracker getInstance()
	{
		return instance;
	}

	public void updateGiftCount(GiftEntity gift, int count)
	{
		// Sets the count rather than adding to it.
		gift.setGiftCount(count);
	}

	public void onImageDownloaded(String url)
	{
		Log.i("GiftTracker", "image downloaded: " + url);
	}
}
