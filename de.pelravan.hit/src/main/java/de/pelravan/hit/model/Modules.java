/*
 * Holds the type keys stored in each typeconfig type attribute and maps each key to the item class
 * the factory creates by reflection.
 */
package de.pelravan.hit.model;

import java.util.HashMap;

public class Modules {
	public static final String TYPE_CLASS_UPNP = "de.pelravan.hit.model.items.HitItemUPnP",
			TYPE_CLASS_EIBPORT = "de.pelravan.hit.model.items.HitItemEibPort",
			TYPE_CLASS_MAIL = "de.pelravan.hit.model.items.HitItemMail",
			TYPE_CLASS_WEBLINK = "de.pelravan.hit.model.items.HitItemWebLink",
			TYPE_CLASS_MENU = "de.pelravan.hit.model.items.HitItemMenu",
			TYPE_KEY_UPNP = "UPnP_ControlPoint",
			TYPE_KEY_EIBPORT = "eibPort",
			TYPE_KEY_MAIL = "mail",
			TYPE_KEY_WEBLINK = "URL",
			TYPE_KEY_MENU = "menu";
	/**
	 * A new item type needs a key, a class name and an entry here.
	 */
	public static HashMap<String, String> TYPE_CLASS = new HashMap<String, String>();
	static {
		TYPE_CLASS.put(TYPE_KEY_UPNP, TYPE_CLASS_UPNP);
		TYPE_CLASS.put(TYPE_KEY_EIBPORT, TYPE_CLASS_EIBPORT);
		TYPE_CLASS.put(TYPE_KEY_MAIL, TYPE_CLASS_MAIL);
		TYPE_CLASS.put(TYPE_KEY_WEBLINK, TYPE_CLASS_WEBLINK);
		TYPE_CLASS.put(TYPE_KEY_MENU, TYPE_CLASS_MENU);
	}
}
