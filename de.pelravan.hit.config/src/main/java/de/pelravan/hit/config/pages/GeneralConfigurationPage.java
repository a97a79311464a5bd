/*
 * Builds a form-editor page that edits the general settings of the HitConfiguration held by the
 * editor input: window and navigation appearance, the RSS feed list and its styling, and the
 * browser button images. createFormContent lays out three sections through fillAppearanceSection,
 * fillRssSection and fillBrowserSection, which store their widgets in fields, and then calls init
 * to copy the configuration into them. After that, each widget's listener writes its new value
 * straight into the configuration and marks the editor dirty, so the configuration object is the
 * state the handlers share. prepareToSave copies a subset of the widget values into the
 * configuration once more and clears the dirty flag.
 */
package de.pelravan.hit.config.pages;

import de.pelravan.hit.config.HitConfigurationPlugin;
import de.pelravan.hit.config.HitEditor;
import de.pelravan.hit.config.HitEditorInput;
import de.pelravan.hit.config.utils.ColorSelector;
import de.pelravan.hit.config.utils.FeedDialog;
import de.pelravan.hit.config.utils.FontSelector;
import de.pelravan.hit.config.utils.ImageSelector;
import de.pelravan.hit.model.FeedData;
import de.pelravan.hit.model.Globals;
import de.pelravan.hit.model.HitConfiguration;

import java.util.ArrayList;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Erste Seite zur Konfiguration der HIT-Anwendung
 * 
 * Enthält allgemeine Einstellungen wie Farben, Buttons, Bilder etc.
 */
public class GeneralConfigurationPage extends FormPage {
  /**
   * All widget fields stay null until createFormContent has run the three fill methods, so init,
   * prepareToSave and the listeners that reach across to other widgets depend on that construction
   * having finished.
   */
  private Text inputTitle;
  private Button inputNavTop;
  private Button inputNavBottom;
  /**
   * Read-only combo whose stored value is the item index, 0 to 2 in the order the items are added
   * in fillAppearanceSection, so reordering those items changes the meaning of saved values.
   */
  private ComboViewer inputStartBehaviour;
  private Button inputAllowExit;
  private FontSelector inputFont;
  /**
   * Same index scheme as the start behaviour combo: 0 icon and text, 1 text only, 2 icon only.
   */
  private ComboViewer inputTabStyle;
  private Spinner inputTabHeight;
  private Spinner inputTabWidth;
  private ColorSelector inputNavBackground;
  private ColorSelector inputItemBackground;
  private ColorSelector inputItemForeground;
  private ColorSelector inputItemFocusBackground;
  private ColorSelector inputItemFocusForeground;
  /**
   * Image selectors hold keys into the configuration's image pool, which is handed to each of them
   * when it is created.
   */
  private ImageSelector inputArrowLeft;
  private ImageSelector inputArrowRight;
  private ImageSelector inputFeedIcon;
  private FontSelector inputFeedFont;
  private Text inputFeedItemDelim;
  /**
   * Its input is the configuration's own feed list, so the buttons below change that list directly
   * and then refresh the viewer to show the change.
   */
  private ListViewer feedListViewer;
  /**
   * Up, Down, Remove and Properties are enabled or disabled by the feed list's post-selection
   * listener; Add is never disabled by this class.
   */
  private Button btnAdd;
  private Button btnRemove;
  private Button btnUp;
  private Button btnDown;
  private Button btnProperties;
  private ImageSelector inputBrowserBack;
  private ImageSelector inputBrowserForward;
  private ImageSelector inputBrowserRefresh;
  private ImageSelector inputBrowserHome;
  private ImageSelector inputBrowserGo;


  public GeneralConfigurationPage(FormEditor editor, String id, String title) {
    super(editor, id, title);
  }


  /**
   * Bekanntgabe, dass die Konfiguration gespeichert wird
   * 
   * Die Daten werden von den UI-Elementen in die Konfigurationsdaten
   * übertragen.
   */
  public void prepareToSave() {
    // As in every handler on this page, the configuration is looked up from the editor input each
    // time instead of being kept in a field.
    HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();

    config.setTitle(this.inputTitle.getText());
    // Only two states are written back: Top selected gives the top value, otherwise the bottom
    // value.
    config.setNavLocation(this.inputNavTop.getSelection() ? Globals.VAL_location_top : Globals.VAL_location_bottom);
    // The start behaviour, allow-exit, tab style and tab size widgets are not copied here; their
    // listeners write each change into the configuration as it happens.
    config.setFont(this.inputFont.getFontData());
    config.setColorBackground(this.inputNavBackground.getColorValue());
    config.setColorItemBackground(this.inputItemBackground.getColorValue());
    config.setColorItemForeground(this.inputItemForeground.getColorValue());
    config.setColorItemBackgroundFocus(this.inputItemFocusBackground.getColorValue());
    config.setColorItemForegroundFocus(this.inputItemFocusForeground.getColorValue());

    // Image selectors return a key into the image pool rather than image data, so only these keys
    // end up in the configuration.
    config.setImageArrowLeft(this.inputArrowLeft.getImageKey());
    config.setImageArrowRight(this.inputArrowRight.getImageKey());
    config.setImageFeedIcon(this.inputFeedIcon.getImageKey());
    config.setFeedFont(this.inputFeedFont.getFontData());
    config.setFeedItemDelim(this.inputFeedItemDelim.getText());

    config.setImageBrowserBack(this.inputBrowserBack.getImageKey());
    config.setImageBrowserForward(this.inputBrowserForward.getImageKey());
    config.setImageBrowserRefresh(this.inputBrowserRefresh.getImageKey());
    config.setImageBrowserHome(this.inputBrowserHome.getImageKey());
    config.setImageBrowserGo(this.inputBrowserGo.getImageKey());

    ((HitEditor)getEditor()).setDirty(false);
  }


  /**
   * Dateninhalte im UI anzeigen
   */
  public void init() {
    // Writes into every widget field, so it must only run after all three fill methods have built
    // the widgets.
    HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();

    this.inputTitle.setText(config.getTitle());
    // Any location other than the top value, including an unknown one, selects Bottom; the value
    // must not be null because equals is called on it. Both radios are set explicitly because
    // setSelection on one SWT radio button does not clear its sibling.
    if (config.getNavLocation().equals(Globals.VAL_location_top)) {
      this.inputNavTop.setSelection(true);
      this.inputNavBottom.setSelection(false);
    } else {
      this.inputNavTop.setSelection(false);
      this.inputNavBottom.setSelection(true);
    }
    // The stored integer is used directly as the item index; for example 2 selects "Lock in
    // Kioskmode".
    this.inputStartBehaviour.getCCombo().select(config.getStartBehaviour());
    this.inputAllowExit.setSelection(config.getAllowExit());
    this.inputFont.setFontData(config.getFont());
    // The tab style integer is likewise the item index; 1 selects "Text only".
    this.inputTabStyle.getCCombo().select(config.getTabStyle());
    // Spinner.setSelection keeps values within the range set in fillAppearanceSection, so a stored
    // height of 10 shows as 20 and a stored width of 500 shows as 400.
    this.inputTabHeight.setSelection(config.getTabHeight());
    this.inputTabWidth.setSelection(config.getTabWidth());
    this.inputNavBackground.setColorValue(config.getColorBackground());
    this.inputItemBackground.setColorValue(config.getColorItemBackground());
    this.inputItemForeground.setColorValue(config.getColorItemForeground());
    this.inputItemFocusBackground.setColorValue(config.getColorItemBackgroundFocus());
    this.inputItemFocusForeground.setColorValue(config.getColorItemForegroundFocus());

    // Every image selector gets the navigation background colour; these are the same eight
    // selectors the navigation background listener updates when that colour changes later.
    RGB bg = config.getColorBackground();
    this.inputArrowLeft.setBackground(bg);
    this.inputArrowLeft.setImageKey(config.getImageArrowLeft());
    this.inputArrowRight.setBackground(bg);
    this.inputArrowRight.setImageKey(config.getImageArrowRight());
    this.inputFeedIcon.setBackground(bg);
    this.inputFeedIcon.setImageKey(config.getImageFeedIcon());
    // The feed font and delimiter are loaded here together with the other RSS settings.
    this.inputFeedFont.setFontData(config.getFeedFont());
    this.inputFeedItemDelim.setText(config.getFeedItemDelim());

    this.inputBrowserBack.setBackground(bg);
    this.inputBrowserBack.setImageKey(config.getImageBrowserBack());
    this.inputBrowserForward.setBackground(bg);
    this.inputBrowserForward.setImageKey(config.getImageBrowserForward());
    this.inputBrowserRefresh.setBackground(bg);
    this.inputBrowserRefresh.setImageKey(config.getImageBrowserRefresh());
    this.inputBrowserHome.setBackground(bg);
    this.inputBrowserHome.setImageKey(config.getImageBrowserHome());
    this.inputBrowserGo.setBackground(bg);
    this.inputBrowserGo.setImageKey(config.getImageBrowserGo());
  }


  /**
   * Neuer Bearbeitungszustand der Seite
   */
  @Override
  public void setActive(boolean active) {
    // Only forwards to FormPage; activating or deactivating the page changes no state of its own.
    super.setActive(active);
  }


  /**
   * UI-Gerüst erzeugen und mit den Daten befüllen
   */
  @Override
  protected void createFormContent(IManagedForm managedForm) {
    // Builds the page once: heading, three sections, then loading the data into the new widgets.
    super.createFormContent(managedForm);
    ScrolledForm form = managedForm.getForm();
    FormToolkit toolkit = managedForm.getToolkit();
    // The heading text is the title passed to the constructor.
    form.setText(getTitle());
    toolkit.decorateFormHeading(form.getForm());

    Composite body = form.getBody();
    // Two columns: the Appearance section takes the left column, while RSS Feeds and Browser icons
    // stack in the right column.
    body.setLayout(new GridLayout(2, false));

    Section appearanceSection = toolkit.createSection(body, ExpandableComposite.TITLE_BAR);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    // Spanning two rows lets the Appearance section stand beside both right-hand sections.
    gd.verticalSpan = 2;
    appearanceSection.setLayoutData(gd);
    appearanceSection.setText("Appearance");
    appearanceSection.setDescription("Choose the type for the selected navigation element.");

    // Each section gets a client composite that its fill method lays out with its own grid.
    Composite appearanceClient = toolkit.createComposite(appearanceSection, SWT.WRAP);
    appearanceSection.setClient(appearanceClient);
    fillAppearanceSection(appearanceClient, toolkit);
    // Registering a SectionPart ties the section into the managed form's parts.
    managedForm.addPart(new SectionPart(appearanceSection));

    Section rssSection = toolkit.createSection(body, ExpandableComposite.TITLE_BAR);
    rssSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    rssSection.setText("RSS Feeds");
    // The RSS section's description repeats the Appearance section's text word for word.
    rssSection.setDescription("Choose the type for the selected navigation element.");

    Composite rssClient = toolkit.createComposite(rssSection, SWT.WRAP);
    rssSection.setClient(rssClient);
    fillRssSection(rssClient, toolkit);
    managedForm.addPart(new SectionPart(rssSection));

    Section browserSection = toolkit.createSection(body, ExpandableComposite.TITLE_BAR);
    browserSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    browserSection.setText("Browser icons");
    browserSection.setDescription("Select the browser navigation icons");

    Composite browserClient = toolkit.createComposite(browserSection, SWT.WRAP);
    browserSection.setClient(browserClient);
    fillBrowserSection(browserClient, toolkit);
    managedForm.addPart(new SectionPart(browserSection));

    // init pushes the configuration into the widgets; Text.setText fires the modify listeners,
    // which mark the editor dirty, so the flag is cleared right after loading.
    init();
    ((HitEditor)getEditor()).setDirty(false);
  }


  /**
   * Inhalte für den Abschnitt 'Appearance' erstellen
   */
  private void fillAppearanceSection(Composite client, FormToolkit toolkit) {
    // Two-column grid in which each setting is a label followed by its control.
    client.setLayout(new GridLayout(2, false));

    toolkit.createLabel(client, "Window Title");
    // The initial text only shows until init replaces it with the configured title.
    this.inputTitle = toolkit.createText(client, "Home Information Terminal", SWT.BORDER);
    this.inputTitle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Every edit writes the whole current text to the configuration and marks the editor dirty.
    this.inputTitle.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setTitle(inputTitle.getText());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    Label navPosition = toolkit.createLabel(client, "Navigation Position");
    // The label spans two rows, so the Top and Bottom radios stack one above the other in the
    // second column.
    GridData gd = new GridData(SWT.NONE, SWT.TOP, false, false);
    gd.verticalSpan = 2;
    navPosition.setLayoutData(gd);
    this.inputNavTop = toolkit.createButton(client, "Top", SWT.RADIO);
    // Top is preselected until init applies the stored location.
    this.inputNavTop.setSelection(true);
    // This listener and Bottom's each write a fixed location value instead of reading the button
    // state.
    this.inputNavTop.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setNavLocation(Globals.VAL_location_top);
        ((HitEditor)getEditor()).setDirty(true);
      }
    });
    this.inputNavBottom = toolkit.createButton(client, "Bottom", SWT.RADIO);
    this.inputNavBottom.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setNavLocation(Globals.VAL_location_bottom);
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Start Behaviour");
    // Item order fixes the stored values: 0 window, 1 kiosk mode, 2 locked kiosk mode.
    this.inputStartBehaviour = new ComboViewer(new CCombo(client, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER));
    this.inputStartBehaviour.add("Start in Window");
    this.inputStartBehaviour.add("Start in Kioskmode");
    this.inputStartBehaviour.add("Lock in Kioskmode");
    // Adapting applies the toolkit's form colours to the CCombo.
    toolkit.adapt(this.inputStartBehaviour.getCCombo());
    this.inputStartBehaviour.getCCombo().select(0);
    // The selection index, not the label, is written to the configuration.
    this.inputStartBehaviour.addPostSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setStartBehaviour(inputStartBehaviour.getCCombo().getSelectionIndex());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Allow Exit");
    // Checkbox without text; the label to its left names it.
    this.inputAllowExit = toolkit.createButton(client, null, SWT.CHECK);
    this.inputAllowExit.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setAllowExit(inputAllowExit.getSelection());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Default Font");
    this.inputFont = new FontSelector(client, SWT.FLAT);
    // Adapts the selector's button so it matches the form's look and takes part in the toolkit's
    // keyboard handling.
    toolkit.adapt(this.inputFont.getButton(), true, true);
    this.inputFont.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // The property change event carries the chosen FontData as its new value.
    this.inputFont.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setFont((FontData)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Tab Style");
    this.inputTabStyle = new ComboViewer(new CCombo(client, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER));
    this.inputTabStyle.getCCombo().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    this.inputTabStyle.add("Icon & Text");
    this.inputTabStyle.add("Text only");
    this.inputTabStyle.add("Icon only");
    toolkit.adapt(this.inputTabStyle.getCCombo());
    this.inputTabStyle.getCCombo().select(0);
    this.inputTabStyle.addPostSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setTabStyle(inputTabStyle.getCCombo().getSelectionIndex());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Tab Height");
    // Spinners accept typed values as well as arrow steps, and both fire the modify listener
    // below.
    this.inputTabHeight = new Spinner(client, SWT.FLAT | SWT.BORDER);
    toolkit.adapt(this.inputTabHeight);
    this.inputTabHeight.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // Height range is 20 to 200 in steps of 5; the default from Globals stays only until init
    // loads the configured value.
    this.inputTabHeight.setMaximum(200);
    this.inputTabHeight.setMinimum(20);
    this.inputTabHeight.setSelection(Globals.DEFAULT_ITEM_HEIGHT);
    this.inputTabHeight.setIncrement(5);
    // Stores the spinner's selection, which the range keeps between 20 and 200.
    this.inputTabHeight.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setTabHeight(inputTabHeight.getSelection());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Tab Width");
    this.inputTabWidth = new Spinner(client, SWT.FLAT | SWT.BORDER);
    toolkit.adapt(this.inputTabWidth);
    this.inputTabWidth.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // Width allows 20 to 400, twice the height maximum, also in steps of 5.
    this.inputTabWidth.setMaximum(400);
    this.inputTabWidth.setMinimum(20);
    this.inputTabWidth.setSelection(Globals.DEFAULT_ITEM_MIN_WIDTH);
    this.inputTabWidth.setIncrement(5);
    this.inputTabWidth.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setTabWidth(inputTabWidth.getSelection());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(1) Navigation Background");
    // The five colour selectors follow the same pattern: adapt the button, then store the new RGB
    // and mark the editor dirty on each change.
    this.inputNavBackground = new ColorSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputNavBackground.getButton(), true, true);
    this.inputNavBackground.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // Besides storing the colour, this passes it to all eight image selectors, including those
    // created later in fillRssSection and fillBrowserSection; that works because the listener only
    // runs after construction has set those fields.
    this.inputNavBackground.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        RGB col = (RGB)event.getNewValue();
        config.setColorBackground(col);
        inputArrowLeft.setBackground(col);
        inputArrowRight.setBackground(col);
        inputFeedIcon.setBackground(col);
        inputBrowserBack.setBackground(col);
        inputBrowserForward.setBackground(col);
        inputBrowserRefresh.setBackground(col);
        inputBrowserHome.setBackground(col);
        inputBrowserGo.setBackground(col);
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(2) Item Background");
    this.inputItemBackground = new ColorSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputItemBackground.getButton(), true, true);
    this.inputItemBackground.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
        false));
    // Item background, foreground and the two focus colours only write to the configuration;
    // unlike the navigation background they update no other widget.
    this.inputItemBackground.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setColorItemBackground((RGB)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(3) Item Foreground");
    this.inputItemForeground = new ColorSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputItemForeground.getButton(), true, true);
    this.inputItemForeground.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
        false));
    this.inputItemForeground.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setColorItemForeground((RGB)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(4) Focus Background");
    this.inputItemFocusBackground = new ColorSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputItemFocusBackground.getButton(), true, true);
    this.inputItemFocusBackground.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
        false));
    this.inputItemFocusBackground.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setColorItemBackgroundFocus((RGB)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(5) Focus Foreground");
    this.inputItemFocusForeground = new ColorSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputItemFocusForeground.getButton(), true, true);
    this.inputItemFocusForeground.getButton().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
        false));
    this.inputItemFocusForeground.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setColorItemForegroundFocus((RGB)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(6) Arrow Left");
    // Each image selector gets the configuration's image pool to pick from and a 30 by 30 preview.
    this.inputArrowLeft = new ImageSelector(client, SWT.FLAT);
    this.inputArrowLeft.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputArrowLeft.setPreviewSize(30, 30);
    toolkit.adapt(this.inputArrowLeft.getButton(), true, true);
    // btnDim adds the 30-pixel preview width to the button's default width and is used as both
    // width and height hint, giving a square button; a default width of 14 gives a 44 by 44
    // button.
    Point dim = this.inputArrowLeft.getButton().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    int btnDim = 30 + dim.x;
    // All image buttons in this section reuse this btnDim, so they share one size.
    this.inputArrowLeft.getButton().setLayoutData(new GridData(btnDim, btnDim));
    // The image selector reports a changed choice through a modify listener; its current key is
    // written to the configuration.
    this.inputArrowLeft.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageArrowLeft(inputArrowLeft.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "(7) Arrow Right");
    this.inputArrowRight = new ImageSelector(client, SWT.FLAT);
    this.inputArrowRight.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputArrowRight.setPreviewSize(30, 30);
    toolkit.adapt(this.inputArrowRight.getButton(), true, true);
    // Reuses btnDim from the left arrow so both arrow buttons are the same size.
    this.inputArrowRight.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputArrowRight.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageArrowRight(inputArrowRight.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    // Preview image spanning both columns, loaded from the plugin's icons.
    Label previewLabel = toolkit.createLabel(client, "", SWT.CENTER);
    previewLabel.setImage(HitConfigurationPlugin.getDefault().getImage("icons/GUI_Preview.png"));
    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    gd.horizontalSpan = 2;
    previewLabel.setLayoutData(gd);
  }


  /**
   * Builds the RSS section: feed icon, feed font, item delimiter, and the feed list with its five
   * buttons.
   */
  private void fillRssSection(Composite client, FormToolkit toolkit) {
    client.setLayout(new GridLayout(2, false));

    toolkit.createLabel(client, "Feed menu icon");
    this.inputFeedIcon = new ImageSelector(client, SWT.FLAT);
    this.inputFeedIcon.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputFeedIcon.setPreviewSize(30, 30);
    toolkit.adapt(this.inputFeedIcon.getButton(), true, true);
    // The size is measured on inputArrowLeft's button, not this one, so fillAppearanceSection must
    // run before this method or inputArrowLeft is still null here.
    Point dim = this.inputArrowLeft.getButton().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    int btnDim = 30 + dim.x;
    this.inputFeedIcon.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputFeedIcon.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageFeedIcon(inputFeedIcon.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Feed font");
    this.inputFeedFont = new FontSelector(client, SWT.FLAT);
    toolkit.adapt(this.inputFeedFont.getButton(), true, true);
    this.inputFeedFont.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    this.inputFeedFont.addListener(new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setFeedFont((FontData)event.getNewValue());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Feed item delimiter");
    // Created with new Text rather than through the toolkit, so it is not adapted to the form's
    // colours.
    this.inputFeedItemDelim = new Text(client, SWT.BORDER);
    this.inputFeedItemDelim.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // Writes the delimiter text as typed, including an empty string.
    this.inputFeedItemDelim.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setFeedItemDelim(inputFeedItemDelim.getText());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    // No label provider is set, so the viewer's default provider shows each feed's toString.
    this.feedListViewer = new ListViewer(client, SWT.BORDER);
    this.feedListViewer.setContentProvider(new ArrayContentProvider());
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The list spans several rows in the first column while the buttons stack in the second.
    gd.verticalSpan = 6;
    this.feedListViewer.getList().setLayoutData(gd);
    // Recomputes button state from the selected feed's position: with feeds [A, B, C], selecting A
    // disables Up, selecting C disables Down, and no selection disables Up, Down, Remove and
    // Properties.
    this.feedListViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        ArrayList<FeedData> fl = config.getFeeds();
        IStructuredSelection selection = (IStructuredSelection)feedListViewer.getSelection();
        FeedData feed = (FeedData)selection.getFirstElement();
        btnUp.setEnabled(feed != null && fl.indexOf(feed) > 0);
        btnDown.setEnabled(feed != null && fl.indexOf(feed) < fl.size() - 1);
        btnRemove.setEnabled(feed != null);
        btnProperties.setEnabled(feed != null);
      }
    });
    // The configuration's feed list is passed as the viewer input, so later add, remove and move
    // operations on that list become visible after refresh.
    HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
    this.feedListViewer.setInput(config.getFeeds());
    // Sends a synthetic selection event to the underlying list to start the selection handling,
    // which leads to the post-selection listener that sets the initial button state.
    this.feedListViewer.getList().notifyListeners(SWT.Selection, new Event());

    this.btnAdd = toolkit.createButton(client, "Add...", SWT.PUSH);
    this.btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    this.btnAdd.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The dialog is parented to the editor site's shell.
        FeedDialog fd = new FeedDialog(getSite().getShell());
        // A fresh FeedData goes into the dialog; on OK the object returned by getFeedData is
        // appended to the end of the list.
        fd.setFeedData(new FeedData());
        if (fd.open() == Window.OK) {
          FeedData feed = fd.getFeedData();
          HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
          config.getFeeds().add(feed);
          ((HitEditor)getEditor()).setDirty(true);
          // Refreshes first so the new element exists in the viewer, then selects it so it is
          // highlighted and the button state follows.
          feedListViewer.refresh(true);
          feedListViewer.setSelection(new StructuredSelection(feed));
        }
      }
    });

    this.btnRemove = toolkit.createButton(client, "Remove", SWT.PUSH);
    this.btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    this.btnRemove.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection)feedListViewer.getSelection();
        FeedData feed = (FeedData)selection.getFirstElement();
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        // Relies on the button being enabled only while a feed is selected.
        config.getFeeds().remove(feed);
        ((HitEditor)getEditor()).setDirty(true);
        // The viewer is refreshed so the removed feed disappears from the list.
        feedListViewer.refresh(true);
      }
    });

    this.btnUp = toolkit.createButton(client, "Up", SWT.PUSH);
    this.btnUp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    this.btnUp.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        ArrayList<FeedData> fl = config.getFeeds();
        IStructuredSelection selection = (IStructuredSelection)feedListViewer.getSelection();
        FeedData feed = (FeedData)selection.getFirstElement();
        // Moves the feed one place up by removal and reinsertion: in [A, B, C] with B at index 1,
        // removing gives [A, C] and inserting at 0 gives [B, A, C]. Needs index greater than 0,
        // which the enablement listener ensures.
        int index = fl.indexOf(feed);
        fl.remove(feed);
        fl.add(index - 1, feed);
        ((HitEditor)getEditor()).setDirty(true);
        feedListViewer.refresh(true);
        // Re-fires the list's selection so Up and Down enablement follows the feed's new position.
        feedListViewer.getList().notifyListeners(SWT.Selection, new Event());
      }
    });

    this.btnDown = toolkit.createButton(client, "Down", SWT.PUSH);
    this.btnDown.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    this.btnDown.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        ArrayList<FeedData> fl = config.getFeeds();
        IStructuredSelection selection = (IStructuredSelection)feedListViewer.getSelection();
        FeedData feed = (FeedData)selection.getFirstElement();
        // Moves the feed one place down: in [A, B, C] with B at index 1, removing gives [A, C] and
        // inserting at 2 gives [A, C, B]. Inserting at index + 1 after removal is valid only while
        // index is below size - 1, which the enablement listener ensures.
        int index = fl.indexOf(feed);
        fl.remove(feed);
        fl.add(index + 1, feed);
        ((HitEditor)getEditor()).setDirty(true);
        feedListViewer.refresh(true);
        // Re-fires the list's selection so the button state matches the feed's new position.
        feedListViewer.getList().notifyListeners(SWT.Selection, new Event());
      }
    });

    this.btnProperties = toolkit.createButton(client, "Properties...", SWT.PUSH);
    this.btnProperties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    this.btnProperties.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection)feedListViewer.getSelection();
        // The selected feed object itself is handed to the dialog for editing.
        FeedData feed = (FeedData)selection.getFirstElement();
        FeedDialog fd = new FeedDialog(getSite().getShell());
        fd.setFeedData(feed);
        // Only on OK is the editor marked dirty and the list refreshed, so the entry's label
        // reflects the edited feed.
        if (fd.open() == Window.OK) {
          feed = fd.getFeedData();
          ((HitEditor)getEditor()).setDirty(true);
          feedListViewer.refresh(true);
        }
      }
    });
  }


  /**
   * Builds the browser section with five image selectors for the browser navigation buttons.
   */
  private void fillBrowserSection(Composite client, FormToolkit toolkit) {
    client.setLayout(new GridLayout(2, false));

    toolkit.createLabel(client, "Button Back");
    this.inputBrowserBack = new ImageSelector(client, SWT.FLAT);
    // Each selector picks from the configuration's image pool with a 30 by 30 preview, like the
    // arrow selectors.
    this.inputBrowserBack.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputBrowserBack.setPreviewSize(30, 30);
    toolkit.adapt(this.inputBrowserBack.getButton(), true, true);
    // Here btnDim is measured on this section's own Back button and reused for the four buttons
    // below.
    Point dim = this.inputBrowserBack.getButton().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    int btnDim = 30 + dim.x;
    this.inputBrowserBack.getButton().setLayoutData(new GridData(btnDim, btnDim));
    // Each modify listener stores its selector's current image key under the matching browser
    // button setting.
    this.inputBrowserBack.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageBrowserBack(inputBrowserBack.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Button Forward");
    this.inputBrowserForward = new ImageSelector(client, SWT.FLAT);
    this.inputBrowserForward.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputBrowserForward.setPreviewSize(30, 30);
    toolkit.adapt(this.inputBrowserForward.getButton(), true, true);
    // Same square size as the Back button.
    this.inputBrowserForward.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputBrowserForward.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageBrowserForward(inputBrowserForward.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Button Refresh");
    this.inputBrowserRefresh = new ImageSelector(client, SWT.FLAT);
    this.inputBrowserRefresh.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputBrowserRefresh.setPreviewSize(30, 30);
    toolkit.adapt(this.inputBrowserRefresh.getButton(), true, true);
    this.inputBrowserRefresh.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputBrowserRefresh.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageBrowserRefresh(inputBrowserRefresh.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Button Home");
    this.inputBrowserHome = new ImageSelector(client, SWT.FLAT);
    this.inputBrowserHome.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputBrowserHome.setPreviewSize(30, 30);
    toolkit.adapt(this.inputBrowserHome.getButton(), true, true);
    this.inputBrowserHome.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputBrowserHome.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageBrowserHome(inputBrowserHome.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

    toolkit.createLabel(client, "Button Go");
    this.inputBrowserGo = new ImageSelector(client, SWT.FLAT);
    this.inputBrowserGo.setImagePool(((HitEditorInput)getEditorInput()).getConfiguration().getImagePool());
    this.inputBrowserGo.setPreviewSize(30, 30);
    toolkit.adapt(this.inputBrowserGo.getButton(), true, true);
    this.inputBrowserGo.getButton().setLayoutData(new GridData(btnDim, btnDim));
    this.inputBrowserGo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
        config.setImageBrowserGo(inputBrowserGo.getImageKey());
        ((HitEditor)getEditor()).setDirty(true);
      }
    });

  }
}
