package de.pelravan.hit.model.items;

import de.pelravan.hit.model.HitItemType;
import de.pelravan.hit.model.Modules;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the HitItemWebLink class
 */
public class HitItemWebLink implements HitItemType {
	/**
	 * @return the typeKey of this class
	 */
	@Override
	public String getTypeKey() {
		return Modules.TYPE_KEY_WEBLINK;
	}

	/**
	 * New items start with this prefix. Loading replaces it with the stored text, even an empty
	 * one.
	 */
	private String url = "http://";
	private boolean showAddressInput = false;
	private boolean showNavigation = false;
	private boolean keepOpen = false;
	/**
	 * Also the value a missing or empty refreshTime element loads as.
	 */
	private int refreshTime = 0;
	private boolean blockNewWindows = false;
	private boolean disableHyperlinks = false;

	/**
	 * loads all item parameter
	 * @param node is the xml parsing element
	 */
	@Override
	public void loadItemParameters(Node node) {
		// Elements are looked up by name, so the order here need not match saveItemParameters.
		setKeepOpen(Boolean.parseBoolean(node.valueOf("keepOpen")));
		
		//refreshTime might be empty
		String val = node.valueOf("refreshTime");
		// Unlike the other numeric field, an empty value becomes 0 instead of failing. Text that
		// is present but not numeric still throws NumberFormatException, and then the fields after
		// it, including url, keep their previous values.
		setRefreshTime((val == null || val.length() == 0) ? 0 : Integer
				.parseInt(val));
		
		// Each flag is true only for "true" in any case. A missing element means false, which
		// matches the defaults.
		setShowAddressInput(Boolean.parseBoolean(node.valueOf("showAddressInput")));
		setShowNavigation(Boolean.parseBoolean(node.valueOf("showNavigation")));
		setBlockNewWindows(Boolean.parseBoolean(node.valueOf("blockNewWindows")));
		setDisableHyperlinks(Boolean.parseBoolean(node.valueOf("disableHyperlinks")));	
		// url is read last, so a failure on refreshTime leaves it at its previous value.
		setUrl(node.valueOf("url"));
	}

	/**
	 * Saves all item parameter
	 */
	@Override
	public void saveItemParameters(Element element) {
		// The element names written here are the ones loadItemParameters reads; renaming one on
		// only one side loses that value on reload.
		element.addElement("url").setText(getUrl());
		element.addElement("showAddressInput").setText(Boolean.toString(doShowAddressInput()));
		element.addElement("showNavigation").setText(Boolean.toString(doShowNavigation()));
		element.addElement("keepOpen").setText(Boolean.toString(isKeepOpen()));
		element.addElement("refreshTime").setText(Integer.toString(getRefreshTime()));
		element.addElement("blockNewWindows").setText(Boolean.toString(isBlockNewWindows()));
		element.addElement("disableHyperlinks").setText(Boolean.toString(isDisableHyperlinks()));
	}

	/**
	 * @return the URL to load
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url is the URL to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * sets the show-address-window-parameter
	 * @param showAddressInput to show the address-window
	 */
	public void setShowAddressInput(boolean showAddressInput) {
		this.showAddressInput = showAddressInput;
	}

	/**
	 * @return true, if we have to display the address-window
	 */
	public boolean doShowAddressInput() {
		return showAddressInput;
	}

	/**
	 * sets the show-navigation-window-parameter
	 * @param showNavigation to set the show-navigation-window-parameter
	 */
	public void setShowNavigation(boolean showNavigation) {
		this.showNavigation = showNavigation;
	}

	/**
	 * @return true, if we have to display the navigation-bar
	 */
	public boolean doShowNavigation() {
		return showNavigation;
	}

	/**
	 * @return keepOpen parameter
	 */
	public boolean isKeepOpen() {
		return keepOpen;
	}

	/**
	 * sets the keepOpen parameter
	 * @param keepOpen
	 */
	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	/**
	 * @return the refresh time
	 */
	public int getRefreshTime() {
		return refreshTime;
	}

	/**
	 * sets the refresh-parameter
	 * @param refreshTime is the new refresh time
	 */
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	/**
	 * @return blockNewWindows parameter
	 */
	public boolean isBlockNewWindows() {
		return blockNewWindows;
	}

	/**
	 * sets the blockNewWindows parameter
	 * @param blockNewWindows to set the blockNewWindows parameter
	 */
	public void setBlockNewWindows(boolean blockNewWindows) {
		this.blockNewWindows = blockNewWindows;
	}

	/**
	 * @return disableHyperlinks parameter
	 */
	public boolean isDisableHyperlinks() {
		return disableHyperlinks;
	}

	/**
	 * sets the disableHyperlinks parameter
	 * @param disableHyperlinks is the new disableHyperlinks parameter
	 */
	public void setDisableHyperlinks(boolean disableHyperlinks) {
		this.disableHyperlinks = disableHyperlinks;
	}

}
