/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.model;

/**
 * The type of an attribute set.
 */
public class AttributeSetType {
  private String name;

  /**
   * @param name the type's name
   */
  public AttributeSetType(String name) {
    this.name = name;
  }

  /**
   * @return the type's name
   */
  public String getName() {
    return name;
  }
}
