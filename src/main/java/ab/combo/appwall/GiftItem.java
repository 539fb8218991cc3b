/*
 * Wraps one GiftEntity with runtime state: whether its picture sits in the local cache, whether it
 * was clicked, and an optional listener told of cache, click and ready events. The cache flag is
 * read from disk on construction and later set by ImageLoader's preload task. show opens
 * GiftShowActivity only while that flag is true.
 */
package ab.combo.appwall;

import ab.combo.appwall.util.FileUtils;
import ab.combo.appwall.util.GiftListener;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class GiftItem
{
	private GiftEntity gift;

	private boolean imageCached;

	private boolean clicked;

	private GiftListener listener;

	private boolean ready = true;

	public GiftItem()
	{

	}

	public GiftItem(GiftEntity g)
	{
		gift = g;
		// Needs a non-null g, because the cache check reads its picture path.
		refreshCacheState();
	}

	public void refreshCacheState()
	{
		File file = new File(FileUtils.getCachePath(gift.getPicturePath()));
		// A zero-length file counts as not cached, so only a file with content enables show.
		imageCached = file.isFile() && file.exists() && file.length() > 0;
	}

	public void setListener(GiftListener l)
	{
		listener = l;
	}

	public void show(Context c)
	{
		if (imageCached)
		{
			Intent intent = new Intent();
			intent.setClass(c, GiftShowActivity.class);
			intent.putExtra(GiftShowActivity.EXTRA_PICTURE_PATH, gift.getPicturePath());
			// NEW_TASK lets c be a non-Activity context, and SINGLE_TOP reuses the activity if it
			// is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			c.startActivity(intent);
		}
	}

	public void setImageCached(boolean cached)
	{
		imageCached = cached;
		if (listener != null)
		{
			if (cached)
			{
				listener.onImageCached();
			}
			else
			{
				listener.onImageFailed();
			}
		}
	}

	public GiftEntity getGift()
	{
		return gift;
	}

	public boolean isImageCached()
	{
		return imageCached;
	}

	public boolean isClicked()
	{
		return clicked;
	}

	public void recordClick()
	{
		clicked = true;
		// The incremented count is handed to GiftTracker rather than written here.
		GiftTracker.getInstance().updateGiftCount(gift, gift.getGiftCount() + 1);
		if (listener != null)
		{
			listener.onClicked();
		}
	}

	public void markReady()
	{
		ready = true;
		if (listener != null)
		{
			listener.onReady();
		}
	}

}
