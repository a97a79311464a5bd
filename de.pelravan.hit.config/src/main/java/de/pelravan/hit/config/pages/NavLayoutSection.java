/*
 * Edits a navigation bar inside an Eclipse Forms section, laid out as columns: each column holds a
 * top-level tab at row 0, optionally followed by popup-menu entries in rows 1 and up, and each
 * entry is shown as a NavigationItem widget. createSection must run first because it builds the
 * toolbar, the scrolled area and navComposite, which setConfiguration, init and every item
 * creation use. setConfiguration creates the colors and font the items paint with. init turns a
 * HitConfiguration into columns, the toolbar buttons add, move and delete items relative to the
 * current selection, and each change re-attaches the widgets in refreshLayout and reports a dirty
 * state to the NavItemListener. prepareToSave writes the columns back into a configuration.
 */
package de.pelravan.hit.config.pages;

import de.pelravan.hit.config.HitConfigurationPlugin;
import de.pelravan.hit.model.HitConfiguration;
import de.pelravan.hit.model.HitItem;
import de.pelravan.hit.model.Modules;
import de.pelravan.hit.model.items.HitItemMenu;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class NavLayoutSection {
	
	public static final String ICON_ADD_BEHIND = "icons/actions/addBehind.gif";
	public static final String ICON_ADD_BEFORE = "icons/actions/addBefore.gif";
	public static final String ICON_MOVE_LEFT = "icons/actions/moveLeft.gif";
	public static final String ICON_MOVE_RIGHT = "icons/actions/moveRight.gif";
	public static final String ICON_DELETE = "icons/actions/delete.gif";
	
	private NavItemListener listener;
	private ToolItem btnAddBehind;
	private ToolItem btnAddBefore;
	private ToolItem btnMoveLeft;
	private ToolItem btnMoveRight;
	private ToolItem btnDelete;
	private ScrolledComposite scroll;
	private Composite navComposite;
	private Color colorNavBackground;
	private Color colorItemBackground;
	private Color colorItemBackgroundFocus;
	private Color colorItemForeground;
	private Color colorItemForegroundFocus;
	private Font font;
	/**
	 * Columns of the layout: each inner list holds the top-level tab at index 0 and its popup
	 * entries after it, so a (column, row) pair locates any item.
	 */
	private ArrayList<ArrayList<NavigationItem>> items = new ArrayList<ArrayList<NavigationItem>>();
	/**
	 * Current selection; it is set only by selectItem, together with selectedXY.
	 */
	private NavigationItem selectedItem;
	/**
	 * (column, row) of the selection; the toolbar handlers read it, so they assume an item has
	 * been selected.
	 */
	private Point selectedXY;
	/**
	 * Source of the tab size, tab style and image pool read by refreshLayout and the items;
	 * setConfiguration replaces it.
	 */
	private HitConfiguration config;
	
	/**
	 * Only stores its arguments; no widgets exist until createSection is called.
	 */
	public NavLayoutSection(NavItemListener listener, HitConfiguration config) {
		this.listener = listener;
		this.config = config;
	}
	
	/**
	 * Rebuilds the target's item list in column order from each column's top item. Popup entries
	 * are written back only when the top item's type key is the menu key: the menu's own list is
	 * then cleared and refilled from rows 1 onward, in on-screen order. Rows under a top item of
	 * any other type are not stored.
	 */
	public void prepareToSave(HitConfiguration config) {
		
		// Store navigation settings to hitConfiguration
		ArrayList<HitItem> configList = config.getItems();
		configList.clear();

		for(ArrayList<NavigationItem> innerList : items) {
			NavigationItem item = innerList.get(0);
			HitItem itemConfig = item.getConfiguration();
			
			// store
			configList.add(itemConfig);
			
			// handle menu
			if(itemConfig.getTypeConfig().getTypeKey().equals(Modules.TYPE_KEY_MENU)) {
				HitItemMenu menu = (HitItemMenu) itemConfig.getTypeConfig();
				ArrayList<HitItem> menuList = menu.getItems();
				menuList.clear();
				for(int i=1; i < innerList.size(); i++) {
					menuList.add(innerList.get(i).getConfiguration());
				}
			}
		}
	}
	
	public Section createSection(Composite parent, FormToolkit toolkit) {
		
		
		// First, create the section navSection.
		Section navSection = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		navSection.setText("Navigation");
		ToolBar tb = new ToolBar(navSection, SWT.FLAT | SWT.HORIZONTAL);
		
		
		// Add Before
		btnAddBefore = new ToolItem(tb, SWT.PUSH);
		btnAddBefore.setImage(HitConfigurationPlugin.getDefault().getImage(ICON_ADD_BEFORE));
		btnAddBefore.setToolTipText("Add Before Current Item...");
		btnAddBefore.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Inserting at the selected position pushes the current item one place right (top
				// level, as a new column) or one place down (popup row).
				addNewItem(selectedXY.x, selectedXY.y);
			}
		});
		
		
		// Add Behind
		btnAddBehind = new ToolItem(tb, SWT.PUSH);
		btnAddBehind.setImage(HitConfigurationPlugin.getDefault().getImage(ICON_ADD_BEHIND));
		btnAddBehind.setToolTipText("Add Behind Current Item...");
		btnAddBehind.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Is it a standard item in the top level menu?
				if(selectedXY.y == 0) {
					// Example: a selection at column 2, row 0 inserts a new column at index 3; a
					// selection at column 2, row 1 inserts at row 2 of column 2.
					addNewItem(selectedXY.x + 1, 0);
				} else { // ... or part of a popup menu?
					addNewItem(selectedXY.x, selectedXY.y + 1);
				}
			}
		});
		
		
		// Separator
		new ToolItem(tb, SWT.SEPARATOR);

		
		// Move Left
		btnMoveLeft = new ToolItem(tb, SWT.PUSH);
		btnMoveLeft.setImage(HitConfigurationPlugin.getDefault().getImage(ICON_MOVE_LEFT));
		btnMoveLeft.setToolTipText("Move Left...");
		btnMoveLeft.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveItemLeft();
			}
		});
		
		// Move Right
		btnMoveRight = new ToolItem(tb, SWT.PUSH);
		btnMoveRight.setImage(HitConfigurationPlugin.getDefault().getImage(ICON_MOVE_RIGHT));
		btnMoveRight.setToolTipText("Move Right...");
		btnMoveRight.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveItemRight();
			}
		});		
				
		
		// Separator
		new ToolItem(tb, SWT.SEPARATOR);
		
		
		// Delete Item
		btnDelete = new ToolItem(tb, SWT.PUSH);
		btnDelete.setImage(HitConfigurationPlugin.getDefault().getImage(ICON_DELETE));
		btnDelete.setToolTipText("Delete Current Item.");
		btnDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeItem(selectedXY.x, selectedXY.y);
			}
		});
		
		
		navSection.setTextClient(tb);

		// Prepare scrollable area
		scroll = new ScrolledComposite(navSection, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		scroll.setBackgroundMode(SWT.INHERIT_FORCE);
		navSection.setClient(scroll);
		
		// create a holding composite
		navComposite = toolkit.createComposite(scroll, SWT.WRAP);
		// FormLayout is needed because refreshLayout positions each item through FormAttachments
		// to its neighbours.
		navComposite.setLayout(new FormLayout());
		scroll.setContent(navComposite);

		return navSection;
	}
	
	/**
	 * The previous Color and Font objects are disposed before being replaced, since SWT graphics
	 * resources hold OS handles that garbage collection does not free. refresh(false) lets each
	 * item rebuild for a changed tab style and repaint without select or deselect notifications,
	 * and refreshLayout then applies a new tab width or height.
	 */
	public void setConfiguration(HitConfiguration config) {
		this.config = config;
		
		// Get the colors ready
		if(colorNavBackground != null) { colorNavBackground.dispose(); }
		if(colorItemBackground != null) { colorItemBackground.dispose(); }
		if(colorItemForeground != null) { colorItemForeground.dispose(); }
		if(colorItemBackgroundFocus != null) { colorItemBackgroundFocus.dispose(); }
		if(colorItemForegroundFocus != null) { colorItemForegroundFocus.dispose(); }
		if(font != null) { font.dispose(); }
		Display display = navComposite.getDisplay();
		colorNavBackground = new Color(display, config.getColorBackground());
		colorItemBackground = new Color(display, config.getColorItemBackground());
		colorItemBackgroundFocus = new Color(display, config.getColorItemBackgroundFocus());
		colorItemForeground = new Color(display, config.getColorItemForeground());
		colorItemForegroundFocus = new Color(display, config.getColorItemForegroundFocus());
		font = new Font(display, config.getFont());
		navComposite.setBackground(colorNavBackground);
		
		// Let the items update themselves
		for(ArrayList<NavigationItem> list : items) {
			for(NavigationItem item : list) {
				item.refresh(false);
			}
		}
		
		// Recreate layout for the items
		refreshLayout();
	}
	
	/**
	 * The button is enabled only when a right or lower neighbour exists; otherwise add would throw
	 * IndexOutOfBoundsException. A top-level move carries the whole column with its popup entries,
	 * while a popup entry moves down within its column. Example: with columns A, B, C and B
	 * selected, removing index 1 leaves A, C, and inserting at 2 gives A, C, B.
	 */
	private void moveItemRight() {
		NavigationItem tempItem;
		
		if(selectedXY.y == 0) {
			ArrayList<NavigationItem> temp = items.remove(selectedXY.x);
			items.add(selectedXY.x+1, temp);
			tempItem = temp.get(0);
		} else {
			ArrayList<NavigationItem> tempList = items.get(selectedXY.x);
			tempItem = tempList.remove(selectedXY.y);
			tempList.add(selectedXY.y+1, tempItem);
		}
		
		// Refresh the layout and select the moved item
		refreshLayout();
		selectItem(tempItem);
		listener.dirtyStateChanged(true);
	}
	
	/**
	 * Mirror of moveItemRight. Row 1 is the highest a popup entry can reach because row 0 is the
	 * column's top item; selectItem disables the button at row 1.
	 */
	private void moveItemLeft() {
		NavigationItem tempItem;
		
		if(selectedXY.y == 0) {
			ArrayList<NavigationItem> temp = items.remove(selectedXY.x);
			items.add(selectedXY.x-1, temp);
			tempItem = temp.get(0);
		} else {
			ArrayList<NavigationItem> tempList = items.get(selectedXY.x);
			tempItem = tempList.remove(selectedXY.y);
			tempList.add(selectedXY.y-1, tempItem);
		}
		
		// Refresh the layout and select the moved item
		refreshLayout();
		selectItem(tempItem);
		listener.dirtyStateChanged(true);
	}
	
	private void removeItem(int x, int y) {
		
		if(y == 0) {
			
			// Don't allow delete of last item in the main menu.
			if(x == 0 && items.size() == 1) {
				return;
			}
			
			// Removing a top-level item disposes its whole column, popup entries included.
			for(NavigationItem item : items.remove(x)) {
				item.dispose();
			}		
			// The remaining widgets must be re-attached before selecting, because the
			// FormAttachments of the right-hand neighbour still point at the disposed control.
			refreshLayout();
			
			// Select another item after the removal
			if(x < items.size()) {
				// Example: with columns 0 to 2 and column 2 removed, the size becomes 2, so column
				// 1 is selected.
				selectItem(items.get(x).get(0));
			} else { // We were at the right size...select another on the left.
				selectItem(items.get(x-1).get(0));
			}
		} else { // menu item
			
			// Don't allow emptying of popup menus
			ArrayList<NavigationItem> col = items.get(x);
			// Row 1 in a column of size 2 is the only entry of the popup.
			if(y==1 && col.size()==2) {
				return;
			}
			
			col.remove(y).dispose();
			refreshLayout();
			
			// Select another item after the removal
			if(y < col.size()) {
				// col.remove shifted the following entries up, so index y now holds the entry that
				// was below the removed one.
				selectItem(col.get(y));
			} else { // We were at the bottom...select the one above.
				selectItem(col.get(y-1));
			}
		}
		listener.dirtyStateChanged(true);
	}

	
	private void addNewItem(int x, int y) {
		addNewItem(x, y, null, true);
	}
	
	/**
	 * For y == 0, a new empty column is inserted at x, shifting later columns right, and the item
	 * becomes its row 0; otherwise the item is inserted at row y of the existing column x. A null
	 * config gives the item a new default HitItem. init passes autoselect false so it can select
	 * once at the end, but every call still reports a dirty state.
	 */
	private void addNewItem(int x, int y, HitItem config, boolean autoselect) {
		
		// Is this a top level menu item?
		if(y == 0) {
			items.add(x,  new ArrayList<NavigationItem>());
		}
		
		NavigationItem item = new NavigationItem(navComposite, SWT.NONE, config);
		items.get(x).add(y, item);
		
		refreshLayout();
		
		if(autoselect) {
			selectItem(item);
		}
		listener.dirtyStateChanged(true);
	}
	
	/**
	 * The old item is deselected before the new one is selected, so the listener receives
	 * itemDeselected before itemSelected. After removeItem the old item may already be disposed,
	 * and it is then skipped.
	 */
	private void selectItem(NavigationItem item) {
		
		// Deselect old item
		if(selectedItem != null && !selectedItem.isDisposed()) {
			selectedItem.setSelected(false);
		}
		
		// Select the new one
		selectedItem = item;
		// The button states below depend on this position. In the Delete expression, && binds
		// tighter than ||, so its last two clauses act together: they disable the only entry of a
		// popup (row 1 in a column of size 2) and the top item when it is the only column.
		// Example: with two columns, the entry at (1,1) in a column of size 2 leaves Delete
		// disabled.
		selectedXY = getXYForItem(item);
		
		// Some buttons might have to be enabled or disabled.
		
		// Enable move left if not first on the row (1st level menu) or not first on the row (popup menu)
		btnMoveLeft.setEnabled(selectedXY.y == 0 ? selectedXY.x > 0 : selectedXY.y > 1);
		
		// Enable move right if not last on the row (1st level menu) or not last on the row (popup menu)
		btnMoveRight.setEnabled(selectedXY.y == 0 ? selectedXY.x < items.size()-1 : 
								selectedXY.y < items.get(selectedXY.x).size()-1);
		
		// Enable only if we still have at least one item or there is something to delete in a popup menu
		btnDelete.setEnabled( (selectedXY.x == 0 && items.size() == 1 && items.get(selectedXY.x).size() > 2) ||
							  (selectedXY.y != 1 || items.get(selectedXY.x).size() != 2) &&
							  (selectedXY.x != 0 || items.size()>1) );

		
		
		// Activate new item
		item.setSelected(true);
	}
	
	/**
	 * Scans the columns in order with indexOf and returns (-1, -1) when the item is in no column.
	 */
	private Point getXYForItem(NavigationItem item) {
		int x = -1;
		int y = -1;
		
		for(x=0; x<items.size(); x++) {
			if((y = items.get(x).indexOf(item)) != -1) {
				return new Point(x, y);
			}
		}
		
		return new Point(-1, -1);
	}
	
	/**
	 * Every item gets the fixed tab width and height from config. Top items sit 3 pixels from the
	 * top; the first sits 3 pixels from the left edge and each later one 3 pixels right of the
	 * previous column's top item. Popup entries stack 3 pixels below the row above and use the
	 * same left offset as their column's top item. Example: with a tab width of 80, the columns
	 * start at x = 3, 86 and 169.
	 */
	private void refreshLayout() {
		// Refresh the layout for all items
		for(int x=0; x<items.size(); x++) {
			for(int y=0; y<items.get(x).size(); y++) {
				
				FormData data = new FormData(config.getTabWidth(), config.getTabHeight());
				
				if(y == 0) {
					
					if(x == 0) {
						data.left = new FormAttachment(0, 3);
					} else {
						data.left = new FormAttachment(items.get(x-1).get(y), 3);
					}
					data.top = new FormAttachment(0, 3);	
				} else {
					// Left during submenu rendering is always the position of the menu itself + 3
					
					if(x == 0) {
						data.left= new FormAttachment(0, 3);
					} else {
						data.left = new FormAttachment(items.get(x-1).get(0), 3);
					}
					data.top=new FormAttachment(items.get(x).get(y-1), 3);
				}
				
				items.get(x).get(y).setLayoutData(data);
			}
		}

		navComposite.layout();
		// The minimum size is updated so the scroll bars cover every column and the longest popup.
		scroll.setMinSize(navComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	/**
	 * Columns are built in configuration order, and a top item whose type config is a HitItemMenu
	 * gets its menu items as rows 1, 2, and so on of the same column. An empty configuration
	 * yields one default item, which is selected at once.
	 */
	public void init(HitConfiguration config) {

		// Generate buttons from configuration
		if(config.getItems().size() != 0) {
			
			//  Create the first level first
			int x = 0;
			int y = 0;
			for(HitItem item : config.getItems()) {
				y = 0;
				addNewItem(x, y, item, false);
				
				// Is this a popup menu?
				if(item.getTypeConfig() instanceof HitItemMenu) {
					for(HitItem menuItem : ((HitItemMenu)item.getTypeConfig()).getItems()) {
						y++;
						addNewItem(x, y, menuItem, false);
					}
				}
				x++;
			}
			
			// Select first item of all by default
			selectItem(items.get(0).get(0));
		} else {
			addNewItem(0, 0);
		}
	}
	
	/**
	 * True when the selection is a popup entry rather than a top-level tab.
	 */
	public boolean isMenuItem() {
		if(selectedXY.y != 0) { return true; }
		
		return false;
	}
	
	/**
	 * Clearing a menu removes rows from the last down to row 1 so the remaining indices stay
	 * valid; after each removal the layout is redone and the top item reselected. Turning a column
	 * into a menu adds one default entry at row 1 only when it has none, and that entry becomes
	 * selected.
	 */
	public void setMenu(boolean menu) {
		
		// Ignore this for menu items
		if(selectedXY.y != 0) { return; }
		
		// Is it currently a menu?
		if(!menu) {

			// Remove all but the first
			for(int i=items.get(selectedXY.x).size()-1; i>0; i--) {
				items.get(selectedXY.x).remove(i).dispose();
				refreshLayout();
				
				// Select the first item
				selectItem(items.get(selectedXY.x).get(0));
			}
		} else {
			
			// Add a sub item if there is none yet.
			if(items.get(selectedXY.x).size() == 1) {
				addNewItem(selectedXY.x, 1);
			}
		}
	}
	
	
	
	/**
	 * One tab or popup entry on screen, bound to its HitItem; it paints itself in the section's
	 * normal or focus colors and forwards clicks on its labels to its own MouseDown handling.
	 */
	class NavigationItem extends Composite {
		private HitItem configuration;
		private Label icon;
		private Label text;
		private boolean selected;
		/**
		 * Style the labels were last built for; refresh compares it with the configuration's
		 * current style and rebuilds the labels when they differ.
		 */
		private int currentTabStyle = HitConfiguration.TAB_STYLE_ICON_AND_TEXT;
		
		/**
		 * Turns a mouse-down on this composite, including those forwarded from its labels, into a
		 * selection of this item.
		 */
		private Listener selectionListener = new Listener() {
			
			public void handleEvent(Event event) {
				selectItem(NavigationItem.this);
			}
		};

		public NavigationItem(Composite parent, int style, HitItem config) {
			super(parent, style);
			
			if(config != null) {
				configuration = config;
			} else {
				configuration = new HitItem();
			}

			createContents();
			refreshConfiguration();
		}
	
		/**
		 * Only the labels that exist for the current tab style are filled; the image comes from
		 * the configuration's image pool, looked up by the item's image key.
		 */
		public void refreshConfiguration() {
			if(icon!= null) { 
				icon.setImage(NavLayoutSection.this.config.getImagePool().getImage(configuration.getImageKey()));
				icon.setToolTipText(configuration.getTooltip());
			}
			if(text != null) { 
				text.setText(configuration.getTitle());
				text.setToolTipText(configuration.getTooltip());
			}
		}
		
		public HitItem getConfiguration() {
			return configuration;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
			refresh(true);
		}
		
		/**
		 * setConfiguration passes false to repaint without firing itemSelected or itemDeselected.
		 */
		public void refresh(boolean notifyListeners) {
			
			if(currentTabStyle != NavLayoutSection.this.config.getTabStyle()) {
				createContents();
				refreshConfiguration();
				currentTabStyle = NavLayoutSection.this.config.getTabStyle();
			}
			
			if(selected) {
				setBackground(colorItemBackgroundFocus);
				if(text != null){text.setForeground(colorItemForegroundFocus);}
				if(notifyListeners) {
					listener.itemSelected(this);
				}
			} else {
				setBackground(colorItemBackground);
				if(text != null){text.setForeground(colorItemForeground);}
				if(notifyListeners) {
					listener.itemDeselected(this);
				}
			}
			
			if(text != null) { 
				text.setFont(font); 
			}
			
			layout();
		}
		
		/**
		 * Each disposal, including those made by removeItem and setMenu, is reported to the
		 * section listener after the widget itself is disposed.
		 */
		@Override
		public void dispose() {
			super.dispose();
			
			// Notify the section listener
			listener.itemDisposed(this);
		}
	
		/**
		 * Old labels are disposed and set to null so that refreshConfiguration and refresh skip
		 * any label the new style lacks. A tab style matching none of the three cases leaves the
		 * item without labels.
		 */
		protected void createContents() {

			// Destroy old contents
			if(icon != null) {
				icon.dispose();
				icon = null;
			}
			
			if(text != null) {
				text.dispose();
				text = null;
			}
			
			switch(config.getTabStyle()) {
				
				// Icon and text
				case HitConfiguration.TAB_STYLE_ICON_AND_TEXT: {
					GridLayout gl = new GridLayout(2, false);
					gl.marginWidth = 0;
					gl.marginHeight = 0;
					setLayout( gl );
					
					// Create the icon
					icon = new Label(this, SWT.CENTER | SWT.NO_BACKGROUND);
					GridData gd = new GridData(SWT.LEFT, 
											   SWT.FILL, 
											   false, 
											   true);
					icon.setLayoutData(gd);
					
					icon.addListener(SWT.MouseDown, new Listener() {
						public void handleEvent(Event event) {
							// The label's location is added so the coordinates become relative to
							// this composite before MouseDown is re-fired on it, where
							// selectionListener handles it.
							event.x = event.x + icon.getLocation().x;
							event.y = event.y + icon.getLocation().y;
							notifyListeners(SWT.MouseDown, event);
						}
					});
					
					// Create the text
					text = new Label(this, SWT.NO_BACKGROUND);
					text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
					text.setForeground(colorItemForeground);
					
					setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
					text.addListener(SWT.MouseDown, new Listener() {
						public void handleEvent(Event event) {
							event.x = event.x + text.getLocation().x;
							event.y = event.y + text.getLocation().y;
							notifyListeners(SWT.MouseDown, event);
						}
					});
					break;
				}
				
				// Icon only
				case HitConfiguration.TAB_STYLE_ICON_ONLY: {
					
					GridLayout gl = new GridLayout(1, false);
					gl.marginWidth = 0;
					gl.marginHeight = 0;
					setLayout( gl );
					
					icon = new Label(this, SWT.CENTER | SWT.NO_BACKGROUND);
					GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, true);
					icon.setLayoutData(gd);
					icon.addListener(SWT.MouseDown, new Listener() {
						public void handleEvent(Event event) {
							event.x = event.x + icon.getLocation().x;
							event.y = event.y + icon.getLocation().y;
							notifyListeners(SWT.MouseDown, event);
						}
					});
					break;
				}
				
				// Text only
				case HitConfiguration.TAB_STYLE_TEXT_ONLY: {
					GridLayout gl = new GridLayout(1, false);
					gl.marginWidth = 0;
					gl.marginHeight = 0;
					setLayout( gl );
					
					// Create the text
					text = new Label(this, SWT.NO_BACKGROUND);
					text.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
					text.setForeground(colorItemForeground);
					
					setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
					text.addListener(SWT.MouseDown, new Listener() {
						public void handleEvent(Event event) {
							event.x = event.x + text.getLocation().x;
							event.y = event.y + text.getLocation().y;
							notifyListeners(SWT.MouseDown, event);
						}
					});
					break;
				}
			}
			
			// Contents are rebuilt on every tab style change, so the listener is registered once.
			removeListener(SWT.MouseDown, selectionListener);
			addListener(SWT.MouseDown, selectionListener);
		}
	}
	


}
