// Stand-in for AndPermission's com.yanzhenjie.permission.AndPermission (not served by any registry
// here): with(ctx).permission(...).onGranted(a).onDenied(a).start() checks the permissions granted to
// the app (it does not ask for them) and calls onGranted when all are granted, else onDenied with
// the missing ones.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static final class Request {
        private final Context mContext;
        private String[] mPermissions = new String[0];
        private Action mGranted;
        private Action mDenied;

        Request(Context context) {
            mContext = context;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Request onGranted(Action granted) {
            mGranted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                if (mGranted != null) mGranted.onAction(Arrays.asList(mPermissions));
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}
