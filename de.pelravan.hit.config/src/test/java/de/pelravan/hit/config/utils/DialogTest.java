/*
 * Tests FeedDialog, UDPSocketDialog, UDPCommandDialog and ImageDialog in a fresh shell on the
 * default display. Each dialog gets its model and is opened with setBlockOnOpen(false), so open
 * returns at once. The test then fills its private input fields and ends the dialog by calling
 * buttonPressed directly with OK_ID or CANCEL_ID. The OK cases check that every input reached the
 * model; the cancel cases check that the model still holds its defaults. input is public and
 * static so other test classes can reuse it to reach private widgets.
 */
package de.pelravan.hit.config.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.pelravan.hit.model.FeedData;
import de.pelravan.hit.model.images.ImagePool;
import de.pelravan.hit.model.udp.UDPSocket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The dialogs are opened without blocking; their buttons are pressed through buttonPressed.
 */
public class DialogTest {

	private Display display;
	private Shell shell;

	/** The private input of that name. */
	public static Object input(Object owner, String name) throws Exception {
		// getDeclaredField sees only the fields declared by the owner's own class, so a field
		// inherited from a superclass raises NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@BeforeEach
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@AfterEach
	public void close() {
		shell.dispose();
	}

	private FeedDialog feedDialog(FeedData fd) throws Exception {
		FeedDialog dlg = new FeedDialog(shell);
		dlg.setFeedData(fd);
		// With blocking on, open would run the event loop until the dialog closes, and the test
		// would never get past it.
		dlg.setBlockOnOpen(false);
		dlg.open();
		((Text)input(dlg, "inputTitle")).setText("Weather");
		((Text)input(dlg, "inputUrl")).setText("http://localhost/weather");
		((Spinner)input(dlg, "inputRefresh")).setSelection(42);
		((Spinner)input(dlg, "inputSpeed")).setSelection(4);
		((Spinner)input(dlg, "inputItemCount")).setSelection(7);
		((ColorSelector)input(dlg, "inputBackground")).setColorValue(new RGB(1, 2, 3));
		((ColorSelector)input(dlg, "inputForeground")).setColorValue(new RGB(4, 5, 6));
		// The dialog is returned still open; the caller ends it by pressing a button.
		return dlg;
	}

	@Test
	public void feedDialogOkWritesEveryInputAndCancelNone() throws Exception {
		FeedData fd = new FeedData();
		// Pressing OK must copy all seven inputs into fd.
		feedDialog(fd).buttonPressed(IDialogConstants.OK_ID);
		assertEquals("Weather", fd.getTitle());
		assertEquals("http://localhost/weather", fd.getFeedUrl());
		assertEquals(42, fd.getRefresh());
		assertEquals(4, fd.getSpeed());
		assertEquals(7, fd.getItemCount());
		assertEquals(new RGB(1, 2, 3), fd.getBackground());
		assertEquals(new RGB(4, 5, 6), fd.getForeground());

		FeedData unchanged = new FeedData();
		RGB background = unchanged.getBackground();
		// The same values are typed in, but Cancel must leave the model exactly as it was
		// constructed.
		feedDialog(unchanged).buttonPressed(IDialogConstants.CANCEL_ID);
		assertEquals("NewsFeed", unchanged.getTitle());
		assertEquals("http://", unchanged.getFeedUrl());
		assertEquals(5, unchanged.getRefresh());
		assertEquals(2, unchanged.getSpeed());
		assertEquals(0, unchanged.getItemCount());
		// assertSame shows that Cancel did not even replace the background with an equal RGB.
		assertSame(background, unchanged.getBackground());
	}

	private UDPSocketDialog socketDialog(UDPSocket socket) throws Exception {
		UDPSocketDialog socketDialog = new UDPSocketDialog(shell);
		socketDialog.setSocket(socket);
		socketDialog.setBlockOnOpen(false);
		socketDialog.open();
		((Text)input(socketDialog, "inputTitle")).setText("IR");
		((Text)input(socketDialog, "inputHost")).setText("localhost");
		((Spinner)input(socketDialog, "inputPort")).setSelection(21000);
		return socketDialog;
	}

	@Test
	public void udpDialogsEditTheSocketAndPickACommandType() throws Exception {
		UDPSocket socket = new UDPSocket();
		socketDialog(socket).buttonPressed(IDialogConstants.OK_ID);
		assertEquals("IR", socket.getTitle());
		assertEquals("localhost", socket.getHost());
		assertEquals(21000, socket.getPort());

		UDPSocket unchanged = new UDPSocket();
		// The defaults are read before the dialog opens, so the check does not depend on what they
		// are.
		String host = unchanged.getHost();
		int port = unchanged.getPort();
		socketDialog(unchanged).buttonPressed(IDialogConstants.CANCEL_ID);
		assertEquals(host, unchanged.getHost());
		assertEquals(port, unchanged.getPort());

		UDPCommandDialog commandDialog = new UDPCommandDialog(shell);
		// There are three types, so index 2 selects the last one, IRTrans.
		commandDialog.setTypes(new String[] {"ASCII", "HEX", "IRTrans"});
		commandDialog.setBlockOnOpen(false);
		commandDialog.open();
		((Combo)input(commandDialog, "inputType")).select(2);
		commandDialog.buttonPressed(IDialogConstants.OK_ID);
		// This is read after OK was pressed, so the chosen index must outlast the button press
		// that ends the dialog.
		assertEquals(2, commandDialog.getSelectionIndex());
	}

	@Test
	public void imageDialogShowsTheSelectedImageLargerThanItsThumbnail() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black 100 x 80 PNG written in memory gives a known width without needing a file.
		ImageIO.write(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", png);
		ImagePool pool = new ImagePool();
		pool.setDevice(display);
		// addImage returns the key the image is stored under, and the dialog is told to select it.
		String key = pool.addImage("Icons", "Square", new ByteArrayInputStream(png.toByteArray()));
		ImageDialog dialog = new ImageDialog(shell, pool);
		dialog.setSelectedKey(key);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// thumbnails are 40 x 40; the large preview holds up to 200 x 200
		assertEquals(100, ((Label)input(dialog, "preview")).getImage().getBounds().width);
		// The dialog is closed explicitly because the non-blocking open left it up.
		dialog.close();
		pool.dispose();
	}
}
