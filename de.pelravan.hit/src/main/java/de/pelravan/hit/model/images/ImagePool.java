package de.pelravan.hit.model.images;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

/**
 * This class contains a pool with all images.
 */
public class ImagePool {
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Only grows, so keys freed by removal are never handed out again.
	 */
	private int imageKeyCounter = 0;

	public static final String DEFAULT_CATEGORY = "Default";
	
	private HashMap<String, ImageContainer> images = new HashMap<String, ImageContainer>();
	private ArrayList<String> categories = new ArrayList<String>();
	private Device dev;

	/**
	 * Sets the device used to create the images
	 * @param dev
	 */
	public void setDevice(Device dev) {
		this.dev = dev;
	}

	/**
	 * Free all images
	 */
	public void dispose() {
		for(ImageContainer img: images.values()) {
			img.dispose();
		}
		images.clear();
		// After dispose both collections are null, so any further call on this pool throws
		// NullPointerException.
		images = null;
		categories.clear();
		categories = null;
	}

	/**
	 * @return all categories
	 */
	public String[] getCategories() {
		return categories.toArray(new String[categories.size()]);
	}

	/**
	 * @return all image-keys
	 */
	public String[] getKeys() {
		return images.keySet().toArray(new String[images.size()]);
	}

	/**
	 * @return all image-keys for the given category
	 */
	public String[] getKeysForCategory(String category) {
		ArrayList<String> result = new ArrayList<String>();
		for(String key: images.keySet()) {
			if(images.get(key).getCategory().equals(category))
				result.add(key);
		}
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Add an image to the pool under a new key
	 * @param category is the category of the image
	 * @param title is the user defined name
	 * @param is is the stream to load the image from
	 * @return the images key
	 */
	public String addImage(String category, String title, InputStream is) throws IllegalArgumentException {
		return addImage(getNewImageKey(), category, title, is);
	}
	
	/**
	 * Add an image to the pool
	 * @param key is the identifier of the image
	 * @param category is the category of the image
	 * @param title is the user defined name
	 * @param is is the stream to load the image from
	 * @return the images key
	 */
	public String addImage(String key, String category, String title, InputStream is) throws IllegalArgumentException {
		if(images.containsKey(key))
			throw new IllegalArgumentException("ImagePool already contains key: " + key);
		// The category is registered before the image is loaded, so it stays listed even if
		// loading the stream fails.
		if(!categories.contains(category)) {
			categories.add(category);
		}
		logger.info("adding image " + key + "( " + title + ")");
		images.put(key, new ImageContainer(key, category, title, is));
		return key;
	}

	/**
	 * Get an Image
	 * @param key is the key of the image to load
	 */
	public Image getImage(String key) {
		logger.info("Image requested " + key);
		// An unknown key yields null rather than an exception.
		if(!images.containsKey(key)) {
			logger.info("Does not contain key");
			return null;
		}
		// setDevice must have been called before the first request for this key, since the
		// container keeps the image it creates then.
		return images.get(key).getImage(dev);
	}
	
	/**
	 * Gets the {@link ImageContainer} for the given key.
	 * @param key
	 * @return {@link ImageContainer}
	 */
	public ImageContainer getImageContainer(String key) {
		// Returns null for an unknown key.
		return images.get(key);
	}
	
	/**
	 * @return a new image key
	 */
	public String getNewImageKey() {
		// Skips keys already taken by explicit adds. With "0" and "1" present and the counter at
		// 0, it returns "2". The counter does not move past the returned key, so two calls without
		// an add in between return the same key.
		while(images.containsKey(Integer.toString(imageKeyCounter))) {
			imageKeyCounter++;
		}
		return Integer.toString(imageKeyCounter);
	}
}
