package de.pelravan.hit.config;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The only perspective: the editor area, where the configurations are edited.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "de.pelravan.hit.config.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
