package de.pelravan.hit.config.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.pelravan.hit.config.utils.DialogTest.input;

import de.pelravan.hit.config.HitConfigurationPlugin;
import de.pelravan.hit.config.pages.NavLayoutSection.NavigationItem;
import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.items.HitItemMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Test;

/**
 * The item layout of the navigation page, in a plain shell.
 */
public class NavLayoutSectionTest {

	private HitItem menu(int entries) {
		HitItemMenu menu = new HitItemMenu();
		for (int i = 0; i < entries; i++) {
			menu.getItems().add(new HitItem());
		}
		HitItem item = new HitItem();
		item.setTypeConfig(menu);
		return item;
	}

	/** Clicks the item, as a user does. */
	private void select(NavigationItem item) {
		item.notifyListeners(SWT.MouseDown, new Event());
	}

	@Test
	public void popupEntriesMoveOnlyWithinTheirColumn() throws Exception {
		// the section takes its toolbar icons from the running plug-in
		Field plugin = HitConfigurationPlugin.class.getDeclaredField("plugin");
		plugin.setAccessible(true);
		plugin.set(null, new HitConfigurationPlugin());
		// outside OSGi the forms' layout reads the OS from this property
		System.setProperty("osgi.os", "linux");
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		FormToolkit toolkit = new FormToolkit(display);
		HitConfiguration config = new HitConfiguration();
		config.init(display);
		config.getItems().add(menu(2));
		config.getItems().add(menu(1));

		NavLayoutSection section = new NavLayoutSection(new NavItemListener() {
			public void itemDisposed(NavigationItem item) {
			}
			public void itemDeselected(NavigationItem item) {
			}
			public void itemSelected(NavigationItem item) {
			}
			public void dirtyStateChanged(boolean dirty) {
			}
		}, config);
		section.createSection(shell, toolkit);
		section.init(config);
		ArrayList<ArrayList<NavigationItem>> items = (ArrayList<ArrayList<NavigationItem>>)input(section, "items");
		ToolItem left = (ToolItem)input(section, "btnMoveLeft");
		ToolItem right = (ToolItem)input(section, "btnMoveRight");

		// the head of the last column
		select(items.get(1).get(0));
		assertTrue(left.getEnabled());
		assertFalse(right.getEnabled());
		// the first popup entry of a column other than the first
		select(items.get(1).get(1));
		assertFalse(left.getEnabled());
		assertFalse(right.getEnabled());
		// the bottom popup entry of a column other than the last
		NavigationItem bottom = items.get(0).get(2);
		select(bottom);
		assertFalse(right.getEnabled());
		left.notifyListeners(SWT.Selection, new Event());
		assertEquals(3, items.get(0).size());
		assertSame(bottom, items.get(0).get(1));
		assertSame(config.getItems().get(0), items.get(0).get(0).getConfiguration());

		toolkit.dispose();
		shell.dispose();
	}
}
