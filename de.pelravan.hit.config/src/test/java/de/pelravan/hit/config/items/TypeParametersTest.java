/*
 * Checks two type parameter panes, MailParameters and EibPortParameters, by building each in a
 * fresh shell and reading its private widgets through DialogTest.input. Radio choices are made
 * with click, which sets the selections and fires the Selection event by hand, because no real
 * mouse click reaches the widgets. The mail test follows the receive port through each change of
 * server type and encryption and then saves the pane back into the item. The EIB test checks that
 * the login fields are enabled only while autologin is on. A shared listener counts every
 * configParameterChanged call in changes.
 */
package de.pelravan.hit.config.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.pelravan.hit.config.utils.DialogTest.input;

import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.items.HitItemEibPort;
import de.pelravan.hit.model.items.HitItemMail;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The type panes of the navigation page, in a plain shell.
 */
public class TypeParametersTest {

	private Display display;
	private Shell shell;
	private FormToolkit toolkit;
	/**
	 * JUnit creates a new instance for each test, so this count starts at zero in every test.
	 */
	private int changes;
	private ConfigParameterListener listener = new ConfigParameterListener() {
		public void configParameterChanged() {
			changes++;
		}
	};

	@BeforeEach
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
		toolkit = new FormToolkit(display);
	}

	/**
	 * The toolkit and the shell are disposed after each test, so one test's widgets do not stay on
	 * the shared default display.
	 */
	@AfterEach
	public void close() {
		toolkit.dispose();
		shell.dispose();
	}

	/** Selects the radio as a click does: the other one of its group is deselected. */
	private void click(Object pane, String name, String other) throws Exception {
		((Button)input(pane, other)).setSelection(false);
		Button button = (Button)input(pane, name);
		button.setSelection(true);
		// setSelection fires no event, so the pane's Selection listeners are notified here with an
		// empty event.
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void mailPortFollowsServerTypeAndEncryption() throws Exception {
		MailParameters pane = new MailParameters(listener, shell, toolkit, SWT.FLAT);
		HitItem item = new HitItem();
		// a web link item is shown as a new mail account: POP3 without encryption
		pane.setConfiguration(item);
		Spinner port = (Spinner)input(pane, "inputRecvPort");
		// 110 is the POP3 port without encryption.
		assertEquals(110, port.getSelection());

		// The port steps below are: IMAP plain 143, IMAP TLS still 143, IMAP SSL 993, POP3 SSL
		// 995, POP3 TLS 110. TLS keeps the plain port, and only SSL moves to the secure one.
		click(pane, "inputTypeIMAP", "inputTypePOP3");
		assertEquals(143, port.getSelection());
		click(pane, "inputEncryptionTLS", "inputEncryptionNone");
		assertEquals(143, port.getSelection());
		click(pane, "inputEncryptionSSL", "inputEncryptionTLS");
		assertEquals(993, port.getSelection());
		click(pane, "inputTypePOP3", "inputTypeIMAP");
		assertEquals(995, port.getSelection());
		click(pane, "inputEncryptionTLS", "inputEncryptionSSL");
		assertEquals(110, port.getSelection());
		// IMAP with TLS, picked from the type group
		click(pane, "inputTypeIMAP", "inputTypePOP3");
		assertEquals(143, port.getSelection());
		click(pane, "inputEncryptionNone", "inputEncryptionTLS");
		assertEquals(143, port.getSelection());
		// The port changes above fired the listener at least once; the exact count is not checked.
		assertTrue(changes > 0);

		((Text)input(pane, "inputRecvServer")).setText("imap.local");
		// The item started with a web link config. After saving, its type config must be a
		// HitItemMail that holds the pane's last choices.
		pane.saveConfiguration(item);
		HitItemMail mail = (HitItemMail)item.getTypeConfig();
		assertEquals(HitItemMail.SERVER_TYPE_IMAP, mail.getServerType());
		assertEquals(HitItemMail.ENCRYPTION_NONE, mail.getEncryption());
		assertEquals(143, mail.getRecvPort());
		assertEquals("imap.local", mail.getRecvServer());
	}

	@Test
	public void eibPortLoginFieldsNeedAutologin() throws Exception {
		EibPortParameters pane = new EibPortParameters(listener, shell, toolkit, SWT.FLAT);
		Text username = (Text)input(pane, "inputUsername");
		Text password = (Text)input(pane, "inputPassword");
		// Before any configuration is set, the login fields start disabled.
		assertFalse(username.getEnabled());

		HitItem item = new HitItem();
		HitItemEibPort eib = new HitItemEibPort();
		eib.setAutoLogin(true);
		eib.setUsername("admin");
		item.setTypeConfig(eib);
		pane.setConfiguration(item);
		assertTrue(username.getEnabled());
		assertTrue(password.getEnabled());
		assertEquals("admin", username.getText());

		// The same item is set again after the model changes, so setConfiguration must also
		// disable fields it enabled earlier.
		eib.setAutoLogin(false);
		pane.setConfiguration(item);
		assertFalse(username.getEnabled());
		assertFalse(password.getEnabled());
	}
}
