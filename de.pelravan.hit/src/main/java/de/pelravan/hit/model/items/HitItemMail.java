package de.pelravan.hit.model.items;

import de.pelravan.hit.model.HitItemType;
import de.pelravan.hit.model.Modules;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the HitItemMail class.
 */
public class HitItemMail implements HitItemType {
	/**
	 * Suggested ports per protocol. The setters do not enforce them.
	 */
	public static final int DEFAULT_PORT_POP3 = 110;
	public static final int DEFAULT_PORT_POP3_SSL = 995;
	public static final int DEFAULT_PORT_IMAP = 143;
	public static final int DEFAULT_PORT_IMAP_SSL = 993;

	/**
	 * Values of serverType and encryption are saved as plain numbers, so changing these constants
	 * changes the meaning of stored files.
	 */
	public static final int SERVER_TYPE_POP3 = 0;
	public static final int SERVER_TYPE_IMAP = 1;

	public static final int ENCRYPTION_NONE = 0;
	public static final int ENCRYPTION_TLS = 1;
	public static final int ENCRYPTION_SSL = 2;

	/**
	 * @return the typeKey for this class
	 */
	@Override
	public String getTypeKey() {
		return Modules.TYPE_KEY_MAIL;
	}

	/**
	 * A new item starts as POP3 on port 110 without encryption.
	 */
	private int serverType = SERVER_TYPE_POP3;
	private String recvServer = "";
	private int recvPort = DEFAULT_PORT_POP3;
	private String username = "";
	private String password = "";
	private int encryption = ENCRYPTION_NONE;
	private boolean secureAuth = false;

	/**
	 * loads all item parameter
	 * @param node is the xml parsing element
	 */
	@Override
	public void loadItemParameters(Node node) {
		// A missing or non-numeric serverType, recvPort or encryption makes parseInt throw
		// NumberFormatException. Fields set before that keep the loaded values, and the rest keep
		// their old ones.
		setServerType(Integer.parseInt(node.valueOf("serverType")));
		setRecvServer(node.valueOf("recvServer"));
		setRecvPort(Integer.parseInt(node.valueOf("recvPort")));
		// The stored names are recvUsername and recvPassword, not the field names. They must match
		// saveItemParameters.
		setUsername(node.valueOf("recvUsername"));
		setPassword(node.valueOf("recvPassword"));
		setEncryption(Integer.parseInt(node.valueOf("encryption")));
		// Anything other than "true" in any case, including a missing element, yields false.
		setSecureAuth(Boolean.parseBoolean(node.valueOf("secureAuth")));
	}

	/**
	 * Saves all item parameter
	 */
	@Override
	public void saveItemParameters(Element element) {
		element.addElement("serverType").setText(Integer.toString(getServerType()));
		element.addElement("recvServer").setText(getRecvServer());
		element.addElement("recvPort").setText(Integer.toString(getRecvPort()));
		element.addElement("recvUsername").setText(getUsername());
		element.addElement("recvPassword").setText(getPassword());
		element.addElement("encryption").setText(Integer.toString(getEncryption()));
		element.addElement("secureAuth").setText(Boolean.toString(doSecureAuth()));
	}

	/**
	 * @return the serverType
	 */
	public int getServerType() {
		return serverType;
	}

	/**
	 * @param serverType 
	 */
	public void setServerType(int serverType) {
		// Any int is accepted. Nothing checks it against the SERVER_TYPE constants.
		this.serverType = serverType;
	}

	/**
	 * @return the recvServer
	 */
	public String getRecvServer() {
		return recvServer;
	}

	/**
	 * @param recvServer
	 */
	public void setRecvServer(String recvServer) {
		this.recvServer = recvServer;
	}

	/**
	 * @return the recvPort
	 */
	public int getRecvPort() {
		return recvPort;
	}

	/**
	 * @param recvPort
	 */
	public void setRecvPort(int recvPort) {
		this.recvPort = recvPort;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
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
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the encryption
	 */
	public int getEncryption() {
		return encryption;
	}

	/**
	 * @param encryption
	 */
	public void setEncryption(int encryption) {
		// Any int is accepted. Nothing checks it against the ENCRYPTION constants.
		this.encryption = encryption;
	}

	/**
	 * @return true, if we have to do secure Auth
	 */
	public boolean doSecureAuth() {
		return secureAuth;
	}

	/**
	 * @param secureAuth
	 */
	public void setSecureAuth(boolean secureAuth) {
		this.secureAuth = secureAuth;
	}
}
