/*
 * Modal dialog that edits a UDPSocket's title, host and port in place. setSocket must be called
 * before the dialog is opened, because createDialogArea copies the socket's values into the
 * inputs; OK writes them back into the same object, and Cancel leaves it unchanged.
 */
package de.pelravan.hit.config.utils;

import de.pelravan.hit.model.udp.UDPSocket;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class UDPSocketDialog extends Dialog {

	private Text inputTitle;
	
	private Text inputHost;

	private Spinner inputPort;

	/**
	 * Edited in place; it must be non-null before createDialogArea runs.
	 */
	private UDPSocket socket;
	
	public UDPSocketDialog(Shell parent) {
		super(parent);
	}
	
	public void setSocket(UDPSocket socket) {
		this.socket = socket;
	}

	public UDPSocket getSocket() {
		return socket;
	}
	
	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));

		Label labelTitle = new Label(area, SWT.NONE);
		labelTitle.setText("Title");
		inputTitle = new Text(area, SWT.BORDER);
		inputTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label labelHost = new Label(area, SWT.NONE);
		labelHost.setText("Host");
		inputHost = new Text(area, SWT.BORDER);
		inputHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label labelPort = new Label(area, SWT.NONE);
		labelPort.setText("Port");
		inputPort = new Spinner(area, SWT.BORDER);
		inputPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// The range 1 to 65535 matches valid UDP port numbers; a socket port outside it is
		// adjusted into the range when shown, and saved in its adjusted form on OK.
		inputPort.setMinimum(1);
		inputPort.setMaximum(65535);
		// A default that the socket's own port replaces a few lines below.
		inputPort.setSelection(21001);

		// Spans both columns beneath the inputs as a hint listing some common ports.
		Label labelPortDescr = new Label(area, SWT.WRAP);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		labelPortDescr.setLayoutData(gd);
		labelPortDescr.setText("Some default ports:\n3865\tXPL (e.g. SlimServer / SqueezeCenter)\n21000\tIR-Trans Raw\n21001\tIR-Trans ASCII");
		
		inputTitle.setText(socket.getTitle());
		inputHost.setText(socket.getHost());
		inputPort.setSelection(socket.getPort());
		
		return area;
	}
	
	protected void buttonPressed(int buttonId) {
		// Only OK copies the inputs back into the socket.
		if (buttonId == IDialogConstants.OK_ID) {
			socket.setTitle(inputTitle.getText());
			socket.setHost(inputHost.getText());
			socket.setPort(inputPort.getSelection());
		}
		super.buttonPressed(buttonId);
	}
}
