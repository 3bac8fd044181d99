/*
 * Holds app-wide badge state in one lazily created instance: a custom-badge flag, a to-do count,
 * and two string-keyed maps of display flags and badge numbers.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import java.util.HashMap;
import java.util.Map;

public class KitInfo {

    private static KitInfo instance;
    private boolean isCustomBadge = false;
    private int todoCount;
    private Map<String, Boolean> displayNumberMap;
    private Map<String, Integer> badgeNumbersMap;

    /**
     * Creates an empty HashMap on first use, or after a setter stored null. The returned map is
     * the stored one, so a caller's changes are kept in the shared state.
     */
    public Map<String, Integer> getBadgeNumbersMap() {
        if (badgeNumbersMap == null) {
            badgeNumbersMap = new HashMap<>();
        }
        return badgeNumbersMap;
    }

    public Map<String, Boolean> getDisplayNumberMap() {
        if (displayNumberMap == null) {
            displayNumberMap = new HashMap<>();
        }
        return displayNumberMap;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public boolean isCustomBadge() {
        return isCustomBadge;
    }

    public void setBadgeNumbersMap(Map<String, Integer> badgeNumbersMap) {
        this.badgeNumbersMap = badgeNumbersMap;
    }

    public void setCustomBadge(boolean customBadge) {
        isCustomBadge = customBadge;
    }

    public void setDisplayNumberMap(Map<String, Boolean> displayNumberMap) {
        this.displayNumberMap = displayNumberMap;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    private KitInfo() {

    }

    /**
     * The instance is created on the first call; every later call returns that same object.
     */
    public static KitInfo getInstance() {
        if (instance == null) {
            instance = new KitInfo();
        }
        return instance;
    }
}
