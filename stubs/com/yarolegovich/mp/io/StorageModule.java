// Stand-in for MaterialPreference: where preferences read and save their values, by key.
package com.yarolegovich.mp.io;

public interface StorageModule {

    void saveInt(String key, int value);

    void saveString(String key, String value);

    void saveBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
