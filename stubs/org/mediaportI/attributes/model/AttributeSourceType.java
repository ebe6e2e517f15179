/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.model;

/**
 * The source type under which objects are catalogued.
 */
public class AttributeSourceType {
  private String name;

  /**
   * @param name the type's name
   */
  public AttributeSourceType(String name) {
    this.name = name;
  }

  /**
   * @return the type's name
   */
  public String getName() {
    return name;
  }
}
