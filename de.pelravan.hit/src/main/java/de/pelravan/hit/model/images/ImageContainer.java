package de.pelravan.hit.model.images;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * This class contains one Image into the {@link ImagePool}.
 */
public class ImageContainer {
	private Logger logger = Logger.getLogger(getClass());

	private String key;
	private String category;
	private String title;
	private ImageLoader loader;
	private Image img;

	/**
	 * Initializes the ImageContainer
	 * @param key
	 * @param category
	 * @param title
	 * @param is is the stream to load the image data from
	 */
	public ImageContainer(String key, String category, String title, InputStream is) {
		super();
		this.key = key;
		this.category = category;
		this.title = title;
		loader = new ImageLoader();
		// The whole stream is read here, so the caller may close it once the constructor returns.
		// The SWT Image is created later, when a Device is known.
		loader.load(is);
		// Only the first frame is used, both here and in getImage.
		logger.info("loaded image " + title + " " + loader.data[0].width);
	}
	
	/*
	 * free the image
	 */
	public void dispose() {
		// The null check makes repeated calls harmless. Clearing the field lets a later getImage
		// build a fresh Image.
		if(img != null) {
			img.dispose();
			img = null;
		}
	}
	
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the image
	 */
	public Image getImage(Device dev) {
		// Created on the first call and reused afterwards. A later call with another device still
		// returns the image made for the first one.
		if(img == null) {
			img = new Image(dev, loader.data[0]);
		}
		return img;
	}

	/**
	 * @return the image loader
	 */
	public ImageLoader getImageLoader() {
		return loader;
	}
}
