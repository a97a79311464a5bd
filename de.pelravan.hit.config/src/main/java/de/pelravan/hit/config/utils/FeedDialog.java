/*
 * Modal dialog that edits a FeedData in place: setFeedData must be called before the dialog is
 * opened, because createDialogArea builds a three-column form and then copies the object's title,
 * URL, refresh, speed, item count and both colors into the inputs. When OK is pressed,
 * buttonPressed writes every input back into the same object before the dialog closes, and Cancel
 * leaves it untouched. Callers read the result through getFeedData, which returns the object that
 * was passed in.
 */
package de.pelravan.hit.config.utils;

import de.pelravan.hit.model.FeedData;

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

public class FeedDialog extends Dialog {

	private Text inputTitle;
	
	private Text inputUrl;

	private Spinner inputRefresh;

	private Spinner inputSpeed;
	
	private Spinner inputItemCount;

	private ColorSelector inputBackground;

	private ColorSelector inputForeground;

	/**
	 * Edited in place; it must be non-null before createDialogArea runs, since init dereferences
	 * it.
	 */
	private FeedData fd;
	
	public FeedDialog(Shell parent) {
		super(parent);
	}
	
	protected Control createDialogArea(Composite parent) {

		getShell().setText("Feed Properties");

		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(3, false));

		// Each input spans the two right-hand columns next to its label, filling the three-column
		// row, with a preferred width of 200 pixels.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		gd.widthHint = 200;

		Label labelTitle = new Label(comp, SWT.NONE);
		labelTitle.setText("Title");
		inputTitle = new Text(comp, SWT.BORDER);
		inputTitle.setLayoutData(gd);
		
		Label labelUrl = new Label(comp, SWT.NONE);
		labelUrl.setText("Feed URL");
		inputUrl = new Text(comp, SWT.BORDER);
		inputUrl.setLayoutData(gd);
		
		Label labelRefresh = new Label(comp, SWT.NONE);
		labelRefresh.setText("Refresh (minutes)");
		inputRefresh = new Spinner(comp, SWT.BORDER);
		inputRefresh.setMinimum(1);
		inputRefresh.setMaximum(144);
		// These selections are defaults that init replaces with the feed's values; a value outside
		// a spinner's range is adjusted into it, so a refresh of 200 shows as 144 and is saved as
		// 144 on OK.
		inputRefresh.setSelection(10);
		inputRefresh.setLayoutData(gd);
		
		Label labelSpeed = new Label(comp, SWT.NONE);
		labelSpeed.setText("Speed");
		inputSpeed = new Spinner(comp, SWT.BORDER);
		inputSpeed.setMinimum(0);
		inputSpeed.setMaximum(5);
		inputSpeed.setSelection(2);
		inputSpeed.setLayoutData(gd);
		
		Label labelItemCount = new Label(comp, SWT.NONE);
		labelItemCount.setText("Item count");
		inputItemCount = new Spinner(comp, SWT.BORDER);
		inputItemCount.setMinimum(0);
		inputItemCount.setMaximum(50);
		inputItemCount.setSelection(0);
		inputItemCount.setLayoutData(gd);
		
		Label labelBackground = new Label(comp, SWT.NONE);
		labelBackground.setText("Background");
		inputBackground = new ColorSelector(comp, SWT.NONE);
		inputBackground.getButton().setLayoutData(gd);
		
		Label labelForeground = new Label(comp, SWT.NONE);
		labelForeground.setText("Foreground");
		inputForeground = new ColorSelector(comp, SWT.NONE);
		inputForeground.getButton().setLayoutData(gd);
		
		
		// Runs last, after every input exists, so each field starts from the feed's current
		// values.
		init();
		
		return comp;
	}
	
	private void init() {
		inputTitle.setText(fd.getTitle());
		inputUrl.setText(fd.getFeedUrl());
		inputRefresh.setSelection(fd.getRefresh());
		inputSpeed.setSelection(fd.getSpeed());
		inputItemCount.setSelection(fd.getItemCount());
		inputBackground.setColorValue(fd.getBackground());
		inputForeground.setColorValue(fd.getForeground());
	}
	
	public void setFeedData(FeedData fd) {
		this.fd = fd;
	}

	public FeedData getFeedData() {
		return fd;
	}
	
  protected void buttonPressed(int buttonId) {
    // Only OK copies the inputs back; other buttons fall through to the inherited handling without
    // touching the feed.
    if( buttonId == IDialogConstants.OK_ID ) {
    	fd.setTitle( inputTitle.getText() );
    	fd.setFeedUrl( inputUrl.getText() );
    	fd.setRefresh( inputRefresh.getSelection() );
    	fd.setSpeed( inputSpeed.getSelection() );
    	fd.setItemCount( inputItemCount.getSelection() );
    	fd.setBackground( inputBackground.getColorValue() );
    	fd.setForeground( inputForeground.getColorValue() );
    }
    super.buttonPressed( buttonId );
  }
	
}
