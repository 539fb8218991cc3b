/*
 * One callback per gift event; the tests see preload report cached or failed, recordClick report
 * clicked, and markReady report ready.
 */
package ab.combo.appwall.util;

/**
 * Hears the state changes of one GiftItem. The embedding app implements it and hands it in
 * through GiftItem.setListener.
 */
public interface GiftListener
{
	void onImageCached();

	void onImageFailed();

	void onClicked();

	void onReady();
}
