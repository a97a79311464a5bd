/*
 * Callbacks through which a navigation layout reports item selection, deselection and disposal,
 * and changes to the dirty state.
 */
package de.pelravan.hit.config.pages;

import de.pelravan.hit.config.pages.NavLayoutSection.NavigationItem;

public interface NavItemListener {
	
	public void itemDisposed(NavigationItem item);
	public void itemDeselected(NavigationItem item);
	public void itemSelected(NavigationItem item);
	public void dirtyStateChanged(boolean dirty);
	
}
