package de.pelravan.hit.model.items;

import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.HitItemType;
import de.pelravan.hit.model.Modules;

import java.util.ArrayList;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the HitItemMenu class, which may contain some other {@link HitItem}.
 */
public class HitItemMenu implements HitItemType {
	
	/**
	 * return the typeKey of this class
	 */
	@Override
	public String getTypeKey() {
		return Modules.TYPE_KEY_MENU;
	}

	/**
	 * Child items live only in this list; load and save here neither read nor write them.
	 */
	private ArrayList<HitItem> items = new ArrayList<HitItem>();

	/**
	 * nothing to load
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

	/**
	 * @return a reference for all items stored into this menu
	 */
	public ArrayList<HitItem> getItems() {
		// Returns the live list, so changes made by the caller change this menu.
		return items;
	}
}
