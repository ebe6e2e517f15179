/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.model;

/**
 * One attribute's value.
 */
public class Attribute {
  private String value;

  /**
   * @param value the value
   */
  public Attribute(String value) {
    this.value = value;
  }

  /**
   * @return the value as text
   */
  public String getStringValue() {
    return value;
  }
}
