/*
 * Full-screen view of one gift's picture: onCreate inflates the layout, passes the image view and
 * the url taken from EXTRA_PICTURE_PATH to ImageLoader.loadImage, and makes the close button
 * finish the activity.
 */
package ab.combo.appwall;

import ab.combo.appwall.image.ImageLoader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the cached picture of one gift, whose url GiftItem.show puts on the intent.
 */
public class GiftShowActivity extends Activity
{
	/**
	 * Intent extra key for the image url; the starter and this activity must use the same key.
	 */
	public static final String EXTRA_PICTURE_PATH = "picturePath";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_show);
		ImageLoader.loadImage((ImageView) findViewById(R.id.gift_show_image), getIntent().getStringExtra(EXTRA_PICTURE_PATH));
		findViewById(R.id.gift_show_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
