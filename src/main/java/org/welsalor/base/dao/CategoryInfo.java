/*
 * Plain holder for a category's id and name, filled by BaseCategoryDao.
 */
package org.welsalor.base.dao;

public class CategoryInfo {
    public long id;
    public String name;
}
