package de.pelravan.hit.model.udp;

import org.eclipse.swt.graphics.RGB;

/**
 * Title and background start null because no constructor sets them.
 */
public class CommandBar {
	
	private String title;
	private RGB background;
	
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
	 * @return the background
	 */
	public RGB getBackground() {
		return background;
	}
	/**
	 * @param background the background to set
	 */
	public void setBackground(RGB background) {
		this.background = background;
	}
	
	

}
