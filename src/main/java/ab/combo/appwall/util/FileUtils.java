/*
 * Helpers for the image cache: one maps a url to its cache file path, the other closes a stream
 * while ignoring errors.
 */
package ab.combo.appwall.util;

import android.os.Environment;

import java.io.Closeable;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils
{
	/**
	 * The cache file of one image url: the MD5 of the whole url, in hex, in the library's folder
	 * on external storage, so that two urls never share a file.
	 */
	public static String getCachePath(String url)
	{
		try
		{
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x pads the 128-bit digest to 32 hex digits, so a digest with leading zero bytes
			// still gives a full-length name.
			return Environment.getExternalStorageDirectory() + "/appwall/cache/" + String.format("%032x", new BigInteger(1, md5));
		}
		catch (Exception e)
		{
			// Turns the checked exceptions of getInstance and getBytes into an unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Accepts null and swallows any close failure.
	 */
	public static void closeQuietly(Closeable c)
	{
		try
		{
			if (c != null)
			{
				c.close();
			}
		}
		catch (Exception e)
		{
		}
	}
}
