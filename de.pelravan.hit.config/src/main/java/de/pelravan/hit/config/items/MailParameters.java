/*
 * Form section for the settings of a mail item: server type, server, port, credentials, encryption
 * and secure authentication. The two type radios and the three encryption radios each pick the
 * receive port from the current type and encryption, so the port follows the latest choice until
 * the user edits it. setConfiguration copies an item's HitItemMail into the widgets and
 * saveConfiguration writes them back; changes are reported through the inherited
 * parameterChangedListener. The secure authentication box is shown disabled, so its value only
 * passes through from load to save.
 */
package de.pelravan.hit.config.items;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemMail;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MailParameters extends TypeParameters {

	private Button inputTypePOP3;
	private Button inputTypeIMAP;
	private Text inputRecvServer;
	private Spinner inputRecvPort;
	private Text inputUsername;
	private Text inputPassword;
	private Button inputEncryptionNone;
	private Button inputEncryptionTLS;
	private Button inputEncryptionSSL;
	private Button inputSecureAuth;

	public MailParameters(ConfigParameterListener listener, Composite parent, FormToolkit toolkit, int style) {
		super(listener, parent, style);
		
		setLayout(new GridLayout(2,false));

		// Labels next to the radio groups are aligned to the top so they stay level with the first
		// radio button.
		Label typeLabel = toolkit.createLabel(this, "Server-Type");
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		typeLabel.setLayoutData(gd);
		Composite type = toolkit.createComposite(this);
		// Radios sharing a parent form one group, so the type and encryption radios each get their
		// own composite to keep the two choices apart.
		type.setLayout(new FillLayout(SWT.VERTICAL));
		inputTypePOP3 = toolkit.createButton(type, "POP3", SWT.RADIO);
		inputTypePOP3.addListener(SWT.Selection, parameterChangedListener);
		// The port follows the pair of type and encryption and can be set from either group. POP3
		// uses 110 for none and TLS, and 995 for SSL. IMAP uses 143 for none and TLS, and 993 for
		// SSL. Changing this table means changing both the type handlers and the encryption
		// handlers. Example: IMAP with SSL gives 993, and switching to POP3 then gives 995.
		inputTypePOP3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputEncryptionNone.getSelection() || inputEncryptionTLS.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3);
				} else if (inputEncryptionSSL.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3_SSL);
				}
			}
		});
		inputTypeIMAP = toolkit.createButton(type, "IMAP", SWT.RADIO);
		inputTypeIMAP.addListener(SWT.Selection, parameterChangedListener);
		// The handlers reference encryption radios created further down; this works because they
		// run only on user selection, after the constructor has finished.
		inputTypeIMAP.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputEncryptionNone.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP);
				} else if (inputEncryptionTLS.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP);
				} else if (inputEncryptionSSL.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP_SSL);
				}
			}
		});

		toolkit.createLabel(this, "Server");
		inputRecvServer = toolkit.createText(this, "", SWT.BORDER);
		inputRecvServer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputRecvServer.addListener(SWT.Modify, parameterChangedListener);
		
		toolkit.createLabel(this, "Port");
		// The spinner is created directly and then adapted to the form toolkit's look; its range 1
		// to 65535 covers every TCP port.
		inputRecvPort = new Spinner(this, SWT.BORDER | SWT.FLAT);
		inputRecvPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		toolkit.adapt(inputRecvPort);
		inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3);
		inputRecvPort.setMinimum(1);
		inputRecvPort.setMaximum(65535);
		inputRecvPort.addListener(SWT.Modify, parameterChangedListener);
		
		toolkit.createLabel(this, "Username");
		inputUsername = toolkit.createText(this, "", SWT.BORDER);
		inputUsername.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputUsername.addListener(SWT.Modify, parameterChangedListener);

		toolkit.createLabel(this, "Password");
		inputPassword = toolkit.createText(this, "", SWT.BORDER | SWT.PASSWORD);
		inputPassword.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputPassword.addListener(SWT.Modify, parameterChangedListener);

		// encryption
		Label encryptionLabel = toolkit.createLabel(this, "Use Encryption");
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		encryptionLabel.setLayoutData(gd);
		
		Composite encryption = toolkit.createComposite(this);
		encryption.setLayout(new FillLayout(SWT.VERTICAL));
		
		inputEncryptionNone = toolkit.createButton(encryption, "Never", SWT.RADIO);
		inputEncryptionNone.addListener(SWT.Selection, parameterChangedListener);
		// Never and TLS give the same ports, 110 for POP3 and 143 for IMAP; only SSL switches
		// them.
		inputEncryptionNone.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputTypePOP3.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3);
				} else if (inputTypeIMAP.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP);
				}
			}
		});
		
		inputEncryptionTLS = toolkit.createButton(encryption, "TLS", SWT.RADIO);
		inputEncryptionTLS.addListener(SWT.Selection, parameterChangedListener);
		inputEncryptionTLS.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputTypePOP3.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3);
				} else if (inputTypeIMAP.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP);
				}
			}
		});
		
		inputEncryptionSSL = toolkit.createButton(encryption, "SSL", SWT.RADIO);
		inputEncryptionSSL.addListener(SWT.Selection, parameterChangedListener);
		// SSL gives 995 for POP3 and 993 for IMAP; with no type radio selected the port is left as
		// it is.
		inputEncryptionSSL.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inputTypePOP3.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_POP3_SSL);
				} else if (inputTypeIMAP.getSelection()) {
					inputRecvPort.setSelection(HitItemMail.DEFAULT_PORT_IMAP_SSL);
				}
			}
		});
		
		// secure auth
		toolkit.createLabel(this, "Secure Authentication");
		inputSecureAuth = toolkit.createButton(this, "", SWT.CHECK);
		// Disabled, so the user cannot change it; only setConfiguration sets its value.
		inputSecureAuth.setEnabled(false);
		
	}
	
	@Override
	public String getType() {
		return Modules.TYPE_KEY_MAIL;
	}

	@Override
	public void setConfiguration(HitItem item) {
		// Button.setSelection sends no selection event, so loading a configuration does not run
		// the port handlers and the stored port is kept.
		HitItemMail config = getConfig(item);
		// Both radios are set explicitly because the group's mutual exclusion applies only to user
		// clicks; a server type matching neither case leaves the current radios unchanged.
		switch (config.getServerType()) {
		case HitItemMail.SERVER_TYPE_POP3:
			inputTypePOP3.setSelection(true);
			inputTypeIMAP.setSelection(false);
			break;
		case HitItemMail.SERVER_TYPE_IMAP:
			inputTypePOP3.setSelection(false);
			inputTypeIMAP.setSelection(true);
			break;
		}
		
		inputRecvServer.setText(config.getRecvServer());
		inputRecvPort.setSelection(config.getRecvPort());
		inputUsername.setText(config.getUsername());
		inputPassword.setText(config.getPassword());
		// Same pattern for the three encryption radios; a value matching no case keeps the
		// previous selection.
		switch (config.getEncryption()) {
		case HitItemMail.ENCRYPTION_NONE:
			inputEncryptionNone.setSelection(true);
			inputEncryptionTLS.setSelection(false);
			inputEncryptionSSL.setSelection(false);
			break;
		case HitItemMail.ENCRYPTION_TLS:
			inputEncryptionNone.setSelection(false);
			inputEncryptionTLS.setSelection(true);
			inputEncryptionSSL.setSelection(false);
			break;
		case HitItemMail.ENCRYPTION_SSL:
			inputEncryptionNone.setSelection(false);
			inputEncryptionTLS.setSelection(false);
			inputEncryptionSSL.setSelection(true);
			break;
		}
		inputSecureAuth.setSelection(config.doSecureAuth());
	}

	@Override
	public void saveConfiguration(HitItem item) {
		HitItemMail config = getConfig(item);
		// With no type radio selected the configuration keeps its current server type; encryption
		// below is handled the same way.
		if (inputTypePOP3.getSelection()) {
			config.setServerType(HitItemMail.SERVER_TYPE_POP3);
		} else if (inputTypeIMAP.getSelection()) {
			config.setServerType(HitItemMail.SERVER_TYPE_IMAP);
		} 
		config.setRecvServer(inputRecvServer.getText());
		config.setRecvPort(inputRecvPort.getSelection());
		config.setUsername(inputUsername.getText());
		config.setPassword(inputPassword.getText());
		if (inputEncryptionNone.getSelection()) {
			config.setEncryption(HitItemMail.ENCRYPTION_NONE);
		} else if (inputEncryptionTLS.getSelection()) {
			config.setEncryption(HitItemMail.ENCRYPTION_TLS);
		} else if (inputEncryptionSSL.getSelection()) {
			config.setEncryption(HitItemMail.ENCRYPTION_SSL);
		}
		config.setSecureAuth(inputSecureAuth.getSelection());

		// Storing the object back matters when getConfig had to create a new one.
		item.setTypeConfig(config);
	}

	/**
	 * An item whose type config is null or of another type gets a new HitItemMail, which
	 * saveConfiguration then stores in place of the old one.
	 */
	private HitItemMail getConfig(HitItem item) {
		return (item.getTypeConfig() instanceof HitItemMail) ?
				(HitItemMail)item.getTypeConfig() : new HitItemMail();
	}
}
