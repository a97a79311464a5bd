/*
 * Form section for the settings of an eibPort item: address, HTTP port, autologin flag and
 * credentials. setConfiguration copies an item's HitItemEibPort into the widgets and
 * saveConfiguration writes them back; most widgets also notify the listener passed to the
 * constructor on each change. The username and password fields are enabled only while autologin is
 * ticked.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemEibPort;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EibPortParameters extends TypeParameters {

	private Text inputAddress;
	private Spinner inputHttpPort;
	private Button inputAutologin;
	private Text inputUsername;
	private Text inputPassword;

	public EibPortParameters(ConfigParameterListener listener, Composite parent, FormToolkit toolkit, int style) {
		super(listener, parent, style);
		
		setLayout(new GridLayout(2,false));

		toolkit.createLabel(this, "Address");
		inputAddress = toolkit.createText(this, "", SWT.BORDER);
		inputAddress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputAddress.addListener(SWT.Modify, parameterChangedListener);
		
		toolkit.createLabel(this, "HTTP-Port");
		// The spinner is created directly and then adapted so it gets the form toolkit's look; its
		// range 1 to 65535 covers every TCP port.
		inputHttpPort = new Spinner(this, SWT.BORDER | SWT.FLAT);
		inputHttpPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		toolkit.adapt(inputHttpPort);
		inputHttpPort.setSelection(80);
		inputHttpPort.setMinimum(1);
		inputHttpPort.setMaximum(65535);
		inputHttpPort.addListener(SWT.Modify, parameterChangedListener);

		toolkit.createLabel(this, "Autologin");
		inputAutologin = toolkit.createButton(this, null, SWT.CHECK);
		// The checkbox gets a selection listener instead of parameterChangedListener, so it can
		// show the firmware notice when ticked, report the change and then update the credential
		// fields.
		inputAutologin.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputAutologin.getSelection()) {
					MessageDialog.openInformation(getShell(), 
							"Information", 
							"The autologin feature needs an eibPort with firmware 0.8.1 or newer");
				}
				configParameterChanged();
				checkAutologin();
			}
		});
		
		toolkit.createLabel(this, "Username");
		inputUsername = toolkit.createText(this, "", SWT.BORDER);
		inputUsername.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputUsername.addListener(SWT.Modify, parameterChangedListener);

		toolkit.createLabel(this, "Password");
		inputPassword = toolkit.createText(this, "", SWT.BORDER | SWT.PASSWORD);
		inputPassword.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputPassword.addListener(SWT.Modify, parameterChangedListener);

		checkAutologin();
	}
	
	/**
	 * Credentials are disabled, not cleared, when autologin is off, so their text is kept and
	 * still saved.
	 */
	private void checkAutologin() {
		inputUsername.setEnabled(inputAutologin.getSelection());
		inputPassword.setEnabled(inputAutologin.getSelection());
	}

	@Override
	public String getType() {
		return Modules.TYPE_KEY_EIBPORT;
	}

	@Override
	public void setConfiguration(HitItem item) {
		// Button.setSelection sends no selection event, so loading a configuration does not show
		// the firmware notice; the setText calls do fire Modify events on the text fields.
		HitItemEibPort config = getConfig(item);
		inputAddress.setText(config.getAddress());
		inputHttpPort.setSelection(config.getHttpPort());
		inputAutologin.setSelection(config.doAutoLogin());
		inputUsername.setText(config.getUsername());
		inputPassword.setText(config.getPassword());
		
		// Needed because the selection set above does not go through the checkbox listener.
		checkAutologin();
	}

	@Override
	public void saveConfiguration(HitItem item) {
		HitItemEibPort config = getConfig(item);
		config.setAddress(inputAddress.getText());
		config.setHttpPort(inputHttpPort.getSelection());
		config.setAutoLogin(inputAutologin.getSelection());
		config.setUsername(inputUsername.getText());
		config.setPassword(inputPassword.getText());
		
		// Storing the object back matters when getConfig had to create a new one.
		item.setTypeConfig(config);
	}

	/**
	 * An item whose type config is null or of another type gets a new HitItemEibPort, which
	 * saveConfiguration then stores in place of the old one.
	 */
	private HitItemEibPort getConfig(HitItem item) {
		return (item.getTypeConfig() instanceof HitItemEibPort) ? 
				(HitItemEibPort)item.getTypeConfig() : new HitItemEibPort();
	}
}
