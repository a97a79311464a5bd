/*
 * Builds the window's single File menu. The workbench calls makeActions first, which creates the
 * five actions and keeps them in fields, and then fillMenuBar, which arranges them into New and
 * Open, Save and Save As, and Exit, with separators between the groups. New, Save, Save As and
 * Exit come from ActionFactory and are registered with the advisor. Open is a local action that
 * reads a .hit file through HitConfigurationFactory and opens it in HitEditor.
 */
package de.pelravan.hit.config;

import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitConfigurationFactory;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The File menu: New..., Open..., Save, Save As... and Exit.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Set in makeActions and read in fillMenuBar, which the workbench calls afterwards.
	 */
	private IAction newAction;
	private IAction openAction;
	private IAction saveAction;
	private IAction saveAsAction;
	private IAction exitAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void makeActions(final IWorkbenchWindow window) {
		// Opens the wizard selection that lists the new wizards of plugin.xml.
		newAction = ActionFactory.NEW.create(window);
		newAction.setText("&New...");
		register(newAction);

		// Loads a .hit file and opens the editor on it. A failed load is printed and opens nothing.
		openAction = new Action("&Open...") {
			@Override
			public void run() {
				FileDialog fd = new FileDialog(window.getShell(), SWT.OPEN);
				// Only .hit files are listed, and the filter name at the same index labels that
				// filter in the dialog.
				fd.setFilterExtensions(new String[] {"*.hit"});
				fd.setFilterNames(new String[] { "HIT Configuration" });
				String path = fd.open();
				// dialog was cancelled
				if (path == null) {
					return;
				}
				try {
					HitConfiguration config = HitConfigurationFactory.loadConfiguration(new File(path));
					window.getActivePage().openEditor(new HitEditorInput(config, path), HitEditor.ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// SAVE and SAVE_AS act on the active editor of the window, so their state follows that
		// editor.
		saveAction = ActionFactory.SAVE.create(window);
		register(saveAction);
		saveAsAction = ActionFactory.SAVE_AS.create(window);
		register(saveAsAction);
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		// Using M_FILE as the id gives this menu the standard file menu id, so other contributions
		// can find it.
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		fileMenu.add(newAction);
		fileMenu.add(openAction);
		fileMenu.add(new Separator());
		fileMenu.add(saveAction);
		fileMenu.add(saveAsAction);
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);
		menuBar.add(fileMenu);
	}
}
