package de.pelravan.hit.model;

import de.pelravan.hit.model.items.HitItemWebLink;

/**
 * One navigation item of a configuration: title, tooltip, icon and the type specific settings.
 * A new item is a web link with an empty title, tooltip and icon key, so it can be saved as it is.
 */
public class HitItem {

	private String title = "";
	private String tooltip = "";
	private String imageKey = "";
	private HitItemType typeConfig = new HitItemWebLink();

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the tooltip
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * @param tooltip the tooltip to set
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return the key of the icon in the image pool
	 */
	public String getImageKey() {
		return imageKey;
	}

	/**
	 * @param imageKey the key of the icon in the image pool
	 */
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	/**
	 * @return the settings of the item's type
	 */
	public HitItemType getTypeConfig() {
		return typeConfig;
	}

	/**
	 * @param typeConfig the settings of the item's type
	 */
	public void setTypeConfig(HitItemType typeConfig) {
		this.typeConfig = typeConfig;
	}
}
