/*
 * Form-editor page for editing navigation items. A NavLayoutSection across the top shows the
 * items. Below it, an item section (icon, title, tooltip, type) sits beside a type section that
 * hosts one TypeParameters panel for the chosen type. NavLayoutSection reports selection changes
 * back through NavItemListener: itemSelected loads the item into the widgets while saving is off,
 * and later widget edits write into the current item's HitItem and mark the HitEditor dirty.
 * prepareToSave flushes the layout and the current item, then clears the dirty flag.
 */
package de.pelravan.hit.config.pages;

import de.pelravan.hit.config.HitEditor;
import de.pelravan.hit.config.HitEditorInput;
import de.pelravan.hit.config.items.EibPortParameters;
import de.pelravan.hit.config.items.MailParameters;
import de.pelravan.hit.config.items.MenuParameters;
import de.pelravan.hit.config.items.TypeParameters;
import de.pelravan.hit.config.items.UPnPParameters;
import de.pelravan.hit.config.items.WebLinkParameters;
import de.pelravan.hit.config.pages.NavLayoutSection.NavigationItem;
import de.pelravan.hit.config.utils.ConfigParameterListener;
import de.pelravan.hit.config.utils.ImageSelector;
import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class NavConfigurationPage extends FormPage implements NavItemListener, ConfigParameterListener {

	private Logger logger = Logger.getLogger(getClass());
	/**
	 * A combo entry for an item type. toString supplies the label the ComboViewer shows, and
	 * setTypeParameters compares entries by identity against the TYPE_ constants.
	 */
	class Type {
		private String title;

		public Type(String title) {
			super();
			this.title = title;
		}

		@Override
		public String toString() {
			return title;
		}

	}
	private final Type TYPE_WEBLINK = new Type("Web Link");
	private final Type TYPE_MENU = new Type("Menu");
	private final Type TYPE_UPNP = new Type("UPnP");
	private final Type TYPE_EIBPORT = new Type("eibPort");
	private final Type TYPE_MAIL = new Type("Mail");
	/**
	 * Types offered for top-level items. OPTIONS_TYPE_MENU is the same list without Menu, and it
	 * is used while navLayout.isMenuItem() is true.
	 */
	private final Type[] OPTIONS_TYPE_TOPLEVEL = new Type[] { TYPE_WEBLINK,TYPE_MENU,TYPE_UPNP,TYPE_EIBPORT, TYPE_MAIL };
	private final Type[] OPTIONS_TYPE_MENU = new Type[] { TYPE_WEBLINK,TYPE_UPNP,TYPE_EIBPORT, TYPE_MAIL };
	
	/**
	 * Records which option list the combo holds now, so setTypeParameters rebuilds the list only
	 * when the mode actually flips.
	 */
	private boolean topLevelMode = true;
	/**
	 * Cleared while itemSelected loads an item. Otherwise the Modify events fired by setText would
	 * write half-loaded widget values, such as the new title with the old tooltip, into the item.
	 */
	private boolean savingEnabled = true;
	
	private NavLayoutSection navLayout;
	private FormToolkit toolkit;

	private ImageSelector inputIcon;
	private Text inputTitle;
	private Text inputTooltip;
	private ComboViewer inputTypeCombo;

	private NavigationItem currentItem = null;
	private Section typeSection;
	private Composite typeClient;
	/**
	 * The panel currently shown in typeClient. It is null until the first type is chosen, and it
	 * is disposed and replaced when a different type is chosen.
	 */
	private TypeParameters currentTypeParameters;

	public NavConfigurationPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * First writes navLayout's state into the configuration, then flushes the widgets into the
	 * selected item and refreshes its display. Any exception is only printed, and the editor is
	 * marked clean either way.
	 */
	public void prepareToSave() {
		try {
		
			if(navLayout != null)
				navLayout.prepareToSave(((HitEditorInput)getEditorInput()).getConfiguration());

			if(currentItem != null) {
				saveItemConfiguration(currentItem);
				currentItem.refreshConfiguration();
			}
				
		} catch(Exception e) {
			e.printStackTrace();
		}
		((HitEditor) getEditor()).setDirty(false);
	}
	
	/**
	 * On each activation, reloads the layout from the editor input's configuration and uses its
	 * item background colour as the icon preview background.
	 */
	public void setActive(boolean active) {
		super.setActive(active);
		if(active) {
			
			
			HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
			
			
			navLayout.setConfiguration(config);
			inputIcon.setBackground(config.getColorItemBackground());
			
		}
	}

	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		// The dirty flag is saved here and restored at the end. Building the widgets runs
		// listeners, for example the initial combo selection, that call configParameterChanged and
		// would otherwise mark an unchanged editor dirty.
		boolean dirty = ((HitEditor) getEditor()).isDirty();
		ScrolledForm form = managedForm.getForm();
		toolkit = managedForm.getToolkit();

		form.setText(getTitle());
		toolkit.decorateFormHeading(form.getForm());
		form.getBody().setLayout(new GridLayout(2,false));
		
		navLayout = new NavLayoutSection(this,((HitEditorInput)getEditorInput()).getConfiguration());
		Section navSection = navLayout.createSection(form.getBody(),toolkit);

		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false);
		// The layout section spans both columns with a 250-pixel height hint. The item and type
		// sections share the row beneath it.
		gd.heightHint = 250;
		gd.horizontalSpan = 2;
		gd.widthHint = 200;
		navSection.setLayoutData(gd);
		managedForm.addPart(new SectionPart(navSection));
		
		// LEFT: Item Configuration
		Section itemSection = toolkit.createSection(form.getBody(),Section.NO_TITLE_FOCUS_BOX | Section.DESCRIPTION);
		gd = new GridData(SWT.FILL,SWT.FILL,true,false);
		itemSection.setLayoutData(gd);
		itemSection.setText("Item Configuration");
		itemSection.setDescription("Parametrize the selected navigation item.");
		Composite itemClient = toolkit.createComposite(itemSection,SWT.WRAP);
		itemSection.setClient(itemClient);
		itemClient.setLayout(new GridLayout(2,false));

		
		
		toolkit.createLabel(itemClient, "Icon");
		inputIcon = new ImageSelector(itemClient, SWT.FLAT);
		inputIcon.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
		inputIcon.setPreviewSize(30, 30);
		toolkit.adapt(inputIcon.getButton(),true,true);
		Point dim = inputIcon.getButton().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Makes the icon button square, using its natural width plus the 30-pixel preview. For
		// example, a button 20 pixels wide gives a 50 by 50 cell.
		int btnDim = 30 + dim.x;
		inputIcon.getButton().setLayoutData(new GridData(btnDim, btnDim));


		toolkit.createLabel(itemClient, "Title");
		inputTitle = toolkit.createText(itemClient, "", SWT.BORDER);
		inputTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		toolkit.createLabel(itemClient, "Tooltip");
		inputTooltip = toolkit.createText(itemClient, "", SWT.BORDER);
		inputTooltip.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		toolkit.createLabel(itemClient, "Type");
		inputTypeCombo = new ComboViewer(itemClient, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
		inputTypeCombo.add(OPTIONS_TYPE_TOPLEVEL);
		inputTypeCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		toolkit.adapt(inputTypeCombo.getCombo());

		// EVENTS
		
		ModifyListener listener = new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				saveItemConfiguration(currentItem);
				if(currentItem != null)
					currentItem.refreshConfiguration();
				configParameterChanged();
			}
		};
		
		inputIcon.addModifyListener(listener);
		
		inputTitle.addModifyListener(listener);
		
		// Tooltip edits only mark the editor dirty. The text reaches the item on the next icon or
		// title edit, on deselection or in prepareToSave.
		inputTooltip.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				configParameterChanged();
			}
		});

		// Runs once the combo selection settles. With an item selected, it swaps in the panel for
		// the chosen type and loads the item into it. With no item, it only marks the editor
		// dirty.
		inputTypeCombo.addPostSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				if(currentItem != null) {
					HitItem item = currentItem.getConfiguration();
					setTypeParameters((Type)((StructuredSelection)inputTypeCombo.getSelection()).getFirstElement(),item);
				}
					configParameterChanged();
			}
		});
		// Initial selection, made while no item is current, so it only triggers
		// configParameterChanged. The dirty restore at the end of this method undoes that.
		inputTypeCombo.setSelection(new StructuredSelection(TYPE_WEBLINK));
		managedForm.addPart(new SectionPart(itemSection));

		// Type Section
		typeSection = toolkit.createSection(form.getBody(), Section.NO_TITLE_FOCUS_BOX | Section.DESCRIPTION);
		gd = new GridData(SWT.FILL,SWT.FILL,true,false);
		typeSection.setLayoutData(gd);
		typeSection.setText("Type Configuration");
		
		typeClient = toolkit.createComposite(typeSection, SWT.WRAP);
		typeSection.setClient(typeClient);
		typeClient.setLayout(new FillLayout());

		navLayout.init(((HitEditorInput)getEditorInput()).getConfiguration());
		((HitEditor) getEditor()).setDirty(dirty);
		managedForm.addPart(new SectionPart(typeSection));
		
	}

	/**
	 * Puts the option list that matches navLayout.isMenuItem() into the combo and makes sure the
	 * combo shows the requested type. Only then does it replace the panel, and only if the panel's
	 * class differs; afterwards it loads the item into the panel.
	 */
	private void setTypeParameters(Type type, HitItem item) {
		
		if(navLayout.isMenuItem()) {
			if(topLevelMode) {
				topLevelMode = false;
				inputTypeCombo.getCombo().removeAll();
				inputTypeCombo.add(OPTIONS_TYPE_MENU);
			}
		}
		else {
			if(!topLevelMode) {
				topLevelMode = true;
				inputTypeCombo.getCombo().removeAll();
				inputTypeCombo.add(OPTIONS_TYPE_TOPLEVEL);
			}
		}
		
		// If the combo shows another entry, including the empty state right after a list rebuild,
		// selecting the type fires the post-selection listener. With currentItem set, that
		// listener calls this method again, and the second call does the panel work, so this call
		// stops here.
		if( ((StructuredSelection)inputTypeCombo.getSelection()).getFirstElement() != type) {
			inputTypeCombo.setSelection(new StructuredSelection(type));
			return;
		}
		// Each branch disposes the old panel before it creates the new one inside typeClient, and
		// it tells navLayout whether the item is now a menu. Choosing the type already shown keeps
		// the existing panel and its widgets.
		if(type == TYPE_WEBLINK && !(currentTypeParameters instanceof WebLinkParameters)) {
			if(currentTypeParameters != null)
				currentTypeParameters.dispose();
			typeSection.setDescription("Web-Link Parameters");
			currentTypeParameters = new WebLinkParameters(this,typeClient,toolkit,SWT.FLAT);
			navLayout.setMenu(false);
		}
		if(type== TYPE_MENU && !(currentTypeParameters instanceof MenuParameters)) {
			if(currentTypeParameters != null)
				currentTypeParameters.dispose();
			typeSection.setDescription(TYPE_MENU.toString()+" Parameters");
			currentTypeParameters = new MenuParameters(this,typeClient,toolkit,SWT.FLAT);
			navLayout.setMenu(true);
		}
		if(type== TYPE_UPNP && !(currentTypeParameters instanceof UPnPParameters)) {
			if(currentTypeParameters != null)
				currentTypeParameters.dispose();
			typeSection.setDescription(TYPE_UPNP.toString()+" Parameters");
			currentTypeParameters = new UPnPParameters(this,typeClient,toolkit,SWT.FLAT);
			navLayout.setMenu(false);
		}
		if(type== TYPE_EIBPORT && !(currentTypeParameters instanceof EibPortParameters)) {
			if(currentTypeParameters != null)
				currentTypeParameters.dispose();
			typeSection.setDescription(TYPE_EIBPORT.toString()+" Parameters");
			currentTypeParameters = new EibPortParameters(this,typeClient,toolkit,SWT.FLAT);
			navLayout.setMenu(false);
		}
		if(type== TYPE_MAIL && !(currentTypeParameters instanceof MailParameters)) {
			if(currentTypeParameters != null)
				currentTypeParameters.dispose();
			typeSection.setDescription(TYPE_MAIL.toString()+" Parameters");
			currentTypeParameters = new MailParameters(this,typeClient,toolkit,SWT.FLAT);
			navLayout.setMenu(false);
		}
		// Runs for the new panel and also for a kept one, so the panel always shows the given
		// item's values.
		if(currentTypeParameters != null)
			currentTypeParameters.setConfiguration(item);
		// Lays out both the section and the form body, because a new panel can change the
		// section's size.
		typeSection.layout();
		typeSection.getParent().layout();
		
	}

	/**
	 * Maps the stored config's type key to the matching combo entry. An unknown key leaves the
	 * panel unchanged. An exception, such as one caused by a null type config, is printed and
	 * ignored.
	 */
	private void loadTypeConfiguration(HitItem item) {
		try {
		if( item.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_WEBLINK) ) {
			setTypeParameters(TYPE_WEBLINK,item);
		}
		else if( item.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_MENU) ) {
			setTypeParameters(TYPE_MENU,item);
		}
		else if( item.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_UPNP) ) {
			setTypeParameters(TYPE_UPNP,item);
		}
		else if( item.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_EIBPORT) ) {
			setTypeParameters(TYPE_EIBPORT,item);
		}
		else if( item.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_MAIL) ) {
			setTypeParameters(TYPE_MAIL,item);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fills the widgets without changing the dirty flag. setText and the type switch fire
	 * listeners that call configParameterChanged, so the earlier value is put back afterwards.
	 */
	private void loadItemConfiguration(NavigationItem item) {
		boolean dirty = ((HitEditor) getEditor()).isDirty();
		logger.info(item.getConfiguration().getTypeConfig());
		HitItem config = item.getConfiguration();
		inputIcon.setImageKey(config.getImageKey());
		inputTitle.setText(config.getTitle());
		inputTooltip.setText(config.getTooltip());
		logger.info( item .getConfiguration().getTypeConfig());
		loadTypeConfiguration(config);
		((HitEditor) getEditor()).setDirty(dirty);
	}
	
	/**
	 * With no panel shown, the item's type config is left untouched.
	 */
	private void saveTypeConfiguration(HitItem item) {
		if(currentTypeParameters == null)
			return;
		currentTypeParameters.saveConfiguration(item);
	}

	/**
	 * Copies the icon, title and tooltip into the item's HitItem, then lets the current panel
	 * write its type config. Nothing is written while loading or when the item is null.
	 */
	private void saveItemConfiguration(NavigationItem item) {
		if(!savingEnabled || item == null)
			return;
		
		HitItem config = item.getConfiguration();
		config.setImageKey(inputIcon.getImageKey());
		config.setTitle(inputTitle.getText());
		config.setTooltip(inputTooltip.getText());
		
		saveTypeConfiguration(config);
	}

	/**
	 * Flushes the widgets into the item being left before currentItem is cleared, so the next
	 * selection starts from a saved state.
	 */
	@Override
	public void itemDeselected(NavigationItem item) {
		saveItemConfiguration(item);
		item.refreshConfiguration();
		currentItem = null;
	}

	/**
	 * A disposed item is dropped without saving, so later edits and prepareToSave no longer write
	 * into it.
	 */
	@Override
	public void itemDisposed(NavigationItem item) {
		currentItem = null;
	}

	/**
	 * currentItem is set before loading because the type listener needs it to rebuild the panel.
	 * Saving stays off until every widget holds the new item's values.
	 */
	@Override
	public void itemSelected(NavigationItem item) {
		savingEnabled = false;
		currentItem = item;
		logger.info(item.getConfiguration().getTypeConfig());
		loadItemConfiguration(item);
		savingEnabled = true;
	}

	/**
	 * Every edit on this page or in a type panel ends here and marks the editor dirty.
	 */
	@Override
	public void configParameterChanged() {
		((HitEditor) getEditor()).setDirty(true);
	}
	
	/**
	 * Lets the layout section set the editor's dirty state in either direction.
	 */
	@Override
	public void dirtyStateChanged(boolean dirty) {
		((HitEditor) getEditor()).setDirty(dirty);
	}
}
