/*
 * Editor input holding the configuration being edited and the file path it is saved to. The
 * no-argument constructor makes a new configuration with one item and no path, so HitEditor's
 * first save goes through Save As; the other constructor takes an existing configuration and its
 * path.
 */
package de.pelravan.hit.config;

import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitItem;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class HitEditorInput implements IEditorInput {

	private HitConfiguration config;
	private String savePath = null;
	
	public HitEditorInput() {
		config = new HitConfiguration();
		config.getItems().add(new HitItem());
	}
	
	public HitEditorInput(HitConfiguration config, String path) {
		this.config = config;
		savePath = path;
	}
	
	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	/**
	 * Returning false together with a null persistable keeps this input out of the workbench's
	 * recent-file list and out of restored sessions.
	 */
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return "HIT - Configuration";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "HIT - Configuration";
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public HitConfiguration getConfiguration() {
		return config;
	}

}
