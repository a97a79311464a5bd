package de.pelravan.hit.model.multimedia;

import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * Plain settings holder for one multimedia bar. A new bar has an empty title, height 40, open on
 * start, a black background and no commands.
 */
public class MultimediaBar {

	private String title;
	private int height;
	private boolean openOnStart;
	private RGB backgroundColor;
	
	private ArrayList<MultimediaCommand> cmds;
	
	public MultimediaBar() {
		title = "";
		height = 40;
		openOnStart = true;
		backgroundColor = new RGB(0,0,0);
		cmds = new ArrayList<MultimediaCommand>();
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
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the openOnStart
	 */
	public boolean getOpenOnStart() {
		return openOnStart;
	}

	/**
	 * @param openOnStart the openOnStart to set
	 */
	public void setOpenOnStart(boolean openOnStart) {
		this.openOnStart = openOnStart;
	}

	/**
	 * @return the backgroundColor
	 */
	public RGB getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(RGB backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the cmds
	 */
	public ArrayList<MultimediaCommand> getCmds() {
		return cmds;
	}

	/**
	 * @param cmds the cmds to set
	 */
	public void setCmds(ArrayList<MultimediaCommand> cmds) {
		this.cmds = cmds;
	}
	
}
