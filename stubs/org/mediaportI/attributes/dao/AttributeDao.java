/*
 * Stand-in for MediaPort's attribute library, which can't be had: see README. The catalogue is a
 * folder on this machine (system property mediaport.attributes, by default "mediaport" under
 * java.io.tmpdir) holding one file <source type>/<set type>/<object id>.properties per object.
 */
package org.mediaportI.attributes.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import org.mediaportI.attributes.dao.exceptions.DaoLoadException;
import org.mediaportI.attributes.model.AttributeObject;
import org.mediaportI.attributes.model.AttributeSet;
import org.mediaportI.attributes.model.AttributeSetType;
import org.mediaportI.attributes.model.AttributeSourceType;

/**
 * Reads attribute objects from MediaPort's catalogue.
 */
public class AttributeDao {
  /** the catalogue folder */
  protected File root = new File(System.getProperty("mediaport.attributes",
      new File(System.getProperty("java.io.tmpdir"), "mediaport").getPath()));

  /**
   * Return the objects catalogued under a source type and set type; none when the catalogue
   * holds no such folder.
   *
   * @param source the source type
   * @param set the set type
   * @return a Vector of AttributeObject
   * @throws DaoLoadException when an object can't be read
   */
  public Vector loadAttributes(AttributeSourceType source, AttributeSetType set) throws DaoLoadException {
    Vector objects = new Vector();
    String suffix = ".properties";
    File[] files = new File(new File(root, source.getName()), set.getName()).listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      String name = files[i].getName();
      if (!name.endsWith(suffix)) {
        continue;
      }
      Properties attributes = new Properties();
      try (InputStream in = new FileInputStream(files[i])) {
        attributes.load(in);
        long id = Long.parseLong(name.substring(0, name.length() - suffix.length()));
        objects.addElement(new AttributeObject(id, new AttributeSet(attributes)));
      } catch (IOException | NumberFormatException e) {
        throw new DaoLoadException("Cannot load " + files[i] + ": " + e.getMessage());
      }
    }
    return objects;
  }
}
