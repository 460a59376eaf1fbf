// Stand-in for appcompat-v7's android.support.v7.app.AlertDialog (only an AAR with resources, not
// usable here): the framework AlertDialog under the support name, made by Builder(Context).create().
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public AlertDialog create() {
            return new AlertDialog(mContext);
        }
    }
}
