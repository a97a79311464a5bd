/*
 * Callback told, without details, that a configuration parameter changed.
 */
package de.pelravan.hit.config.utils;

public interface ConfigParameterListener {

  public void configParameterChanged();
  
}
