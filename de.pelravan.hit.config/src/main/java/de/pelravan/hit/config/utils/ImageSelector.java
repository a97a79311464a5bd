/*
 * Wraps a push button whose image shows the currently chosen pool image, stretched over the
 * preview size on an optional background fill. setImagePool must be called before the button does
 * anything, and before setBackground or setImageKey, since both redraw from the pool. Pressing the
 * button opens an ImageDialog with the same preview size and background; when it closes with OK,
 * the returned key becomes the current key, the button image is rebuilt and every ModifyListener
 * is notified.
 */
package de.pelravan.hit.config.utils;

import de.pelravan.hit.model.images.ImagePool;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class ImageSelector {

	private ImagePool pool;

	private String currentImageKey;

	private Button iButton;

	private int previewWidth = 40;

	private int previewHeight = 40;

	private RGB background;

	private ListenerList listener = new ListenerList();

	public ImageSelector(Composite parent, int style) {

		background = null;

		iButton = new Button(parent, SWT.PUSH | style);
	}

	/**
	 * Each call registers another selection listener on the button, so it is meant to be called
	 * once.
	 */
	public void setImagePool(ImagePool pool) {
		this.pool = pool;

		iButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openDialog();
			}
		});
	}
	
	public void setEnabled(boolean enabled) {
		iButton.setEnabled(enabled);
	}

	public void setBackground(RGB background) {
		this.background = background;
		setButtonImage();
	}

	public void setPreviewSize(int width, int height) {
		this.previewWidth = width;
		this.previewHeight = height;
	}

	private void openDialog() {
		try {
			ImageDialog dlg = new ImageDialog(iButton.getShell(), pool);
			dlg.setPreviewSize(previewWidth, previewHeight);
			dlg.setBackground(background);
			
			if( currentImageKey != null )
			  dlg.setSelectedKey(currentImageKey);
			
			// A cancelled dialog keeps the current key and fires nothing.
			if( dlg.open() == Window.OK ) {
				String imgKey = dlg.getSelectedKey(); 
				if( imgKey != null ) {
					setImageKey(imgKey);
					fireModification();
				}
			}
			
		} catch (Exception e) {
			// Any exception while opening or applying the dialog is only printed.
			e.printStackTrace();
		}
	}

	public String getImageKey() {
		return currentImageKey;
	}

	public void setImageKey(String imageKey) {
		this.currentImageKey = imageKey;
		setButtonImage();
	}

	/**
	 * The button's previous image was built by getImage for it alone, so it is disposed.
	 */
	private void setButtonImage() {
		Image old = iButton.getImage();
		iButton.setImage(getImage());
		if (old != null) {
			old.dispose();
		}
	}

	/**
	 * Builds a new previewWidth by previewHeight image, filled with the background when one is
	 * set, and draws the pool image stretched to fill it exactly, ignoring its aspect ratio; a key
	 * without an image leaves just the fill.
	 */
	private Image getImage() {

		Image img = new Image(iButton.getDisplay(), previewWidth, previewHeight);
		GC gc = new GC(img);
		if (background != null) {
			gc.setBackground(new Color(iButton.getDisplay(), background));
			gc.fillRectangle(0, 0, previewWidth, previewHeight);
		}

		Image toDraw = pool.getImage(currentImageKey);
		if( toDraw != null ) {
			gc.drawImage( toDraw, 0, 0, toDraw.getImageData().width, toDraw.getImageData().height, 0, 0, previewWidth, previewHeight );
		}
		gc.dispose();

		return img;
	}

	public Button getButton() {
		return iButton;
	}

	/**
	 * Listeners receive an SWT.Modify event whose widget is the button, since this class is not
	 * itself a widget.
	 */
	private void fireModification() {
		Event e = new Event();
		e.type = SWT.Modify;
		e.widget = iButton;
		ModifyEvent event = new ModifyEvent(e);
		for (Object l : listener.getListeners()) 
			((ModifyListener)l).modifyText( event );
	}

	public void addModifyListener(ModifyListener l) {
		listener.add(l);
	}
	public void removeModifyListener(ModifyListener l) {
		listener.remove(l);
	}
}
