/*
 * Abstract base for the per-type parameter panels. Each subclass is an SWT Composite that copies
 * an item's type config into its widgets and back, and forwards every widget edit to the owning
 * ConfigParameterListener.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class TypeParameters extends Composite {
	
	/**
	 * Shared SWT listener that subclasses attach to their inputs, so any Modify or Selection event
	 * reports a change to the listener.
	 */
	protected Listener parameterChangedListener = new Listener() {
		
		@Override
		public void handleEvent(Event event) {
			configParameterChanged();
		}
	};
	protected ConfigParameterListener listener;
	
	
	public TypeParameters(ConfigParameterListener listener, Composite parent, int style) {
		super(parent, style);
		this.listener = listener;
	}
	
	protected void configParameterChanged() {
		listener.configParameterChanged();
	}
	
	public abstract String getType();
	public abstract void setConfiguration(HitItem item);
	public abstract void saveConfiguration(HitItem item);
	
}
