/*
 * Collects shared constants: the SQLite database name, version, table and column names that
 * SQLiteAdapter builds its schema from, and Android permission groups with short labels that
 * PermissionHelper turns into its denial message.
 */
package com.garbetix.socialhub.Utils;

public class AppConst {

     /**
      * Passed to SQLiteOpenHelper; raising it makes SQLiteAdapter's onUpgrade drop and recreate
      * the lock table, discarding every stored row.
      */
     static final int MYDATABASE_VERSION = 1;
    public static final String LOCK_TABLE = "LOCK_TABLE";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_IMAGE = "KEY_IMAGE";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_WEBSITE = "KEY_WEBSITE";

    // permission keys

    static final String CALENDAR_KEY = "Calendar";
    /**
     * Each label is paired with the array of the same name in PermissionHelper.checkFailedMessage
     * and is shown to the user as written.
     */
    static final String CAMERA_KEY = "Camera";
    static final String CONTACTS_KEY = "Contacts";
    static final String LOCATION_KEY = "Location";
    static final String MICROPHONE_KEY = "Microphone";
    static final String PHONE_KEY = "Phone";
    static final String SENSORS_KEY = "Sensors";
    static final String SMS_KEY = "SMS";
    static final String STORAGE_KEY = "Storage";
     static final String MYDATABASE_NAME = "LOCK_DB";

    // permissions

    static String[] CALENDAR = new String[]{"android.permission.READ_CALENDAR","android.permission.WRITE_CALENDAR"};
    /**
     * A denied permission is matched to its group by exact string equality, so a permission
     * missing from every array adds no label to the message.
     */
    static String[] CAMERA = new String[]{"android.permission.CAMERA"};
    static String[] CONTACTS = new String[]{"android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS","android.permission.GET_ACCOUNTS"};
    static String[] LOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};
    static String[] MICROPHONE = new String[]{"android.permission.RECORD_AUDIO"};
    static String[] PHONE = new String[]{"android.permission.READ_PHONE_STATE","android.permission.CALL_PHONE","android.permission.READ_CALL_LOG","android.permission.WRITE_CALL_LOG","android.voicemail.permission.ADD_VOICEMAIL","android.permission.USE_SIP","android.permission.PROCESS_OUTGOING_CALLS"};
    static String[] SENSORS = new String[]{"android.permission.BODY_SENSORS"};
    static String[] SMS = new String[]{"android.permission.SEND_SMS","android.permission.RECEIVE_SMS","android.permission.READ_SMS","android.permission.RECEIVE_WAP_PUSH","android.permission.RECEIVE_MMS","android.permission.READ_CELL_BROADCASTS"};
    static String[] STORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

}
