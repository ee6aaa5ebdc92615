/*
 * Runs Android runtime permission requests and reports the outcome through a listener. A caller
 * builds a request with Builder.goWithPermission and calls start, which either reports success at
 * once or asks the system for the permissions still missing; the activity must then pass its
 * result to onRequestPermissionsResult. A denial shows a dialog naming the affected permission
 * groups, whose OK button asks again and whose Cancel button reports denial and finishes the
 * activity. Activity, permission list, listener and denied list live in static fields, so only the
 * most recently started request is tracked.
 */
package com.garbetix.socialhub.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.garbetix.socialhub.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class PermissionHelper {

    // request code
    private static final int REQUEST_CODE = 1337;

    // listener
    private static PermissionListener last_listener;

    @StringRes
    private static int last_message_fail;

    /**
     * onPermissionGranted may come straight from start or later from onRequestPermissionsResult;
     * onPermissionDenied comes only from the dialog's Cancel button.
     */
    public interface PermissionListener {
        void onPermissionDenied();

        void onPermissionGranted();


    }

    /**
     * Starting a request overwrites the static listener, so a second start before the first result
     * arrives sends that result to the new listener. Below Android M success is reported at once;
     * on M and newer only still-denied permissions are requested, and if none remain success is
     * reported without asking.
     */
    private PermissionHelper(Builder builder) {
        last_listener = builder.listener;
        last_message_fail = builder.message_fail;

        // on marshmallow and newer, request the denied permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.topermission = checkDeniedPermission(builder.permission, builder.activity);
            if (builder.topermission.length > 0) {
                // on marshmallow and newer, request for permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    builder.activity.requestPermissions(builder.topermission, REQUEST_CODE);
            } else {
                if (last_listener != null)
                    last_listener.onPermissionGranted();
            }
        } else {
            if (last_listener != null)
                last_listener.onPermissionGranted();
        }
    }

    private static String[] checkDeniedPermission(String[] permission, Activity activity) {

        List<String> toPermissionList = new ArrayList<>();
        for (String perm : permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int res = activity.checkSelfPermission(perm);
                if (res != PackageManager.PERMISSION_GRANTED) { // If Permission is not granted
                    toPermissionList.add(perm);
                }
            }
        }
        return toPermissionList.toArray(new String[toPermissionList.size()]);
    }

    /**
     * The activity must forward its result here. onPermissionGranted fires once, when every
     * requested permission was granted. Any denial opens the dialog.
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                List<Integer> deniedResult = new ArrayList<>();
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) { // failed
                        deniedResult.add(res);
                    }
                }

                if (deniedResult.size() > 0) { // has failed grant permission
                    showFailLastMessage(activity);
                } else if (grantResults.length > 0 && last_listener != null) {
                    // Reached only when every entry is granted; an empty grantResults calls
                    // neither callback.
                    last_listener.onPermissionGranted();
                }
            }
        }
    }

    /**
     * The denied list is recomputed from the static Builder activity and permissions rather than
     * from grantResults, and stored back in Builder.topermission so the OK button asks again for
     * exactly those permissions.
     */
    private static void showFailLastMessage(@NonNull final Activity activity) {

        Builder.topermission = checkDeniedPermission(Builder.permission, Builder.activity);
        String toFailedMessage = checkFailedMessage(Builder.topermission);

        // show fail message
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(R.string.AndroidPermission_storageLimited_title3);
        builder.setMessage(toFailedMessage);
        // Re-requesting sends the answer back through onRequestPermissionsResult, so each further
        // denial shows this dialog again.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // on marshmallow and newer, request for permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    activity.requestPermissions(Builder.topermission, REQUEST_CODE);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                // With no listener, Cancel only closes the dialog and the activity stays open;
                // otherwise denial is reported before the activity finishes.
                if (last_listener != null) {
                    last_listener.onPermissionDenied();
                    activity.finish();
                }
            }
        });
        builder.show();

    }

    /**
     * Builds text such as "Camera,Microphone" followed by a space and the plural areFailed string
     * when CAMERA and RECORD_AUDIO are denied; labels follow the order of the denied permissions,
     * not the map order.
     */
    private static String checkFailedMessage(String[] topermission) {

        String msg = "";
        LinkedHashMap<String, List<String>> permissionMap = new LinkedHashMap<>();
        permissionMap.put(AppConst.CALENDAR_KEY, Arrays.asList(AppConst.CALENDAR));
        permissionMap.put(AppConst.CAMERA_KEY, Arrays.asList(AppConst.CAMERA));
        permissionMap.put(AppConst.CONTACTS_KEY, Arrays.asList(AppConst.CONTACTS));
        permissionMap.put(AppConst.LOCATION_KEY, Arrays.asList(AppConst.LOCATION));
        permissionMap.put(AppConst.MICROPHONE_KEY, Arrays.asList(AppConst.MICROPHONE));
        permissionMap.put(AppConst.PHONE_KEY, Arrays.asList(AppConst.PHONE));
        permissionMap.put(AppConst.SENSORS_KEY, Arrays.asList(AppConst.SENSORS));
        permissionMap.put(AppConst.SMS_KEY, Arrays.asList(AppConst.SMS));
        permissionMap.put(AppConst.STORAGE_KEY, Arrays.asList(AppConst.STORAGE));

        List<String> toFailedMessage = new ArrayList<>();
        for (String perm : topermission) {
            // Each group whose array contains the permission adds its label, so two denied
            // permissions from one group, such as READ_CONTACTS and WRITE_CONTACTS, give
            // "Contacts,Contacts".
            for (int i = 0; i < permissionMap.size(); i++) {
                // values() and keySet() of a LinkedHashMap both follow insertion order, so index i
                // picks a group and its label together.
                List toCheckList = permissionMap.values().toArray(new List[permissionMap.values().size()])[i];
                for (int j = 0; j < toCheckList.size(); j++)
                    if (perm.equals(toCheckList.get(j)))
                        toFailedMessage.add((String) permissionMap.keySet().toArray()[i]);
            }
        }

        if (toFailedMessage.size() > 0) {
            msg = TextUtils.join(",", toFailedMessage);
        }
        // Exactly one label takes the singular isFailed string; zero labels fall to the plural
        // branch, leaving just a space and areFailed.
        if (toFailedMessage.size() == 1) {
            msg = msg + " " + Builder.activity.getString(R.string.isFailed);
        } else
            msg = msg + " " + Builder.activity.getString(R.string.areFailed);

        return msg;
    }

    public static class Builder {
        /**
         * activity, permission and topermission are static and shared by every Builder and by
         * PermissionHelper's static methods, while listener and message_fail belong to one
         * Builder.
         */
        private static Activity activity;
        private static String[] permission;
        @StringRes
        private int message_fail;
        private PermissionListener listener;

        private static String[] topermission;

        private Builder() {
        }

        /**
         * Only records the request; nothing is checked or asked until start is called on the
         * returned Builder.
         */
        public static Builder goWithPermission(@NonNull Activity activity, @NonNull String[] permission, @Nullable PermissionListener listener) {
            Builder builder = new Builder();
            Builder.activity = activity;
            Builder.permission = permission;
            builder.listener = listener;
            return builder;
        }

        public PermissionHelper start() {
            return new PermissionHelper(this);
        }

    }
}
