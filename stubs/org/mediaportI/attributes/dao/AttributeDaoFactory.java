/* Stand-in for MediaPort's attribute library, which can't be had: see README. */
package org.mediaportI.attributes.dao;

import org.mediaportI.attributes.dao.exceptions.DaoSystemException;

/**
 * Gives the DAO of MediaPort's attribute catalogue.
 */
public class AttributeDaoFactory {

  /**
   * Return the catalogue's DAO.
   *
   * @return the DAO
   * @throws DaoSystemException when the catalogue can't be used
   */
  public static AttributeDao getDao() throws DaoSystemException {
    return new AttributeDao();
  }
}
