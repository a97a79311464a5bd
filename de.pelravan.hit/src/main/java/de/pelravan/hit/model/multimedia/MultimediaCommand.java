package de.pelravan.hit.model.multimedia;

public class MultimediaCommand {
	
	/**
	 * Each pattern covers one whole command line, because the executor tests it with
	 * String.matches. Wait takes only digits, a POST body may be empty, and a UDP target is
	 * host:port.
	 */
	public static final String REGEX_WAIT = "wait\\(\"[\\d]+\"\\);";
	public static final String REGEX_HTTP_GET = "http_get\\(\".+\"\\);";
	public static final String REGEX_HTTP_POST = "http_post\\(\".+\";\".*\"\\);";
	public static final String REGEX_UDP_SND = "udp_snd\\(\"[\\w\\d\\.]+:\\d+\";\".+\"\\);";
	/**
	 * Any single command; String.matches still needs the whole string to fit one alternative.
	 */
	public static final String REGEX_CMD = REGEX_WAIT + "|" + REGEX_HTTP_GET + "|" + REGEX_HTTP_POST + "|" + REGEX_UDP_SND;
	
	private MultimediaBar parent;
	private String title;
	private String icon;
	private int buttonWidth;
	private String command;

	/**
	 * The parent is fixed here and has no setter. New commands default to a 60-wide button and an
	 * empty command.
	 */
	public MultimediaCommand(MultimediaBar parent) {
		this.parent = parent;
		title = "";
		icon = "";
		buttonWidth = 60;
		command = "";
	}

	/**
	 * @return the parent
	 */
	public MultimediaBar getParent() {
		return parent;
	}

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
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the buttonWidth
	 */
	public int getButtonWidth() {
		return buttonWidth;
	}

	/**
	 * @param buttonWidth the buttonWidth to set
	 */
	public void setButtonWidth(int buttonWidth) {
		this.buttonWidth = buttonWidth;
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}
	
}
