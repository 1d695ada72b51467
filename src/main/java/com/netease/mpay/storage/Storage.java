/*
 * Keeps one game's login tokens, device record, settings, users and uploaded roles in a private
 * SharedPreferences file named after the game id. Each inner store is made on demand and reads and
 * writes that file directly, so stores made at different times see the same data. Tokens and users
 * are held as Java-serialized objects in Base64 text through encode and decode. Tokens saved
 * without persisting live in a static map shared by every Storage in the process, keyed by game id
 * and user id, and the map is checked before the file.
 */
package com.netease.mpay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.storage.model.DeviceRecord;
import com.netease.mpay.storage.model.UserRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * What the SDK keeps for one game, in that game's SharedPreferences file.
 */
public class Storage {

    /** Tokens saved without persisting, for the rest of the process, by game and key. */
    private static final Map<String, LoginToken> MEMORY = new HashMap<String, LoginToken>();

    /**
     * Prefixes keys in the shared memory map so two games' tokens for the same user id stay apart.
     */
    private final String gameId;
    private final SharedPreferences prefs;

    public Storage(Context context, String gameId) {
        this.gameId = gameId;
        this.prefs = context.getSharedPreferences("netease_mpay_" + gameId, Context.MODE_PRIVATE);
    }

    /**
     * Each accessor returns a new view with no state of its own; every view reads and writes
     * prefs.
     */
    public TokenStore tokenStore() {
        return new TokenStore();
    }

    public DeviceStore devices() {
        return new DeviceStore();
    }

    public SettingsStore settingsStore() {
        return new SettingsStore();
    }

    public UserStore users() {
        return new UserStore();
    }

    public RoleStore roleStore() {
        return new RoleStore();
    }

    static String encode(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 text on one line, with no line breaks in the stored value.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A value whose object graph holds something not serializable fails here with
            // NotSerializableException, rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    static Object decode(String value) {
        // An absent preference comes in as null and reads as null.
        if (value == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable data, such as a stored class that no longer matches its serialVersionUID,
            // reads as null, the same as a missing entry.
            return null;
        }
    }

    /**
     * Login tokens by user id. The last one saved is the current login.
     */
    public class TokenStore {

        public void save(LoginToken token, String gameKey, boolean persist) {
            // Memory keys take the form gameId:userId.
            String key = gameId + ":" + token.userId;
            // current_token names this user whether or not the token is persisted.
            SharedPreferences.Editor editor = prefs.edit().putString("current_token", token.userId);
            // find takes the same lock, so it never sees the map mid-update.
            synchronized (MEMORY) {
                if (persist) {
                    // Persisting drops any memory copy so that find reads the file copy.
                    MEMORY.remove(key);
                    editor.putString("token:" + token.userId, encode(token));
                } else {
                    // A memory-only save removes any file copy so the token does not outlive the
                    // process.
                    MEMORY.put(key, token);
                    editor.remove("token:" + token.userId);
                }
            }
            // apply updates the in-memory preferences at once and writes the file later, so
            // current() sees this save straight away.
            editor.apply();
        }

        public LoginToken find(String key) {
            synchronized (MEMORY) {
                LoginToken token = MEMORY.get(gameId + ":" + key);
                // A memory copy wins over the file; with neither, decode gets null and returns
                // null.
                return token != null ? token : (LoginToken) decode(prefs.getString("token:" + key, null));
            }
        }

        /** The login saved last, or null. */
        public LoginToken current() {
            // After a restart a memory-only token is gone while current_token still names its
            // user, so current() then returns null.
            String key = prefs.getString("current_token", null);
            return key == null ? null : find(key);
        }
    }

    /** This device's record, made on first use. */
    public class DeviceStore {

        public synchronized DeviceRecord get() {
            String id = prefs.getString("device_id", null);
            // No stored device id means first use, so a new record is made and written.
            if (id == null) {
                DeviceRecord device = DeviceRecord.create();
                prefs.edit().putString("device_id", device.deviceId).putString("device_key", device.deviceKey)
                        .putString("device_info", device.deviceInfo).apply();
                return device;
            }
            // Key and info are read separately and are null if their entries are missing.
            return new DeviceRecord(id, prefs.getString("device_key", null), prefs.getString("device_info", null));
        }
    }

    public static class Settings {
        public boolean uploadRoleEnabled;
    }

    /** The game's settings; role upload is on unless turned off. */
    public class SettingsStore {

        public Settings load() {
            Settings settings = new Settings();
            // Reads true when the setting was never written.
            settings.uploadRoleEnabled = prefs.getBoolean("upload_role_enabled", true);
            return settings;
        }
    }

    /** The users who logged in here, by uid and by mobile, and the latest of each user type. */
    public class UserStore {

        public void save(UserRecord user, String userType, boolean latest) {
            // The record is stored under user:<uid>, replacing any earlier one.
            SharedPreferences.Editor editor = prefs.edit().putString("user:" + user.uid, encode(user));
            // The mobile index is written only for users with a mobile and maps it to the uid.
            if (user.mobile != null) {
                editor.putString("mobile:" + user.mobile, user.uid);
            }
            if (latest) {
                // Each user type keeps one latest uid, overwritten by the next save with latest
                // set.
                editor.putString("latest:" + userType, user.uid);
            }
            editor.apply();
        }

        /** The user with that uid, or else the one with that mobile. */
        public UserRecord find(String key) {
            UserRecord user = (UserRecord) decode(prefs.getString("user:" + key, null));
            // A key that is a mobile misses user:<mobile>, so mobile:<mobile> gives the uid and
            // user:<uid> gives the record.
            return user != null ? user : (UserRecord) decode(prefs.getString("user:" + prefs.getString("mobile:" + key, null), null));
        }

        public UserRecord findLatest(String userType) {
            String uid = prefs.getString("latest:" + userType, null);
            // Goes through find, so a latest uid whose record is gone or unreadable yields null.
            return uid == null ? null : find(uid);
        }
    }

    /** The roles uploaded for each user, by their whole info. */
    public class RoleStore {

        public boolean isUploaded(String userId, Map roleInfo) {
            return prefs.getStringSet("uploaded_roles", new HashSet<String>()).contains(key(userId, roleInfo));
        }

        public void markUploaded(String userId, Map roleInfo) {
            // The set from getStringSet is copied before adding, since SharedPreferences does not
            // allow that returned set to be modified.
            Set<String> roles = new HashSet<String>(prefs.getStringSet("uploaded_roles", new HashSet<String>()));
            roles.add(key(userId, roleInfo));
            prefs.edit().putStringSet("uploaded_roles", roles).apply();
        }

        private String key(String userId, Map roleInfo) {
            // TreeMap sorts entries by key so equal info gives equal text in any map order: user 7
            // with {b=2, a=1} becomes 7|{a=1, b=2}.
            return userId + "|" + new TreeMap(roleInfo);
        }
    }
}
