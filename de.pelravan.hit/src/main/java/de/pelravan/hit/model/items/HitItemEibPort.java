package de.pelravan.hit.model.items;

import de.pelravan.hit.model.HitItemType;
import de.pelravan.hit.model.Modules;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the HitItemEibPort class, it contains all settings for the EIB-Port
 */
public class HitItemEibPort implements HitItemType {
	/**
	 * Defaults apply until loadItemParameters is called.
	 */
	private String address = "";
	private int httpPort = 80;
	private boolean autologin = false;
	private String username = "";
	private String password = "";

	/**
	 * return the typeKey of this class
	 * @return the typeKey
	 */
	@Override
	public String getTypeKey() {
		return Modules.TYPE_KEY_EIBPORT;
	}

	/**
	 * load all parameters for this class
	 * @param node is the xml parsing elemnt
	 */
	@Override
	public void loadItemParameters(Node node) {
		// Element names must match those written by saveItemParameters. A missing element reads as
		// an empty string.
		setAddress(node.valueOf("host"));
		// A missing or non-numeric httpPort makes parseInt throw NumberFormatException and aborts
		// the rest of the load.
		setHttpPort(Integer.parseInt(node.valueOf("httpPort")));
		// parseBoolean gives true only for "true" in any case, so a missing element means false.
		setAutoLogin(Boolean.parseBoolean(node.valueOf("autologin")));
		setUsername(node.valueOf("username"));
		setPassword(node.valueOf("password"));
	}

	/**
	 * Saves all parameters for this class
	 */
	@Override
	public void saveItemParameters(Element element) {
		// Every field is written as element text, including the password.
		element.addElement("host").setText(getAddress());
		element.addElement("httpPort").setText(Integer.toString(getHttpPort()));
		element.addElement("autologin").setText(Boolean.toString(doAutoLogin()));
		element.addElement("username").setText(getUsername());
		element.addElement("password").setText(getPassword());
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address is the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the HTTP-Port used the EIB-Port administration access
	 */
	public int getHttpPort() {
		return httpPort;
	}

	/**
	 * @param httpPort to set the HTTP-Port for the EIB-Port administration access
	 */
	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	/**
	 * @return true, if the administration has to login
	 */
	public boolean doAutoLogin() {
		return autologin;
	}

	/**
	 * @param autologin to set if the administration has to login
	 */
	public void setAutoLogin(boolean autologin) {
		this.autologin = autologin;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username is the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password is the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
