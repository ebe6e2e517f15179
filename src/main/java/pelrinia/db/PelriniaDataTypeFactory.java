package pelrinia.db;

import org.mediaportI.attributes.model.AttributeSetType;
import org.mediaportI.attributes.model.AttributeSourceType;

/**
 * The MediaPort types under which Pelrinia's archived atlas headers are catalogued.
 */
public class PelriniaDataTypeFactory {

  /**
   * Return the attribute source type of Pelrinia's catalogue.
   *
   * @return the source type
   */
  public static AttributeSourceType getSourceType() {
    return new AttributeSourceType("Pelrinia");
  }

  /**
   * Return the attribute set type of an archived atlas header.
   *
   * @return the set type
   */
  public static AttributeSetType getSetType() {
    return new AttributeSetType("ArchiveHeader");
  }
}
