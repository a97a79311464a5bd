/*
 * Multi-page form editor for a HIT configuration. setInput takes the configuration from a
 * HitEditorInput, loads the bundled images into its image pool and fills any image settings that
 * are still unset; afterwards addPages adds the general, multimedia and navigation pages. Edits
 * are tracked in the editor's own dirty flag, which setDirty reports to the workbench. A save
 * first asks every page to prepare, then writes the configuration through HitConfigurationFactory,
 * either to the path stored on the input or to one picked in a file dialog, which is then stored
 * on the input.
 */
package de.pelravan.hit.config;

import de.pelravan.hit.config.pages.GeneralConfigurationPage;
import de.pelravan.hit.config.pages.MultimediaConfigurationPage;
import de.pelravan.hit.config.pages.NavConfigurationPage;
import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitConfigurationFactory;
import de.pelravan.hit.model.images.ImagePool;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class HitEditor extends FormEditor {

	//////////////////////////////////////////////////////////////////////
	// Images standard
	public static final String IMAGE_CATEGORY_ICONS = "Icons";
	/**
	 * The category names group images in the pool; setInput files every bundled image under Icons,
	 * Arrows or Browser.
	 */
	public static final String IMAGE_CATEGORY_BROWSER = "Browser";
	public static final String IMAGE_CATEGORY_ARROWS = "Arrows";
	public static final String IMAGE_CATEGORY_ADDED = "Added Images";
	public static final String IMAGE_CATEGORY_IMPORTED = "From Import";

	// Arrows
	public static final String IMAGE_ARROW_LEFT = "icons/gui/ArrowLeft.png";
	/**
	 * Each IMAGE_ path is looked up relative to the plugin bundle and is passed to the pool
	 * together with its TITLE_ partner.
	 */
	public static final String TITLE_ARROW_LEFT = "Arrow Left";
	public static final String IMAGE_ARROW_RIGHT = "icons/gui/ArrowRight.png";
	public static final String TITLE_ARROW_RIGHT = "Arrow Right";

	// Icons
	public static final String IMAGE_CAR = "icons/gui/auto.png";
	public static final String TITLE_CAR = "Car";
	public static final String IMAGE_AUTOBAHN = "icons/gui/autobahn.png";
	public static final String TITLE_AUTOBAHN = "Autobahn";
	public static final String IMAGE_EYE = "icons/gui/eye.png";
	public static final String TITLE_EYE = "Eye";
	public static final String IMAGE_INFO = "icons/gui/info.png";
	public static final String TITLE_INFO = "Information";
	public static final String IMAGE_MAIL = "icons/gui/mail.png";
	public static final String TITLE_MAIL = "Mail";
	public static final String IMAGE_MULTIMEDIA = "icons/gui/multimedia.png";
	public static final String TITLE_MULTIMEDIA = "Multimedia";
	public static final String IMAGE_RADIO = "icons/gui/radio.png";
	public static final String TITLE_RADIO = "Radio";
	public static final String IMAGE_RSS = "icons/gui/rss.png";
	public static final String TITLE_RSS = "RSS-Feeds";
	public static final String IMAGE_STOCKS = "icons/gui/stocks.png";
	public static final String TITLE_STOCKS = "Stocks";
	public static final String IMAGE_TV = "icons/gui/tv.png";
	public static final String TITLE_TV = "Television";
	public static final String IMAGE_WEATHER = "icons/gui/weather.png";
	public static final String TITLE_WEATHER = "Weather";
	public static final String IMAGE_WEBLINK = "icons/gui/weblink.png";
	public static final String TITLE_WEBLINK = "Web Link";

	// Browser
	public static final String IMAGE_BACK = "icons/gui/browser/back.png";
	public static final String TITLE_BACK = "Back";
	public static final String IMAGE_FORWARD = "icons/gui/browser/forward.png";
	public static final String TITLE_FORWARD = "Forward";
	public static final String IMAGE_REFRESH = "icons/gui/browser/refresh.png";
	public static final String TITLE_REFRESH = "Refresh";
	public static final String IMAGE_HOME = "icons/gui/browser/home.png";
	public static final String TITLE_HOME = "Home";
	public static final String IMAGE_GO = "icons/gui/browser/go.png";
	public static final String TITLE_GO = "Go";

	/////////////////////////////////////////////////////////

	private static final Logger logger = Logger.getLogger(HitEditor.class);

	/**
	 * Id passed to openEditor by NewHitWizard; the workbench looks the editor up by this id.
	 */
	public static final String ID = "de.pelravan.hit.config.HitEditor";

	/**
	 * The editor's own dirty state, returned by isDirty and changed only through setDirty so the
	 * workbench is told of every change.
	 */
	private boolean dirty = false;

	/**
	 * Page references are kept so prepareToSave can reach each page; they stay null until addPages
	 * has created them.
	 */
	private NavConfigurationPage navPage;
	private MultimediaConfigurationPage mmPage;
	private GeneralConfigurationPage generalPage;

	public HitEditor() {
		super();
	}
	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void addPages() {
		logger.info("addPages");
		try {
			// Pages are added in tab order: general, multimedia, navigation.
			generalPage = new GeneralConfigurationPage(this,"EDIT_GENERAL","General");
			addPage(generalPage);

			mmPage = new MultimediaConfigurationPage(this,"EDIT_MULTIMEDIA","Multimedia");
			addPage(mmPage);

			navPage = new NavConfigurationPage(this,"EDIT_NAVIGATION","Navigation");
			addPage(navPage);
		} catch (PartInitException e) {
			// A failing page stops the remaining pages from being added; the error is only
			// printed.
			e.printStackTrace();
		}
		logger.info("addedPages");
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// Pages prepare before the path check so both branches save the same prepared
		// configuration.
		prepareToSave();
		
		// The input must be a HitEditorInput, as HitEditorInput is what NewHitWizard opens this
		// editor with; any other input type fails this cast.
		String path = ((HitEditorInput)getEditorInput()).getSavePath();
		// a new configuration has no file yet
		if (path == null) {
			doSaveAs();
			// A cancelled or failed Save As cancels this save too, so closing stops.
			monitor.setCanceled(isDirty());
			return;
		}
		File f = new File(path);
		HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
		// A failed write is shown to the user. The editor stays dirty and open.
		try {
			HitConfigurationFactory.saveConfiguration(config, f);
			setDirty(false);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getSite().getShell(), "Save",
					"Could not save " + path + ":\n" + e.getMessage());
			monitor.setCanceled(true);
		}
	}

	@Override
	public void doSaveAs() {
		prepareToSave();

		// A save dialog filtered to .hit files; open blocks and returns the chosen path, or null
		// on cancel.
		FileDialog fd = new FileDialog(getSite().getShell(), SWT.SAVE);
		fd.setFilterExtensions(new String[] {"*.hit"});
		fd.setFilterNames(new String[] { "HIT Configuration" });
		String path = fd.open();
		// dialog was cancelled
		if (path == null) {
			return;
		}
		// The check is case-sensitive: "home" becomes "home.hit", and "home.HIT" becomes
		// "home.HIT.hit".
		if (!path.endsWith(".hit")) {
			path += ".hit";
		}
		File f = new File(path);
		
		HitConfiguration config = ((HitEditorInput)getEditorInput()).getConfiguration();
		try {
			HitConfigurationFactory.saveConfiguration(config, f);
			// Only a written file becomes the input's path, so later plain saves go straight to
			// it without a dialog.
			((HitEditorInput)getEditorInput()).setSavePath(path);
			setDirty(false);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stored save path is left as it was and the editor stays dirty, which
			// makes doSave cancel its monitor.
			MessageDialog.openError(getSite().getShell(), "Save As",
					"Could not save " + path + ":\n" + e.getMessage());
		}
	}

	/**
	 * Called at the start of doSave and doSaveAs, so a plain save on a new configuration runs it
	 * twice, once directly and once through doSaveAs.
	 */
	protected void prepareToSave() {
		// The pages clear the dirty flag; it is kept until the file is written.
		boolean dirty = isDirty();
		generalPage.prepareToSave();
		mmPage.prepareToSave();
		navPage.prepareToSave();
		setDirty(dirty);
	}

	@Override
	protected void setInput(IEditorInput input) {
		logger.info("before super.setEditorInput");

		// The site must already be set when the workbench calls this, because its shell's display
		// is used to initialise the configuration before any image goes into the pool.
		HitConfiguration config = ((HitEditorInput)input).getConfiguration();
		config.init(getSite().getShell().getDisplay());
		
		ImagePool pool = config.getImagePool();
		
		// Icons are only registered; the returned key is used just for the RSS, arrow and browser
		// images below.
		registerImage(IMAGE_CAR, IMAGE_CATEGORY_ICONS, TITLE_CAR, pool);
		registerImage(IMAGE_AUTOBAHN, IMAGE_CATEGORY_ICONS, TITLE_AUTOBAHN, pool);
		registerImage(IMAGE_EYE, IMAGE_CATEGORY_ICONS, TITLE_EYE, pool);
		registerImage(IMAGE_INFO, IMAGE_CATEGORY_ICONS, TITLE_INFO, pool);
		registerImage(IMAGE_MAIL, IMAGE_CATEGORY_ICONS, TITLE_MAIL, pool);
		registerImage(IMAGE_MULTIMEDIA, IMAGE_CATEGORY_ICONS, TITLE_MULTIMEDIA, pool);
		registerImage(IMAGE_RADIO, IMAGE_CATEGORY_ICONS, TITLE_RADIO, pool);
		// A key replaces a setting only while that setting is null, so a loaded configuration
		// keeps its own choices and a new one gets these defaults. A failed registration yields a
		// null key and leaves the setting null.
		String key = registerImage(IMAGE_RSS, IMAGE_CATEGORY_ICONS, TITLE_RSS, pool);
		if (config.getImageFeedIcon() == null) {
			config.setImageFeedIcon(key);
		}
		registerImage(IMAGE_STOCKS, IMAGE_CATEGORY_ICONS, TITLE_STOCKS, pool);
		registerImage(IMAGE_TV, IMAGE_CATEGORY_ICONS, TITLE_TV, pool);
		registerImage(IMAGE_WEATHER, IMAGE_CATEGORY_ICONS, TITLE_WEATHER, pool);
		registerImage(IMAGE_WEBLINK, IMAGE_CATEGORY_ICONS, TITLE_WEBLINK, pool);
		
		key = registerImage(IMAGE_ARROW_LEFT, IMAGE_CATEGORY_ARROWS, TITLE_ARROW_LEFT, pool);
		if (config.getImageArrowLeft() == null) {
			config.setImageArrowLeft(key);
		}
		key = registerImage(IMAGE_ARROW_RIGHT, IMAGE_CATEGORY_ARROWS, TITLE_ARROW_RIGHT, pool);
		if (config.getImageArrowRight() == null) {
			config.setImageArrowRight(key);
		}
		
		key = registerImage(IMAGE_BACK, IMAGE_CATEGORY_BROWSER, TITLE_BACK, pool);
		if (config.getImageBrowserBack() == null) {
			config.setImageBrowserBack(key);
		}
		key = registerImage(IMAGE_FORWARD, IMAGE_CATEGORY_BROWSER, TITLE_FORWARD, pool);
		if (config.getImageBrowserForward() == null) {
			config.setImageBrowserForward(key);
		}
		key = registerImage(IMAGE_REFRESH, IMAGE_CATEGORY_BROWSER, TITLE_REFRESH, pool);
		if (config.getImageBrowserRefresh() == null) {
			config.setImageBrowserRefresh(key);
		}
		key = registerImage(IMAGE_HOME, IMAGE_CATEGORY_BROWSER, TITLE_HOME, pool);
		if (config.getImageBrowserHome() == null) {
			config.setImageBrowserHome(key);
		}
		key = registerImage(IMAGE_GO, IMAGE_CATEGORY_BROWSER, TITLE_GO, pool);
		if (config.getImageBrowserGo() == null) {
			config.setImageBrowserGo(key);
		}
		
		// The input is handed to the superclass only after the configuration is prepared, and the
		// tab title comes from the input's fixed name.
		super.setInput(input);
		setPartName(input.getName());
		logger.info("after super.setEditorInput");
	}
	
	/**
	 * Loads one bundled image into the pool under the given category and title and returns the key
	 * the pool gives it, or null when the file is not in the bundle or reading or adding it
	 * throws.
	 */
	private String registerImage(String fileName, String category, String title, ImagePool pool) {
		try {
			IPath path = new Path(fileName);
			URL url = FileLocator.find(HitConfigurationPlugin.getDefault().getBundle(), path, null);
			
			if (url == null) {
				return null;
			}

			// The key returned by the pool is what the configuration stores as an image setting.
			return pool.addImage(category, title, url.openStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * editorDirtyStateChanged makes the workbench ask isDirty again, so the save actions follow
	 * the new value.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		editorDirtyStateChanged();
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Returning true enables Save As for every configuration, including one that already has a
		// path.
		return true;
	}

}
