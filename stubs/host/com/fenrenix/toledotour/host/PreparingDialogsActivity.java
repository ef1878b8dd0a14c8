/*
 * Stand-in for the platform's managed dialogs, where Robolectric's host differs: the platform
 * calls onPrepareDialog each time showDialog shows a dialog, Robolectric's ShadowActivity only
 * the first time. This shadow of Activity keeps Robolectric's own and prepares a dialog again
 * before it is shown again.
 */
package com.fenrenix.toledotour.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Activity.class)
public class PreparingDialogsActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        Dialog shownBefore = getDialogById(id);
        if (shownBefore != null) {
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, shownBefore),
                    ClassParameter.from(Bundle.class, args));
        }
        return super.showDialog(id, args);
    }
}
