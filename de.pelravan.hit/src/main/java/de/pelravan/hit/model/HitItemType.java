package de.pelravan.hit.model;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A item must possess these methods to be considered in a configuration.
 */
public interface HitItemType {
	/**
	 * @return Returns a unique key to identify the Item of config files.
	 */
	public String getTypeKey();
	/**
	 * Loads the Item's data from a configuration.
	 * @param node Recall the node of this Item from an active configuration.
	 */
	public void loadItemParameters(Node node);
	/**
	 * Stores the Item's parameters to XML.
	 * @param element Recall the element for this Item from an active configuration.
	 */
	public void saveItemParameters(Element element);
}
