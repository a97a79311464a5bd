/*
 * Parameter panel for UPnP items, with no input widgets: setConfiguration is empty, and saving
 * only makes sure the item carries a HitItemUPnP.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemUPnP;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UPnPParameters extends TypeParameters {
	
	public UPnPParameters(ConfigParameterListener listener, Composite parent, FormToolkit toolkit, int style) {
		super(listener, parent, style);
		
		setLayout(new GridLayout(2,false));
	}

	@Override
	public String getType() {
		return Modules.TYPE_KEY_UPNP;
	}

	@Override
	public void setConfiguration(HitItem item) {
	
	}

	@Override
	public void saveConfiguration(HitItem item) {
		HitItemUPnP config = getConfig(item);
		item.setTypeConfig(config);
	}
	
	/**
	 * Returns the existing config when it is a HitItemUPnP. For null or any other type it returns
	 * a new default one, so a save replaces a config of another type.
	 */
	private HitItemUPnP getConfig(HitItem item) {
		return (item.getTypeConfig() instanceof HitItemUPnP) ? (HitItemUPnP)item.getTypeConfig() : new HitItemUPnP();
	}
	
}
