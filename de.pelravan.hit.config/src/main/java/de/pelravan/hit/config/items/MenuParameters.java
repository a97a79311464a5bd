/*
 * Parameter panel for menu items, with no input widgets: loading a configuration does nothing, and
 * saving only makes sure the item holds a HitItemMenu.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemMenu;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MenuParameters extends TypeParameters {
	
	public MenuParameters(ConfigParameterListener listener, Composite parent, FormToolkit toolkit, int style) {
		super(listener, parent, style);
		
		setLayout(new GridLayout(2,false));
	}

	@Override
	public String getType() {
		return Modules.TYPE_KEY_MENU;
	}

	@Override
	public void setConfiguration(HitItem item) {
	
	}

	@Override
	public void saveConfiguration(HitItem item) {
		HitItemMenu config = getConfig(item);
		item.setTypeConfig(config);
	}
	
	/**
	 * Keeps the item's current config if it is already a HitItemMenu. For null or any other type
	 * the instanceof test is false, so a new default one is returned, and saving then puts it in
	 * place of the old config.
	 */
	private HitItemMenu getConfig(HitItem item) {
		return (item.getTypeConfig() instanceof HitItemMenu) ? (HitItemMenu)item.getTypeConfig() : new HitItemMenu();
	}
	
}
