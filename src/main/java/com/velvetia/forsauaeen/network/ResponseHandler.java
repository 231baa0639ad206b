/*
 * Receives HttpRequestTask messages on the looper it was built with and routes them by tag to the
 * screen that made the request. The activity or fragment constructor picks the target.
 * handleMessage maps what 0 to a status update, 1 to handleError and 2 to handleResult, which
 * casts the target to the class that the tag implies.
 */
package com.velvetia.forsauaeen.network;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.CatalogActivity;
import com.velvetia.forsauaeen.CompOffersActivity;
import com.velvetia.forsauaeen.CompaniesFragment;
import com.velvetia.forsauaeen.MainFragment;
import com.velvetia.forsauaeen.SplashActivity;

public class ResponseHandler extends Handler {
    private String tag = "";
    private Activity activity;

    public ResponseHandler(Activity act, String tag, Looper looper) {
        super(looper);
        this.activity = act;
        this.tag = tag;
    }

    private Fragment fragment;

    /**
     * msg.obj holds the Exception sent with what 1; only "Settings" shows the error text.
     */
    public void handleError(Message msg) {
        Exception ex = (Exception) msg.obj;
        if (tag.equals("Settings")) {
            ((SplashActivity) activity).setStatus(activity.getResources().getString(R.string.con_error));
        } else if (tag.equals("MainTab")) {

        }
        ex.printStackTrace();
    }

    public void handleResult(Message msg) {
        if (tag.equals("Settings")) {
            // A new AppConfig is enough here because applySettings writes only static fields.
            AppConfig config = new AppConfig();
            config.applySettings((String) msg.obj, (SplashActivity) activity);
        } else if (tag.equals("MainTab")) {
            ((MainFragment) fragment).loadOffers((String) msg.obj);
        } else if (tag.equals("companies")) {
            ((CompaniesFragment) fragment).loadCompanies((String) msg.obj);
        } else if (tag.equals("comp_offers")) {
            ((CompOffersActivity) activity).showOffers((String) msg.obj);
        } else if (tag != null && tag.startsWith("share")) {
            ((CatalogActivity) activity).onBitmapLoaded((Bitmap) msg.obj, tag);
        } else if (tag.equals("Cities")) {
            // "Cities" replies fill the shared cities and contacts lists.
            AppConfig config = new AppConfig();
            config.parseData((String) msg.obj);
        }

    }

    /**
     * activity stays null here, so tags that use activity need the activity constructor.
     */
    public ResponseHandler(Fragment fragment, String tag, Looper looper) {
        super(looper);
        this.fragment = fragment;
        this.tag = tag;
    }

    /**
     * Leaves tag empty and no target, so results match no branch and errors are only printed.
     */
    public ResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes match HttpRequestTask: 0 started, 1 failed, 2 loaded; other codes are ignored.
        switch (msg.what) {
            case 0:
                if (tag.equals("Settings")) {
                    ((SplashActivity) activity).setStatus(activity.getResources().getString(R.string.con_connecting));
                }
                break;
            case 1://loading error
                handleError(msg);
                break;
            case 2://loaded
                handleResult(msg);
                break;
        }
    }

}
