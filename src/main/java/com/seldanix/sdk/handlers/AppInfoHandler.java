/*
 * Gathers this app's own broadcast receivers that answer the c2dm RECEIVE intent, along with the
 * app's version name and code, into a DataMap. Each time a message arrives, `handle` saves that
 * map in the SessionStore under a decoded key. `handle` builds the map through `collectAppInfo`
 * and never reads the message itself.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.data.SessionStore;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.util.DataList;
import com.seldanix.sdk.util.DataMap;

import java.util.AbstractCollection;
import java.util.List;

public final class AppInfoHandler implements MessageHandler {
    private Context context;

    private DataMap collectAppInfo() {
        // Flags 0 means no extra resolve filtering. The loop below then keeps only receivers whose
        // package is this app's package, so receivers of other apps that answer the same intent
        // are left out.
        List<ResolveInfo> receivers = this.context.getPackageManager().queryBroadcastReceivers(new Intent("com.google.android.c2dm.intent.RECEIVE"), 0);
        AbstractCollection<Object> dataList = new DataList();
        for (ResolveInfo resolveInfo : receivers) {
            ActivityInfo info = resolveInfo.activityInfo;
            // Entries with a null `activityInfo` are skipped instead of failing on the package
            // name check.
            if (info != null && info.packageName.equals(this.context.getPackageName())) {
                dataList.add(info.name);
            }
        }
        DataMap dataMap = new DataMap();
        dataMap.put(Constants.decode(""), dataList);
        // If the package lookup fails, only a warning is logged. The map still holds the receiver
        // list but has no version entries.
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            dataMap.put(Constants.decode(""), packageInfo.versionName);
            dataMap.putInt(Constants.decode(""), packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("retrieving app version failed.");
        }
        return dataMap;
    }

    public AppInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        SessionStore instance = SessionStore.getInstance(this.context);
        instance.saveData(Constants.decode(""), collectAppInfo());
    }
}
