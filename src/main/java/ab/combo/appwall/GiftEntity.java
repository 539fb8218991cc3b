/*
 * Holds one gift entry's display text, image paths, package name, market link, counters and flags
 * as plain mutable fields with getters and setters. Identity rests on the package name alone:
 * equals and hashCode ignore every other field, so two entries with the same package collapse into
 * one key in hash sets and maps even when their titles, counts or flags differ.
 */
package ab.combo.appwall;

public class GiftEntity
{
	private String id;

	private String title;

	private String details;

	private String iconPath;

	private String iconName;

	private String picturePath;

	private String packageName;

	private String marketUrl;

	/**
	 * GiftItem.recordClick passes this value plus one to GiftTracker.updateGiftCount when the gift
	 * is clicked.
	 */
	private int giftCount;

	private int showCount;

	private boolean clicked;

	private boolean installed;

	private boolean visible;

	public String getTitle()
	{
		return title;
	}

	public void setGiftCount(int giftCount)
	{
		this.giftCount = giftCount;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setClicked(boolean clicked)
	{
		this.clicked = clicked;
	}

	public String getDetails()
	{
		return details;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setInstalled(boolean installed)
	{
		this.installed = installed;
	}

	public void setShowCount(int showCount)
	{
		this.showCount = showCount;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public String getMarketUrl()
	{
		return marketUrl;
	}

	public void setIconName(String iconName)
	{
		this.iconName = iconName;
	}

	/**
	 * Two entries are equal when both package names are null or both are equal strings, so entries
	 * for package "a.b" with different titles compare equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a plain GiftEntity.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		GiftEntity other = (GiftEntity) obj;
		if (packageName == null)
		{
			if (other.packageName != null)
			{
				return false;
			}
		}
		else if (!packageName.equals(other.packageName))
		{
			return false;
		}
		return true;
	}

	/**
	 * Hashes only packageName, with 0 for null, which matches the fields that equals compares.
	 */
	@Override
	public int hashCode()
	{
		return packageName == null ? 0 : packageName.hashCode();
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public boolean isClicked()
	{
		return clicked;
	}

	public void setMarketUrl(String marketUrl)
	{
		this.marketUrl = marketUrl;
	}

	public boolean isInstalled()
	{
		return installed;
	}

	public String getPicturePath()
	{
		return picturePath;
	}

	public void setPicturePath(String picturePath)
	{
		this.picturePath = picturePath;
	}

	public int getGiftCount()
	{
		return giftCount;
	}

	public int getShowCount()
	{
		return showCount;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * The debug text leaves out giftCount, showCount and visible, and labels clicked and installed
	 * as hasClicked and hasInstalled.
	 */
	@Override
	public String toString()
	{
		return "GiftEntity [id=" + id + ", title=" + title + ", details=" + details + ", iconPath=" + iconPath + ", iconName=" + iconName + ", picturePath=" + picturePath + ", packageName=" + packageName + ", marketUrl=" + marketUrl + ", hasClicked=" + clicked
				+ ", hasInstalled=" + installed + "]";
	}

}
