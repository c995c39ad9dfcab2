/*
 * Bound Android service that owns at most one FloatBallView and forwards show, hide, page and
 * image calls to it. Clients bind, take the service from LocalBinder, then call init with an
 * Activity; before init and after destroy, the forwarding methods do nothing and isDisappear
 * reports true. destroy releases the view and clears the field, so a later init builds a fresh
 * one, and onDestroy runs it automatically when the service ends.
 */
package com.fensatia.center.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fensatia.center.views.other.FloatBallView;

public class FloatBallService extends Service {

    private FloatBallView floatBallView = null;
    private boolean isRedBagMode;

    /**
     * Hands same-process clients a direct reference to this service, so their calls go straight to
     * its methods without IPC.
     */
    public class LocalBinder extends Binder {

        public FloatBallService getService() {

            return FloatBallService.this;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        return new LocalBinder();
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        this.destroy();
    }

    /**
     * Repeated calls keep the first view; the activity and tmpOrPrd flag passed to later calls are
     * ignored until destroy runs.
     */
    public void init(final Activity activity, final boolean tmpOrPrd) {

        if (this.floatBallView == null) {

            this.floatBallView = new FloatBallView(activity, tmpOrPrd);
        }
    }

    public void destroy() {

        if (this.floatBallView != null) {

            this.floatBallView.destroy();
            this.floatBallView = null;
        }
    }

    public void disappear() {

        if (this.floatBallView != null) {

            this.floatBallView.disappear();
        }
    }

    public boolean isDisappear() {

        if (this.floatBallView != null) {

            return this.floatBallView.isDisappear();
        }

        return true;
    }

    public void displaySmall() {

        if (this.floatBallView != null) {

            this.floatBallView.displaySmall();
        }
    }

    public void displayFull(Activity activity) {

        if (this.floatBallView != null) {

            this.floatBallView.displayFull(activity);
        }
    }

    public void showRedBagPage(Activity activity) {
        if (this.floatBallView != null) {
            this.floatBallView.showRedBagPage(activity);
        }
    }

    public void setRedBagImage(Activity activity, boolean isRedBag) {
        // The mode is recorded even when no view exists yet.
        isRedBagMode = isRedBag;
        if (this.floatBallView != null) {
            if (isRedBag) {
                this.floatBallView.resToBitmap_redBag(activity);
            } else {
                this.floatBallView.resToBitmap(activity);
            }
        }
    }

    public void hidePopupWindow() {

    }

}
