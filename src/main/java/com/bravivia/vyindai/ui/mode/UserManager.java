package com.bravivia.vyindai.ui.mode;

/**
 * The signed-in user's stored data.
 */
public interface UserManager {

    /**
     * Removes the stored user's login data.
     */
    void clearUserInfo();
}
