/*
 * Builds a form-editor page for editing the multimedia bars held in the editor input's
 * configuration, and the commands inside each bar. A tree shows the bars and each bar's commands.
 * Selecting a node loads either the bar section or the command section and records that node in
 * currentMb or currentMc. Each input's listener then writes its edits straight into that model
 * object and marks the editor dirty; it does nothing while listenersEnabled is false, which the
 * load methods set so loading is not taken as an edit. Command text is re-colored line by line
 * after each edit, and a test button runs it on a worker thread with progress shown in a modal
 * dialog.
 */
package de.pelravan.hit.config.pages;

import de.pelravan.hit.config.HitEditor;
import de.pelravan.hit.config.HitEditorInput;
import de.pelravan.hit.config.utils.ColorSelector;
import de.pelravan.hit.config.utils.ImageSelector;
import de.pelravan.hit.model.Globals;
import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.multimedia.MultimediaBar;
import de.pelravan.hit.model.multimedia.MultimediaCommand;
import de.pelravan.hit.multimedia.MultimediaExecutor;
import de.pelravan.hit.multimedia.MultimediaExecutorListener;

import java.util.ArrayList;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Keeps every widget in a field so the tree's selection handler, the load methods and the input
 * listeners can all reach them after createFormContent has built them.
 */
public class MultimediaConfigurationPage extends FormPage {

	// Layout
	private TreeViewer layoutTree;

	// Bar Configuration
	private Text inputBarTitle;
	/**
	 * Bar height spinner, limited to 20–200 in steps of 5; init seeds it from the configuration's
	 * tab height before any bar is selected.
	 */
	private Spinner inputBarHeight;
	private Button inputBarOpenOnStart;
	private ColorSelector inputBarBackground;

	// Command Configuration
	private Text inputCommandTitle;
	/**
	 * Picks an image key from the configuration's image pool; the chosen key is what gets stored
	 * on the command.
	 */
	private ImageSelector inputCommandIcon;
	private Spinner inputCommandWidth;
	/**
	 * Multi-line command editor; validateCommandField re-colors its lines after each load and
	 * edit.
	 */
	private StyledText inputCommandText;

	// Actions
	private Button btnAdd;
	/**
	 * Remove, Up and Down are enabled only by the tree's selection handler, according to what is
	 * selected.
	 */
	private Button btnRemove;
	private Button btnUp;
	private Button btnDown;

	// Section
	private Section barConfigSection;
	/**
	 * Expanded or collapsed by setBarConfigEnabled and setCmdConfigEnabled, so only the section
	 * matching the selection is open.
	 */
	private Section cmdConfigSection;

	// Configuration and controlling flags
	private HitConfiguration config;
	/**
	 * Bar the bar inputs write to; null whenever the tree selection is not a bar, which makes
	 * every bar listener return early.
	 */
	private MultimediaBar currentMb;
	/**
	 * Command the command inputs write to; null whenever the selection is not a command.
	 */
	private MultimediaCommand currentMc;
	/**
	 * Cleared while the load methods copy model values into widgets, so the modify events they
	 * trigger do not write back or set the dirty flag.
	 */
	private boolean listenersEnabled = true;

	public MultimediaConfigurationPage(FormEditor editor, String id,
			String title) {
		super(editor, id, title);
	}

	/**
	 * Reloads the configuration reference and clears the dirty flag. Listeners have already
	 * written every edit into the model objects, so no widget values are copied here.
	 */
	public void prepareToSave() {
		config = ((HitEditorInput) getEditorInput()).getConfiguration();
		
		((HitEditor) getEditor()).setDirty(false);
	}

	/**
	 * Needs every widget to exist, so it runs only at the end of createFormContent. Setting the
	 * tree input hands the HitConfiguration to the content provider's getElements.
	 */
	public void init() {
		config = ((HitEditorInput) getEditorInput()).getConfiguration();

		layoutTree.setInput(config);

		inputBarTitle.setText(config.getTitle());
		inputBarHeight.setSelection(config.getTabHeight());
		inputCommandWidth.setSelection(config.getTabWidth());
		inputBarBackground.setColorValue(config.getColorBackground());
		
		// The icon preview uses the configuration's background color and starts on the
		// configuration's browser-back image until a command is selected.
		RGB bg = config.getColorBackground();
		inputCommandIcon.setBackground(bg);
		inputCommandIcon.setImageKey(config.getImageBrowserBack());
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		form.setText(getTitle());
		toolkit.decorateFormHeading(form.getForm());
		Composite body = form.getBody();
		// Two columns: the layout section fills the left column over two rows, and the bar and
		// command sections stack in the right column.
		body.setLayout(new GridLayout(2, false));

		// Layout Section
		Section layoutSection = toolkit.createSection(body,
				Section.TITLE_BAR);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 2;
		layoutSection.setLayoutData(gd);
		layoutSection.setText("Layout");
		layoutSection
				.setDescription("Choose the type for the selected navigation element.");
		Composite layoutClient = toolkit.createComposite(layoutSection,
				SWT.WRAP);
		layoutSection.setClient(layoutClient);
		fillLayoutSection(layoutClient, toolkit);

		// Registering each section as a part ties it to the managed form's lifecycle.
		managedForm.addPart(new SectionPart(layoutSection));

		// Bar Configuration Section
		barConfigSection = toolkit.createSection(body,
				Section.TITLE_BAR);
		barConfigSection
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		barConfigSection.setText("Bar Configuration");
		barConfigSection
				.setDescription("Choose the type for the selected navigation element.");
		Composite barConfigClient = toolkit.createComposite(barConfigSection,
				SWT.WRAP);
		barConfigSection.setClient(barConfigClient);
		fillBarConfigSection(barConfigClient, toolkit);
		managedForm.addPart(new SectionPart(barConfigSection));

		// Command Configuration Section
		cmdConfigSection = toolkit.createSection(body,
				Section.TITLE_BAR);
		cmdConfigSection
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmdConfigSection.setText("Command Configuration");
		cmdConfigSection
				.setDescription("Choose the type for the selected navigation element.");
		Composite cmdConfigClient = toolkit.createComposite(cmdConfigSection,
				SWT.WRAP);
		cmdConfigSection.setClient(cmdConfigClient);
		fillCmdConfigSection(cmdConfigClient, toolkit);
		managedForm.addPart(new SectionPart(cmdConfigSection));

		// Must come after the three fill methods because it writes into their widgets; no bar or
		// command is selected yet, so the listeners ignore these writes.
		init();

		// No changes - set dirty to false
		((HitEditor) getEditor()).setDirty(false);
	}

	// ---------------------------------------------------------------------------
	// Methodes

	private void fillLayoutSection(Composite client, FormToolkit toolkit) {
		// The tree takes the first column across five rows, and the four action buttons stack in
		// the second column beside it.
		client.setLayout(new GridLayout(2, false));

		layoutTree = new TreeViewer(client, SWT.BORDER | SWT.FLAT);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 5;
		layoutTree.getTree().setLayoutData(gd);
		// The root is labelled "Multimedia", and bars and commands show their titles; no element
		// gets an image.
		layoutTree.setLabelProvider(new ILabelProvider() {
			public void removeListener(ILabelProviderListener listener) {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public String getText(Object element) {
				if (element instanceof HitConfiguration) {
					return "Multimedia";
				} else if (element instanceof MultimediaBar) {
					return ((MultimediaBar) element).getTitle();
				} else if (element instanceof MultimediaCommand) {
					return ((MultimediaCommand) element).getTitle();
				}
				return null;
			}

			public Image getImage(Object element) {
				return null;
			}
		});
		// Maps configuration to bars and bars to commands. Because getElements returns the bars,
		// the bars are the visible roots.
		layoutTree.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

			public void dispose() {
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof HitConfiguration) {
					ArrayList<MultimediaBar> bars = ((HitConfiguration) inputElement)
							.getMultimediaBars();
					return bars.toArray(new MultimediaBar[bars.size()]);
				}
				return null;
			}

			// Every bar reports children even when its command list is empty, so an empty bar
			// still shows an expander; commands are always leaves.
			public boolean hasChildren(Object element) {
				if ((element instanceof MultimediaBar)
						|| (element instanceof HitConfiguration))
					return true;
				return false;
			}

			// Bars lead back to the editor input's configuration and commands to their owning bar;
			// the viewer uses this to locate an element, for example when setSelection has to
			// reveal a newly added command.
			public Object getParent(Object element) {
				if (element instanceof HitConfiguration)
					return null;
				if (element instanceof MultimediaBar) {
					return ((HitEditorInput) getEditorInput())
							.getConfiguration();
				} else if (element instanceof MultimediaCommand) {
					return ((MultimediaCommand) element).getParent();
				}
				return null;
			}

			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof HitConfiguration) {
					ArrayList<MultimediaBar> bars = ((HitConfiguration) parentElement)
							.getMultimediaBars();
					return bars.toArray(new MultimediaBar[bars.size()]);
				} else if (parentElement instanceof MultimediaBar) {
					ArrayList<MultimediaCommand> cmds = ((MultimediaBar) parentElement)
							.getCmds();
					return cmds.toArray(new MultimediaCommand[cmds.size()]);
				}
				return null;
			}
		});
		layoutTree.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) event.getSelection())
							.getFirstElement();

					// Only a bar or a command can be removed; the root or an empty selection
					// disables the button.
					btnRemove.setEnabled((obj instanceof MultimediaCommand)
							|| (obj instanceof MultimediaBar));
					if (obj instanceof MultimediaCommand) {
						MultimediaCommand cmd = (MultimediaCommand) obj;
						MultimediaBar bar = cmd.getParent();
						// With commands [A,B,C], selecting A enables only Down, selecting C
						// enables only Up, and selecting B enables both. A bar's only command
						// enables neither.
						btnUp.setEnabled(bar.getCmds().indexOf(cmd) > 0);
						btnDown.setEnabled(bar.getCmds().indexOf(cmd) < bar
								.getCmds().size() - 1);
					} else {
						btnUp.setEnabled(false);
						btnDown.setEnabled(false);
					}

					// Both setters run on every selection change, so the section that does not
					// match is collapsed and its current object is reset to null.
					setBarConfigEnabled((obj instanceof MultimediaBar),
							(obj instanceof MultimediaBar) ? (MultimediaBar) obj
									: null);
					setCmdConfigEnabled((obj instanceof MultimediaCommand),
							(obj instanceof MultimediaCommand) ? (MultimediaCommand) obj
									: null);
				}
			}
		});

		// The popup is rebuilt on each click so its per-bar entries match the bars that exist at
		// that moment.
		btnAdd = toolkit.createButton(client, "Add...", SWT.PUSH);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final Menu popup = new Menu(getSite().getShell(), SWT.POP_UP);
				MenuItem mi = new MenuItem(popup, SWT.PUSH);
				mi.setText("New Multimedia Bar");
				mi.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						MultimediaBar mb = new MultimediaBar();
						// The number is the bar count plus one, so with two bars the new one is
						// "MultimediaBar #3"; after removals, titles can repeat.
						mb.setTitle("MultimediaBar #"
								+ (config.getMultimediaBars().size() + 1));
						config.getMultimediaBars().add(mb);
						// Refreshes from the root so the new bar appears, then selects it, which
						// fires the selection handler and loads the bar into the bar section.
						layoutTree.refresh(config);
						layoutTree.setSelection(new StructuredSelection(mb));
						((HitEditor) getEditor()).setDirty(true);
					}
				});
				// A separator, then one entry per existing bar; with no bars the menu holds only
				// the new-bar item and the separator.
				mi = new MenuItem(popup, SWT.SEPARATOR);
				for (final MultimediaBar mb : config.getMultimediaBars()) {
					mi = new MenuItem(popup, SWT.PUSH);
					mi.setText("New Command to: " + mb.getTitle());
					mi.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							// The bar is passed in as the parent so getParent, and the Up/Down
							// logic that reads it, can find the command's list.
							MultimediaCommand mc = new MultimediaCommand(mb);
							mc.setTitle("Command #" + (mb.getCmds().size() + 1));
							mb.getCmds().add(mc);
							layoutTree.refresh(mb);
							layoutTree.setSelection(new StructuredSelection(mc));
							((HitEditor) getEditor()).setDirty(true);
						}
					});
				}
				// Opens the popup at the mouse pointer rather than at the button.
				popup.setLocation(getSite().getShell().getDisplay()
						.getCursorLocation());
				popup.setVisible(true);
			}

		});

		btnRemove = toolkit.createButton(client, "Remove", SWT.PUSH);
		btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		btnRemove.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (layoutTree.getSelection() instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) layoutTree
							.getSelection()).getFirstElement();
					// Removing a bar also drops all of its commands from the tree, since they live
					// only in that bar's list; the whole tree is refreshed.
					if (obj instanceof MultimediaBar) {
						config.getMultimediaBars().remove(obj);
						layoutTree.refresh();
					}
					if (obj instanceof MultimediaCommand) {
						MultimediaCommand cmd = (MultimediaCommand) obj;
						// A command is removed from its parent bar's list, and only that bar's
						// subtree is refreshed.
						cmd.getParent().getCmds().remove(cmd);
						layoutTree.refresh(cmd.getParent());
					}
				}
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		btnUp = toolkit.createButton(client, "Up", SWT.PUSH);
		btnUp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		btnUp.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (layoutTree.getSelection() instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) layoutTree
							.getSelection()).getFirstElement();
					if (obj instanceof MultimediaCommand) {
						MultimediaCommand cmd = (MultimediaCommand) obj;
						MultimediaBar bar = cmd.getParent();
						int index = bar.getCmds().indexOf(cmd);
						// Moves by removing and re-inserting: for [A,B,C], moving C (index 2)
						// gives [A,B], then inserting at 1 gives [A,C,B]. Selecting it again
						// refreshes the Up/Down enablement.
						if (index > 0) {
							bar.getCmds().remove(cmd);
							bar.getCmds().add(index - 1, cmd);
							layoutTree.refresh(bar);
							layoutTree
									.setSelection(new StructuredSelection(cmd));
							((HitEditor) getEditor()).setDirty(true);
						}
					}
				}
			}
		});

		btnDown = toolkit.createButton(client, "Down", SWT.PUSH);
		btnDown.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		btnDown.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (layoutTree.getSelection() instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) layoutTree
							.getSelection()).getFirstElement();
					if (obj instanceof MultimediaCommand) {
						MultimediaCommand cmd = (MultimediaCommand) obj;
						MultimediaBar bar = cmd.getParent();
						int index = bar.getCmds().indexOf(cmd);
						// Moving A (index 0) in [A,B,C]: removal leaves [B,C], and inserting at 1
						// gives [B,A,C]. The bound check keeps the last command in place.
						if ((index + 1) < bar.getCmds().size()) {
							bar.getCmds().remove(cmd);
							bar.getCmds().add(index + 1, cmd);
							layoutTree.refresh(bar);
							layoutTree
									.setSelection(new StructuredSelection(cmd));
							((HitEditor) getEditor()).setDirty(true);
						}
					}
				}
			}
		});

		// Nothing is selected when the page opens, so all three buttons start disabled.
		btnRemove.setEnabled(false);
		btnUp.setEnabled(false);
		btnDown.setEnabled(false);
	}

	private void fillBarConfigSection(Composite client, final FormToolkit toolkit) {
		client.setLayout(new GridLayout(2, false));

		toolkit.createLabel(client, "Title");
		inputBarTitle = toolkit.createText(client, "Multimedia Bar",
				SWT.BORDER);
		inputBarTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputBarTitle.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Every input listener follows the same guard: no selected bar, or a load in
				// progress, means the event is ignored.
				if ((currentMb == null) || (!listenersEnabled))
					return;
				currentMb.setTitle(inputBarTitle.getText());
				// Refreshes the bar's tree node so its label follows the title as it is typed.
				layoutTree.refresh(currentMb);
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		toolkit.createLabel(client, "Bar Height");
		inputBarHeight = new Spinner(client, SWT.BORDER | SWT.FLAT);
		toolkit.adapt(inputBarHeight);
		inputBarHeight.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		inputBarHeight.setMaximum(200);
		inputBarHeight.setMinimum(20);
		// The spinner starts at the global default height until init or a bar selection overwrites
		// it.
		inputBarHeight.setSelection(Globals.DEFAULT_ITEM_HEIGHT);
		inputBarHeight.setIncrement(5);
		inputBarHeight.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if ((currentMb == null) || (!listenersEnabled))
					return;
				currentMb.setHeight(inputBarHeight.getSelection());
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		toolkit.createLabel(client, "Open On Start");
		inputBarOpenOnStart = toolkit.createButton(client, "", SWT.CHECK);
		inputBarOpenOnStart.setLayoutData(new GridData(
				SWT.BEGINNING, SWT.FILL, false, false));
		inputBarOpenOnStart.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if ((currentMb == null) || (!listenersEnabled))
					return;
				currentMb.setOpenOnStart(inputBarOpenOnStart.getSelection());

				((HitEditor) getEditor()).setDirty(true);
			}

		});

		toolkit.createLabel(client, "Bar Background");
		inputBarBackground = new ColorSelector(client, SWT.FLAT);
		toolkit.adapt(inputBarBackground.getButton(), true, true);
		inputBarBackground.getButton().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, false, false));
		inputBarBackground.addListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ((currentMb == null) || (!listenersEnabled))
					return;
				// The selector reports the new color as an RGB, which is stored on the bar as it
				// is.
				RGB col = (RGB) event.getNewValue();
				currentMb.setBackgroundColor(col);
				((HitEditor) getEditor()).setDirty(true);
			}
		});
	}

	private void fillCmdConfigSection(Composite client, FormToolkit toolkit) {
		client.setLayout(new GridLayout(2, false));

		toolkit.createLabel(client, "Title");
		inputCommandTitle = toolkit.createText(client, "Command", SWT.BORDER);
		inputCommandTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		inputCommandTitle.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if ((currentMc == null) || (!listenersEnabled))
					return;
				currentMc.setTitle(inputCommandTitle.getText());
				layoutTree.refresh(currentMc);
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		toolkit.createLabel(client, "Icon");
		// Icons are chosen from the configuration's shared image pool and previewed at 30×30.
		inputCommandIcon = new ImageSelector(client, SWT.FLAT);
		inputCommandIcon
				.setImagePool(((HitEditorInput) getEditorInput())
						.getConfiguration().getImagePool());
		inputCommandIcon.setPreviewSize(30, 30);
		toolkit.adapt(inputCommandIcon.getButton(), true, true);
		Point dim = inputCommandIcon.getButton().computeSize(SWT.DEFAULT,
				SWT.DEFAULT);
		// The button is sized to the 30-pixel preview plus its own natural width in both
		// directions: a natural width of 12 gives a 42×42 hint.
		int btnDim = 30 + dim.x;
		inputCommandIcon.getButton().setLayoutData(
				new GridData(btnDim, btnDim));
		inputCommandIcon.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if ((currentMc == null) || (!listenersEnabled))
					return;
				// Only the image key is stored on the command, not the image itself.
				currentMc.setIcon(inputCommandIcon.getImageKey());
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		toolkit.createLabel(client, "Button Width");
		inputCommandWidth = new Spinner(client, SWT.BORDER | SWT.FLAT);
		toolkit.adapt(inputCommandWidth);
		inputCommandWidth.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		// Button width spinner, limited to 20–400 in steps of 5; the default comes from the global
		// minimum item width.
		inputCommandWidth.setMaximum(400);
		inputCommandWidth.setMinimum(20);
		inputCommandWidth.setSelection(Globals.DEFAULT_ITEM_MIN_WIDTH);
		inputCommandWidth.setIncrement(5);
		inputCommandWidth.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if ((currentMc == null) || (!listenersEnabled))
					return;
				currentMc.setButtonWidth(inputCommandWidth.getSelection());
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		toolkit.createLabel(client, "Command").setLayoutData(
				new GridData(SWT.TOP, SWT.BEGINNING, false, false));
		inputCommandText = new StyledText(client, SWT.BORDER | SWT.FLAT
				| SWT.WRAP | SWT.MULTI);
		toolkit.adapt(client);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Spanning three rows keeps the editor in the second column while the New Command and Test
		// Command buttons fall into the first column beneath the label.
		gd.verticalSpan = 3;
		inputCommandText.setLayoutData(gd);
		inputCommandText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if ((currentMc == null) || (!listenersEnabled))
					return;
				currentMc.setCommand(inputCommandText.getText());
				// Stores the text first, then re-colors it, so the colors always match what was
				// saved.
				validateCommandField(inputCommandText);
				((HitEditor) getEditor()).setDirty(true);
			}
		});

		Button btnNewCmd = toolkit.createButton(client, "New Command", SWT.PUSH);
		btnNewCmd.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		// Each item appends a line delimiter and a template, so a snippet added to an empty field
		// starts on a second line. The append fires the modify listener, which stores and
		// re-colors the text.
		final Menu menu = new Menu(getSite().getShell(), SWT.POP_UP);
		MenuItem mi = new MenuItem(menu, SWT.PUSH);
		mi.setText("UDP Datagram");
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputCommandText.append(inputCommandText.getLineDelimiter()
						+ "udp_snd(\"TARGET:PORT\";\"COMMAND\");");
			}
		});
		mi = new MenuItem(menu, SWT.PUSH);
		mi.setText("HTTP GET");
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputCommandText.append(inputCommandText.getLineDelimiter()
						+ "http_get(\"URL\");");
			}
		});
		mi = new MenuItem(menu, SWT.PUSH);
		mi.setText("HTTP POST");
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputCommandText.append(inputCommandText.getLineDelimiter()
						+ "http_post(\"URL\";\"DATA\");");
			}
		});
		mi = new MenuItem(menu, SWT.PUSH);
		mi.setText("Pause");
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputCommandText.append(inputCommandText.getLineDelimiter()
						+ "wait(MILLISECONDS);");
			}
		});
		// Attaching the menu also makes it open on a right-click; the selection listener opens it
		// on a normal click.
		btnNewCmd.setMenu(menu);
		btnNewCmd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				menu.setVisible(true);
			}
		});
		
		Button btnTestCmd = toolkit.createButton(client, "Test Command", SWT.PUSH);
		btnTestCmd.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		btnTestCmd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// An application-modal dialog holding a wrapping log text and a Close button;
				// closing it disposes the text, which the callbacks below check for.
				final Shell dlg = new Shell(getSite().getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
				dlg.setLayout(new GridLayout(1, false));				
				final Text msgText = new Text(dlg, SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
				msgText.setLayoutData(new GridData(GridData.FILL_BOTH));
				Button close = new Button(dlg, SWT.PUSH);
				close.setText("Close");
				close.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));
				close.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						dlg.setVisible(false);
						dlg.dispose();
					}					
				});				
				// The dialog is shown before the executor starts, so the first messages already
				// have somewhere to go.
				dlg.setVisible(true);
				
				// The executor gets the editor text as it is at the moment of the click, so it can
				// also test text that is not saved on any command. Each callback hops to the UI
				// thread through syncExec before it touches the widget.
				MultimediaExecutor executor = new MultimediaExecutor(inputCommandText.getText(),
						new MultimediaExecutorListener() {
							public void startingExecution(final String msg) {
								getSite().getShell().getDisplay().syncExec(new Runnable() {
									public void run() {
										if (msgText.isDisposed())
											return;
										msgText.append(msg + msgText.getLineDelimiter());
									}
								});								
							}						
							public void finishedExecution(final String msg) {
								getSite().getShell().getDisplay().syncExec(new Runnable() {
									public void run() {
										if (msgText.isDisposed())
											return;
										msgText.append(msg + msgText.getLineDelimiter());
									}
								});
							}						
							// Each finished command logs "Finished:" or "Failed:" with its
							// message, followed by a separator line.
							public void finishedCommand(final boolean success, final String msg) {
								getSite().getShell().getDisplay().syncExec(new Runnable() {
									public void run() {
										if (msgText.isDisposed())
											return;
										if (success)
											msgText.append("Finished: " + msg + msgText.getLineDelimiter());
										else
											msgText.append("Failed: " + msg + msgText.getLineDelimiter());
										msgText.append("=================================" + msgText.getLineDelimiter());
									}
								});
							}						
							public void executingCommand(final String msg) {
								getSite().getShell().getDisplay().syncExec(new Runnable() {
									public void run() {
										if (msgText.isDisposed())
											return;
										msgText.append(msg + msgText.getLineDelimiter());
									}
								});	
							}
						});
				// Runs on a new thread so the UI stays responsive; each syncExec blocks that
				// thread until the UI thread has appended its message.
				new Thread(executor).start();
			}
		});
	}

	/**
	 * Created on the first validation and reused on every later one.
	 */
	private Color cmdTypeColor;
	private Color targetColor;
	private Color cmdColor;
	private Color failedColor;

	/**
	 * Recomputes all styles from scratch. The text is split into lines, each line is matched
	 * against the command patterns, and the parts of each recognised line are colored; index holds
	 * the offset of the current line's start within the whole text.
	 */
	private void validateCommandField(StyledText cmd) {
		try {
			if (cmdTypeColor == null) {
				cmdTypeColor = new Color(
						getSite().getShell().getDisplay(), 187, 0, 0);
				targetColor = new Color(
						getSite().getShell().getDisplay(), 0, 0, 187);
				cmdColor = new Color(
						getSite().getShell().getDisplay(), 0, 187, 0);
				failedColor = new Color(
						getSite().getShell().getDisplay(), 255, 0, 0);
			}
			
			// Passing null clears every existing style range before re-coloring.
			cmd.setStyleRange(null);
			String text = cmd.getText();
			// Stored commands hold "\n" whatever the platform's delimiter, and typed ones may
			// hold "\r\n", so every delimiter ends a line.
			String[] lines = text.split("\r\n|\r|\n");
			int index = 0;
			// Marker strings: an opening quote after the parenthesis, the quote-semicolon-quote
			// separator, and the closing quote, parenthesis and semicolon.
			String ptOpen = "(\"";
			String ptDelim = "\";\"";
			String ptClose = "\");";
			StyleRange sr;
			for (String line : lines) {
				// Wait lines get two ranges, the command type and the argument, located with the
				// same open and close markers as the GET branch.
				if (line.matches(MultimediaCommand.REGEX_WAIT)) {
					int openIndex = line.indexOf(ptOpen);
					int closeIndex = line.lastIndexOf(ptClose);
					// Command type
					sr = new StyleRange(index, openIndex, cmdTypeColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);

					// Command
					sr = new StyleRange(index + openIndex + ptOpen.length(), closeIndex - openIndex
							- ptOpen.length(), cmdColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);
				} else if (line.matches(MultimediaCommand.REGEX_HTTP_GET)) {
					int openIndex = line.indexOf(ptOpen);
					int closeIndex = line.lastIndexOf(ptClose);
					// Command type
					sr = new StyleRange(index, openIndex, cmdTypeColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);

					// Target
					sr = new StyleRange(index + openIndex + ptOpen.length(), closeIndex - openIndex
							- ptOpen.length(), targetColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);
				} else if (line.matches(MultimediaCommand.REGEX_UDP_SND)
						|| line.matches(MultimediaCommand.REGEX_HTTP_POST)) {
					// delimIndex is the first quote-semicolon-quote separator, so the target ends at the
					// first separator and the command runs from there to the last closing quote.
					int openIndex = line.indexOf(ptOpen);
					// For udp_snd("T:P";"C");: openIndex is 7, delimIndex 12 and closeIndex 16.
					// The target starts at 9 and runs for 12−7−2 = 3 characters; the command
					// starts at 15 and runs for 16−12−3 = 1 character.
					int delimIndex = line.indexOf(ptDelim);
					int closeIndex = line.lastIndexOf(ptClose);

					// Command type
					sr = new StyleRange(index, openIndex, cmdTypeColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);

					// Target
					sr = new StyleRange(index + openIndex + ptOpen.length(), delimIndex - openIndex
							- ptOpen.length(), targetColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);

					// Command
					sr = new StyleRange(index + delimIndex + ptDelim.length(), closeIndex - delimIndex
							- ptDelim.length(), cmdColor, null);
					sr.fontStyle = SWT.BOLD;
					cmd.setStyleRange(sr);
				} else {
					// Any line that matches no pattern gets a red background over its whole length
					// and no foreground change; an empty line gives a zero-length range.
					sr = new StyleRange(index, line.length(), null, failedColor);
					cmd.setStyleRange(sr);
				}
				// Moves index to the start of the next line: the line length plus 2 when the text
				// holds "\r\n" at that point, otherwise 1. In "a\r\nb", index goes from 0 to 1 and
				// then to 3, where b begins.
				index += line.length();
				index += text.startsWith("\r\n", index) ? 2 : 1;
			}
		} catch (Exception e) {
			// Any exception while building the ranges is printed, and the remaining lines stay
			// unstyled.
			e.printStackTrace();
		}
	}

	/**
	 * Stores the bar, which may be null, then loads its values with the listeners muted and
	 * finally enables and expands the section to match the flag. With null, the widgets keep their
	 * old values but are disabled.
	 */
	private void setBarConfigEnabled(boolean enabled, MultimediaBar currentMb) {
		this.currentMb = currentMb;
		if (currentMb != null) {
			listenersEnabled = false;
			inputBarTitle.setText(currentMb.getTitle());
			inputBarHeight.setSelection(currentMb.getHeight());
			inputBarOpenOnStart.setSelection(currentMb.getOpenOnStart());
			inputBarBackground.setColorValue(currentMb.getBackgroundColor());
			listenersEnabled = true;
		}
		barConfigSection.setExpanded(enabled);
		inputBarTitle.setEnabled(enabled);
		inputBarHeight.setEnabled(enabled);
		inputBarOpenOnStart.setEnabled(enabled);
		inputBarBackground.setEnabled(enabled);
	}

	private void setCmdConfigEnabled(boolean enabled, MultimediaCommand currentMc) {
		this.currentMc = currentMc;
		if (currentMc != null) {
			listenersEnabled = false;
			inputCommandTitle.setText(currentMc.getTitle());
			inputCommandIcon.setImageKey(currentMc.getIcon());
			inputCommandWidth.setSelection(currentMc.getButtonWidth());
			// Stored commands separated by "); " are shown one per line: "wait(100);
			// http_get(\"U\");" becomes two lines. The text is then re-colored, still with the
			// listeners muted.
			inputCommandText.setText(currentMc.getCommand().replace("); ", ");\n"));
			validateCommandField(inputCommandText);
			listenersEnabled = true;
		}
		cmdConfigSection.setExpanded(enabled);
		inputCommandTitle.setEnabled(enabled);
		inputCommandIcon.setEnabled(enabled);
		inputCommandWidth.setEnabled(enabled);
		inputCommandText.setEnabled(enabled);
	}
}
