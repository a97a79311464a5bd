/*
 * Parameter panel for web-link items. It builds labelled inputs for the URL, the navigation and
 * address-input flags, keep-open, the refresh interval, and new-window and hyperlink blocking, and
 * maps them to and from a HitItemWebLink. setConfiguration copies the model into the widgets, and
 * saveConfiguration copies the widgets back and stores the config on the item. Every input reports
 * edits through the inherited parameterChangedListener.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemWebLink;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WebLinkParameters extends TypeParameters {
	
	private Text inputURL;
	private Button inputShowAddressInput;
	private Button inputShowNavigation;
	private Button inputKeepOpen;
	private Spinner inputRefreshTime;
	private Button inputBlockNewWindows;
	private Button inputDisableHyperlinks;

	public WebLinkParameters(ConfigParameterListener listener, Composite parent, FormToolkit toolkit, int style) {
		super(listener, parent, style);
		
		// The layout has two columns, so each label is followed by its input. Widgets must be
		// created in label/input pairs, or the rows shift out of line.
		setLayout(new GridLayout(2,false));
		
		toolkit.createLabel(this, "URL");
		inputURL = toolkit.createText(this, "http://", SWT.BORDER);
		// Lets the URL field grab the spare width of the second column.
		inputURL.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputURL.addListener(SWT.Modify, parameterChangedListener);
		
		toolkit.createLabel(this, "Show Navigation");
		inputShowNavigation = toolkit.createButton(this, "", SWT.CHECK);
		inputShowNavigation.addListener(SWT.Selection, parameterChangedListener);
		
		toolkit.createLabel(this, "Show Address Input");
		inputShowAddressInput = toolkit.createButton(this, "", SWT.CHECK);
		inputShowAddressInput.addListener(SWT.Selection, parameterChangedListener);
		
		toolkit.createLabel(this, "Keep page open");
		inputKeepOpen = toolkit.createButton(this, "", SWT.CHECK);
		inputKeepOpen.addListener(SWT.Selection, parameterChangedListener);
		
		toolkit.createLabel(this, "Refresh Time (min)");
		inputRefreshTime = new Spinner(this,SWT.BORDER | SWT.FLAT);
		inputRefreshTime.setMinimum(0);
		// The value range is 0 to 60 * 24 = 1440 minutes. The arrows step by 5, so they go 0, 5,
		// 10 and so on, but a typed value may fall between steps.
		inputRefreshTime.setMaximum(60 * 24);
		inputRefreshTime.setIncrement(5);
		inputRefreshTime.addListener(SWT.Selection, parameterChangedListener);
		
		toolkit.createLabel(this, "Block new windows");
		inputBlockNewWindows = toolkit.createButton(this, "", SWT.CHECK);
		inputBlockNewWindows.addListener(SWT.Selection, parameterChangedListener);
		
		toolkit.createLabel(this, "Disable hyperlinks");
		inputDisableHyperlinks= toolkit.createButton(this, "", SWT.CHECK);
		inputDisableHyperlinks.addListener(SWT.Selection, parameterChangedListener);
	}

	@Override
	public String getType() {
		return Modules.TYPE_KEY_WEBLINK;
	}

	@Override
	public void setConfiguration(HitItem item) {
		// Reads from the item's own config, or from the defaults of a new HitItemWebLink if the
		// item holds another type. SWT's setText on inputURL fires a Modify event, so loading also
		// reports a change to the listener. The setSelection calls on buttons and the spinner do
		// not fire Selection.
		HitItemWebLink config = getConfig(item);
		inputURL.setText(config.getUrl());
		inputShowAddressInput.setSelection(config.doShowAddressInput());
		inputShowNavigation.setSelection(config.doShowNavigation());
		inputKeepOpen.setSelection(config.isKeepOpen());
		inputRefreshTime.setSelection(config.getRefreshTime());
		inputBlockNewWindows.setSelection(config.isBlockNewWindows());
		inputDisableHyperlinks.setSelection(config.isDisableHyperlinks());
	}

	@Override
	public void saveConfiguration(HitItem item) {
		// If the item held another type, a new HitItemWebLink is filled from the widgets and then
		// replaces the old config through setTypeConfig.
		HitItemWebLink config = getConfig(item);
		config.setUrl(inputURL.getText());
		config.setShowAddressInput(inputShowAddressInput.getSelection());
		config.setShowNavigation(inputShowNavigation.getSelection());
		config.setKeepOpen(inputKeepOpen.getSelection());
		config.setRefreshTime(inputRefreshTime.getSelection());
		config.setBlockNewWindows(inputBlockNewWindows.getSelection());
		config.setDisableHyperlinks(inputDisableHyperlinks.getSelection());
		item.setTypeConfig(config);
	}
	
	/**
	 * Reuses the config only when it is already a HitItemWebLink. Null or any other type yields a
	 * fresh default instance.
	 */
	private HitItemWebLink getConfig(HitItem item) {
		return (item.getTypeConfig() instanceof HitItemWebLink) ? (HitItemWebLink)item.getTypeConfig() : new HitItemWebLink();
	}
	
	
	
}
