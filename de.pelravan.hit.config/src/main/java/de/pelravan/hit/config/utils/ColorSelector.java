package de.pelravan.hit.config.utils;

import org.eclipse.swt.widgets.Composite;

/**
 * The JFace color button, created the way the other selectors of this package are.
 */
public class ColorSelector extends org.eclipse.jface.preference.ColorSelector {

	/**
	 * JFace always creates a push button, so the style is not used.
	 */
	public ColorSelector(Composite parent, int style) {
		super(parent);
	}
}
