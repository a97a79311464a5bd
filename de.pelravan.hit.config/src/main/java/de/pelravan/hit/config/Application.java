/*
 * Runs the configurator as an Equinox application. start creates the display and runs the
 * workbench with ApplicationWorkbenchAdvisor until it ends, then maps a restart request to
 * EXIT_RESTART and anything else to EXIT_OK. stop closes a running workbench from any thread by
 * running the close on the display's thread.
 */
package de.pelravan.hit.config;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the configurator: creates the display and runs the workbench until the last window
 * closes.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int rc = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return rc == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// Runs even when the workbench throws, so the display does not outlive start.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				// The display may already be disposed when the runnable runs; the close is then
				// skipped.
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
