/*
 * New-file wizard that, on Finish, opens HitEditor on a fresh HitEditorInput in the active
 * workbench page.
 */
package de.pelravan.hit.config;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;

public class NewHitWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;

	@Override
	public boolean performFinish() {
		IEditorInput input = new HitEditorInput();
		try {
			workbench.getActiveWorkbenchWindow().getActivePage().openEditor(input,HitEditor.ID);
			return true;
		} catch (PartInitException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}

}
