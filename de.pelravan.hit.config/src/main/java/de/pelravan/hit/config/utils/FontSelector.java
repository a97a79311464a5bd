/*
 * Composite that pairs a sample label, whose font is the selector's value, with a button that
 * opens the platform font dialog. A chosen font is applied to the label and announced to every
 * registered IPropertyChangeListener as a "font" property change carrying the old and new
 * FontData; cancelling the dialog changes nothing. getFont and setFont are redirected to the
 * sample label, so the composite's own font is not the value.
 */
package de.pelravan.hit.config.utils;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;

public class FontSelector extends Composite {
  private Label fontExample;
  private Button fButton;
  private ListenerList listenerList = new ListenerList();

  public FontSelector(Composite parent, int style) {
    // The caller's style goes to the button, not to this composite.
    super(parent, SWT.NONE);

    this.setLayout(new FillLayout());

    fontExample = new Label(this, SWT.CENTER);
    fontExample.setText("aAbBcC");

    fButton = new Button(this, SWT.PUSH | style);
    fButton.setText("Choose Font");

    fButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The old value is read before the dialog opens so the event can carry it; only its first
        // FontData is reported.
        FontData[] oldFontData = getFont().getFontData();
        FontDialog fd = new FontDialog(getShell());
        fd.setFontList(oldFontData);
        FontData fontData = fd.open();
        // open returns null when the dialog is cancelled.
        if (fontData != null) {
          setFont(new Font(getDisplay(), fontData));
          PropertyChangeEvent event = new PropertyChangeEvent(FontSelector.this, "font", oldFontData[0], fontData);
          for (Object li : listenerList.getListeners()) {
            ((IPropertyChangeListener) li).propertyChange(event);
          }
        }
      }
    });
  }

  public void addListener(IPropertyChangeListener listener) {
    listenerList.add(listener);
  }

  public void removeListener(IPropertyChangeListener listener) {
    listenerList.remove(listener);
  }

  public Button getButton() {
    return fButton;
  }

  public void setFont(Font font) {
    fontExample.setFont(font);
  }
  
  public void setFontData(FontData data) {
    fontExample.setFont(new Font(getDisplay(), data));
  }

  public Font getFont() {
    return fontExample.getFont();
  }
  
  public FontData getFontData() {
    return fontExample.getFont().getFontData()[0];
  }
}
