/*
 * Modal dialog that lets the user pick one of the strings given to setTypes from a read-only combo
 * and exposes the chosen index. setTypes must be called before the dialog is opened, because
 * createDialogArea fills the combo from it.
 */
package de.pelravan.hit.config.utils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UDPCommandDialog extends Dialog {

	private Combo inputType;

	private String types[];

	/**
	 * Stays -1 unless OK is pressed, so a cancelled dialog reads as -1.
	 */
	private int selection = -1;

	public UDPCommandDialog(Shell parent) {
		super(parent);
	}

	public void setTypes(String[] types) {
		this.types = types;
	}

	public int getSelectionIndex() {
		return selection;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		area.setLayout(new GridLayout(2, false));

		Label label = new Label(area, SWT.NONE);
		label.setText("Choose the command type");

		inputType = new Combo(area, SWT.BORDER | SWT.READ_ONLY);
		inputType.setItems(types);
		inputType.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// The first type is preselected, so OK yields an index whenever types is non-empty.
		inputType.select(0);

		return area;
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			selection = inputType.getSelectionIndex();
		}
		super.buttonPressed(buttonId);
	}
}
