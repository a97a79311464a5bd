package de.pelravan.hit.config;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the configurator plug-in. It also hands out the images shipped in the bundle.
 */
public class HitConfigurationPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "de.pelravan.hit.config";

	private static HitConfigurationPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the running plug-in
	 */
	public static HitConfigurationPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the bundle's image at the given path, e.g. "icons/actions/delete.gif". The image is
	 * kept in the plug-in's image registry, so callers must not dispose it.
	 */
	public Image getImage(String path) {
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(path) == null) {
			registry.put(path, imageDescriptorFromPlugin(PLUGIN_ID, path));
		}
		return registry.get(path);
	}
}
