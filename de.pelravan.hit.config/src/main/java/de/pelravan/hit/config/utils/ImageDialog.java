/*
 * Modal dialog for picking an image from an ImagePool: the left side is a scrolling two-column
 * grid of thumbnails, one per key of every pool category, and the right side holds an add button,
 * a large preview and the selected image's title. Clicking a thumbnail stores its key as the
 * selection and calls refreshPreview; addImage loads a file into the pool under a user-supplied
 * title and appends a thumbnail. Background, preview size and scaling are read by
 * createDialogArea, so they must be set before opening. The selected key stays readable after the
 * dialog closes, whichever button closed it.
 */
package de.pelravan.hit.config.utils;

import de.pelravan.hit.model.images.ImageContainer;
import de.pelravan.hit.model.images.ImagePool;

import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ImageDialog extends Dialog {

	/**
	 * Key of the selected image; it starts empty and changes only through setSelectedKey, which
	 * the thumbnails call on click.
	 */
	private String currentImgKey = "";

	private ImagePool pool;

	private RGB background;

	private String fileExtensions[] = { "*.jpg;*.jpeg;*.gif;*.png" };

	private ScrolledComposite scroll;

	private Composite poolPreview;
	
	/**
	 * When true, images are shrunk by scaleToSize into copies this dialog owns and disposes; when
	 * false the pool's own images are shown and never disposed here.
	 */
	private boolean scaleToPreview = true;
	
	private int previewWidth = 40;
	
	private int previewHeight = 40;

	private Button btnAddImage;

	private Label previewTitle;

	private Label preview;

	public ImageDialog(Shell shell, ImagePool pool) {
		super(shell);
		this.pool = pool;
	}

	public void setBackground(RGB rgb) {
		this.background = rgb;
	}

	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}
	
	public void setPreviewSize(int width, int height) {
		previewWidth = width;
		previewHeight = height;
	}

	public void setScaleToPreview( boolean scaleToPreview ) {
		this.scaleToPreview = scaleToPreview;
	}
	
	
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));

		// ---- left side ----
		scroll = new ScrolledComposite(comp, SWT.BORDER | SWT.V_SCROLL);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		// Fixed height of 250 pixels; taller content scrolls vertically once setMinSize is given
		// the grid's preferred size.
		scroll.setLayoutData(new GridData(SWT.DEFAULT, 250));

		poolPreview = new Composite(scroll, SWT.NONE);
		poolPreview.setLayout(new GridLayout(2, true));
		if (background != null)
			poolPreview.setBackground(new Color(getShell().getDisplay(),
					background));

		// find images in pool
		for (String cat : pool.getCategories()) {
			for (String key : pool.getKeysForCategory(cat)) {
				addToPoolPreview(pool.getImageContainer(key));
			}
		}

		// Content is attached after all thumbnails exist, so the computed minimum size covers
		// every one of them.
		scroll.setContent(poolPreview);
		scroll.setMinSize(poolPreview.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// ---- right side ----
		Composite selectedPreview = new Composite(comp, SWT.NONE);
		selectedPreview.setLayout(new RowLayout(SWT.VERTICAL));

		btnAddImage = new Button(selectedPreview, SWT.PUSH);
		btnAddImage.setText("Add Image...");
		btnAddImage.setLayoutData(new RowData(200, SWT.DEFAULT));
		btnAddImage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addImage();
			}
		});
		preview = new Label(selectedPreview, SWT.CENTER);
		preview.setLayoutData(new RowData(200, 200));
		if (background != null)
			preview.setBackground(new Color(getShell().getDisplay(), background));

		previewTitle = new Label(selectedPreview, SWT.BORDER);
		previewTitle.setLayoutData(new RowData(200, SWT.DEFAULT));

		// Shows whatever key was set before opening, or clears the title if that key has no image.
		refreshPreview();

		return comp;
	}

	protected void addToPoolPreview(ImageContainer imgContainer) {
		new ImagePreview(poolPreview, SWT.NO_BACKGROUND, imgContainer);
		// Re-layout so the new label gets its grid cell right away.
		poolPreview.layout(); 
	}

	/**
	 * Returns a new Image fitting within width by height with the aspect ratio kept, using the
	 * smaller of the two scale factors; for example, a 400x200 image into 200x200 gives factors
	 * 0.5 and 1.0, so it becomes 200x100. An image already within the bounds is copied at its own
	 * size. The caller owns and must dispose the result.
	 */
	protected Image scaleToSize(Image img, int width, int height) {
		ImageData imgData = img.getImageData();
		if (imgData.width > width || imgData.height > height) {
			double widthFactor = (double) width / (double) imgData.width;
			double heightFactor = (double) height / (double) imgData.height;

			if (widthFactor < heightFactor) {
				imgData = imgData.scaledTo(width, (int) (widthFactor * imgData.height));
			} else {
				imgData = imgData.scaledTo((int) (heightFactor * imgData.width),
						height);
			}
		}

		return new Image(img.getDevice(), imgData);
	}

	protected void addImage() {
		FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
		fd.setFilterExtensions(fileExtensions);
		fd.setFilterNames(new String[] { "Images" });

		String path = fd.open();
		// A cancelled file dialog returns null, and a cancelled title prompt also adds nothing.
		if (path != null) {
			InputDialog id = new InputDialog( getShell(), "Image Title", "Input the title for this image", "", null );
			
			if( id.open() == Window.OK ) {
				try {
					FileInputStream is = new FileInputStream(path);
					try {
						// The pool reads the stream and returns the new key; the stream is closed
						// in finally whether or not that succeeds.
						String key = pool.addImage("", id.getValue(), is);
						addToPoolPreview(pool.getImageContainer(key));
					} finally {
						is.close();
					}
				} catch (IOException e) {
					// On a read error nothing is added and the user is told.
					e.printStackTrace();
					MessageDialog.openError(getShell(), "Add Image",
							"Could not read " + path + ":\n" + e.getMessage());
				}				
			}
		}

		// Runs even when nothing was added; new thumbnails are appended at the end of the grid, so
		// the view scrolls to the bottom to show them.
		scroll.setMinSize(poolPreview.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scroll.getVerticalBar().setSelection(scroll.getVerticalBar().getMaximum());
		scroll.layout();
	}

	public String getSelectedKey() {
		return currentImgKey;
	}

	public void setSelectedKey(String imgKey) {
		currentImgKey = imgKey;
	}

	/**
	 * Looks up the current key, swaps the large preview's image, and disposes the previous one
	 * only when it was a scaled copy. The title comes from the image container, so a key with an
	 * image is expected to have a container too.
	 */
	public void refreshPreview() {
		ImageContainer imgContainer = pool.getImageContainer(currentImgKey);
		Image img = pool.getImage(currentImgKey);
		if (img != null && scaleToPreview) {
			// scaled to the size of the large preview label
			img = scaleToSize(img, 200, 200);
		}
		Image old = preview.getImage();
		preview.setImage(img);
		// A scaled image is this dialog's own copy; the pool keeps its image.
		if (old != null && scaleToPreview) {
			old.dispose();
		}

		if (img != null) {
			previewTitle.setText(imgContainer.getTitle());
			previewTitle.setToolTipText(imgContainer.getTitle());
		} else {
			previewTitle.setText("");
			previewTitle.setToolTipText("");
		}
	}

	/**
	 * A thumbnail of a pool image in preview size with its title as tool tip.<br>
	 * Clicking it selects the image and refreshes the large preview.
	 */
	class ImagePreview {

		private Label preview;

		public ImagePreview(Composite parent, int style, final ImageContainer imgContainer) {
			preview = new Label(parent, style | SWT.NO_BACKGROUND);

			GridData gd = new GridData(previewWidth, previewHeight);
			preview.setLayoutData(gd);

			preview.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {

					ImageDialog.this.setSelectedKey(imgContainer.getKey());
					refreshPreview();
				}
			});

			Image img = pool.getImage(imgContainer.getKey());
			if( scaleToPreview ) {
				img = scaleToSize(img, previewWidth, previewHeight);
			}
			
			// The thumbnail is a further copy stretched to exactly the preview size; the label
			// owns it, and the dispose listener frees it along with the label.
			final Image thumbnail = new Image(getShell().getDisplay(), img
					.getImageData().scaledTo(previewWidth, previewHeight));
			preview.setImage(thumbnail);
			// Only the copies made here are disposed; the pool keeps its image.
			if (scaleToPreview) {
				img.dispose();
			}
			preview.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					thumbnail.dispose();
				}
			});
			preview.setToolTipText(imgContainer.getTitle());

			if (background != null)
				preview.setBackground(new Color(getShell().getDisplay(), background));
		}
	}
}
