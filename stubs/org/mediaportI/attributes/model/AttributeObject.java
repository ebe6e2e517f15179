/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A catalogued object and its attribute sets.
 */
public class AttributeObject {
  private long objectId;
  private Vector sets = new Vector();

  /**
   * @param objectId the object's ID
   * @param set the object's one attribute set
   */
  public AttributeObject(long objectId, AttributeSet set) {
    this.objectId = objectId;
    sets.addElement(set);
  }

  /**
   * @return the object's ID
   */
  public long getObjectId() {
    return objectId;
  }

  /**
   * @return the object's attribute sets
   */
  public Enumeration getAttributeSets() {
    return sets.elements();
  }
}
