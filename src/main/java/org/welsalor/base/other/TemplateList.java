/*
 * Paired show and hide calls for a list's add, edit, finish and general menus.
 */
package org.welsalor.base.other;

public interface TemplateList {
    void hideAddMenu();
    void showAddMenu();
    void showEditMenu();
    void hideEditMenu();
    void showMenu();
    void hideMenu();
    void showFinishMenu();
    void hideFinishMenu();
}
