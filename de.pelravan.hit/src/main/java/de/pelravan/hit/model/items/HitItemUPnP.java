package de.pelravan.hit.model.items;

import de.pelravan.hit.model.HitItemType;
import de.pelravan.hit.model.Modules;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the HitItemUPnP class
 */
public class HitItemUPnP implements HitItemType {

	/**
	 * @return the typeKey of this class
	 */
	@Override
	public String getTypeKey() {
		// This item has no parameters of its own, so load and save leave the node untouched.
		return Modules.TYPE_KEY_UPNP;
	}

	/**
	 * nothing to load
	 * @param node is the xml parsing element
	 */
	@Override
	public void loadItemParameters(Node node) {
	}

	/**
	 * nothing to save
	 */
	@Override
	public void saveItemParameters(Element element) {
	}

}
