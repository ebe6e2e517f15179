/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.model;

import java.util.Properties;

/**
 * A set of named attributes.
 */
public class AttributeSet {
  private Properties attributes;

  /**
   * @param attributes the attributes' values by name
   */
  public AttributeSet(Properties attributes) {
    this.attributes = attributes;
  }

  /**
   * @param name the attribute's name
   * @return the named attribute, or null when the set has none
   */
  public Attribute getAttribute(String name) {
    String value = attributes.getProperty(name);
    return value == null ? null : new Attribute(value);
  }
}
