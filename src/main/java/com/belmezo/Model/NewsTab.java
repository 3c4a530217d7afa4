/*
 * Describes one news tab: a stable id, a display title, an optional description, and flags for
 * whether the user may edit it and whether it is shown. It is Serializable, so lists of it can be
 * persisted as whole objects.
 */
package com.belmezo.Model;

import java.io.Serializable;

public class NewsTab implements Serializable {
    /**
     * Stays the same across languages while the title changes, as the tab lists in
     * LanguageSelectionAdapter show, so the id is the value to match on.
     */
    private String tabId;
    private String tabTitle;
    private String tabDesc;
    /**
     * The is-prefixed fields get accessors named isEditable/setEditable and isEnabled/setEnabled
     * rather than isIsEditable.
     */
    private boolean isEditable;
    private boolean isEnabled;

    public NewsTab() {
    }

    public NewsTab(String tabId, String tabTitle, String tabDesc, boolean isEditable, boolean isEnabled) {
        this.tabId = tabId;
        this.tabTitle = tabTitle;
        this.tabDesc = tabDesc;
        this.isEditable = isEditable;
        this.isEnabled = isEnabled;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTabDesc() {
        return tabDesc;
    }

    public void setTabDesc(String tabDesc) {
        this.tabDesc = tabDesc;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
