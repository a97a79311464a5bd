/*
 * Tests an image pool that keeps PNG data under string keys grouped by category. It checks how
 * keys are assigned, that a taken key is rejected, how categories and their keys are listed, and
 * that an SWT image is built for a display only once. Each image added is a blank RGB picture,
 * encoded in memory by the png helper.
 */
package de.pelravan.hit.model.images;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class ImagePoolTest {

	/** A PNG image of the given size. */
	public static InputStream png(int width, int height) throws Exception {
		// Each call encodes a new image and returns a fresh stream over the bytes, so every
		// addImage call gets its own stream starting at offset zero.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", os);
		return new ByteArrayInputStream(os.toByteArray());
	}

	@Test
	public void keysAreUniqueAndListedPerCategory() throws Exception {
		final ImagePool pool = new ImagePool();
		// This form stores the image under the key "1" given by the caller. The three-argument
		// form below chooses a key itself and returns it, and "0" is expected as the first free
		// one.
		pool.addImage("1", "Icons", "given", png(1, 1));
		assertEquals("0", pool.addImage("Icons", "first", png(1, 1)));
		// the new key skips the ones already taken
		assertEquals("2", pool.addImage("Arrows", "second", png(1, 1)));
		// Key "2" was chosen by the pool, and passing it explicitly must still throw; the next
		// assertion shows the entry titled "second" survives.
		assertThrows(IllegalArgumentException.class, new Executable() {
			public void execute() throws Throwable {
				pool.addImage("2", "Icons", "taken", png(1, 1));
			}
		});
		assertEquals("second", pool.getImageContainer("2").getTitle());

		// Categories are expected in the order they were first used, "Icons" before "Arrows".
		assertArrayEquals(new String[] {"Icons", "Arrows"}, pool.getCategories());
		String[] icons = pool.getKeysForCategory("Icons");
		// Sorted so the check does not depend on the order of keys within a category.
		Arrays.sort(icons);
		assertArrayEquals(new String[] {"0", "1"}, icons);
		assertArrayEquals(new String[] {"2"}, pool.getKeysForCategory("Arrows"));
	}

	@Test
	public void imageIsMadeForTheDeviceOnce() throws Exception {
		// SWT images need a device, so the pool is given the default display before any image is
		// requested.
		Display display = Display.getDefault();
		ImagePool pool = new ImagePool();
		pool.setDevice(display);
		String key = pool.addImage(ImagePool.DEFAULT_CATEGORY, "logo", png(4, 3));
		Image image = pool.getImage(key);
		// The 4x3 PNG yields an image 4 pixels wide.
		assertEquals(4, image.getBounds().width);
		// A second lookup must return the very same Image object, not a newly built one.
		assertSame(image, pool.getImage(key));
		// An unknown key gives null instead of throwing.
		assertNull(pool.getImage("unknown"));
		// The pool is disposed while the display it built images on is still alive.
		pool.dispose();
		display.dispose();
	}
}
