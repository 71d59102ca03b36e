package com.bravivia.vyindai.ui.mode;

import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.bravivia.vyindai.utils.PreferencesUtils;

/**
 * UserManager over PreferencesUtils' store.
 */
public class UserManagerImpl implements UserManager {

    private static final UserManagerImpl instance = new UserManagerImpl();

    public static UserManagerImpl getInstance() {
        return instance;
    }

    private UserManagerImpl() {
    }

    /**
     * Removes the token and the user's key, name and icon from PreferencesUtils' store.
     */
    @Override
    public void clearUserInfo() {
        String[] keys = {PreferencesUtils.tokenKey, PreferencesUtils.accessKey,
                PreferencesUtils.nameKey, PreferencesUtils.userIconUrlKey};
        for (String key : keys) {
            PreferencesUtils.putString(VYApplication.getInstance(), key, "");
        }
    }
}
