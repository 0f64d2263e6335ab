/*
 * Builds a snapshot of device and app details and schedules its upload. The snapshot holds the OS
 * release, app version, device id, SIM operator name, user id, an optional stored value, optional
 * SIM info and a timestamp. `handle` wraps the single map in a DataList and adds a generated
 * 15-character id. It then queues a Task2 that sends the result through DataSender when the
 * scheduler runs it. Collection therefore happens on the calling thread, and sending happens
 * later.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.DeviceIdProvider;
import com.seldanix.sdk.data.DataSender;
import com.seldanix.sdk.device.ConnectionInfo;
import com.seldanix.sdk.device.SimInfoProvider;
import com.seldanix.sdk.device.UserIdProvider;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.task.Task2;
import com.seldanix.sdk.task.TaskScheduler;
import com.seldanix.sdk.util.DataList;
import com.seldanix.sdk.util.DataMap;
import com.seldanix.sdk.util.IdGenerator;
import com.seldanix.sdk.util.MessageStoreHelper;

public final class DeviceInfoHandler implements MessageHandler {
    private Context context;

    /**
     * Public, so other callers can get the same snapshot without sending it. Optional sources that
     * are missing are left out of the map rather than stored as empty entries, except for the user
     * id, which falls back to a default.
     */
    public final DataMap collectDeviceInfo() {
        ConnectionInfo connectionInfo = new ConnectionInfo(this.context);
        DataMap dataMap = new DataMap();
        dataMap.put(Constants.decode(""), Build.VERSION.RELEASE);
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            dataMap.put(Constants.decode(""), packageInfo.versionName);
            dataMap.putInt(Constants.decode(""), packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed package lookup, the two version entries are omitted and collection goes
            // on.
            Logger.warn("");
        }
        dataMap.put(Constants.decode(""), "");
        dataMap.putInt(Constants.decode(""), 10071901);
        dataMap.put(Constants.decode(""), DeviceIdProvider.getDeviceId(this.context));
        dataMap.put(Constants.decode(""), ((TelephonyManager) this.context.getSystemService("")).getSimOperatorName());
        String storedValue = MessageStoreHelper.getStoredValue(this.context);
        // The stored value is added only when it is non-null and non-empty. The put reads it from
        // MessageStoreHelper a second time.
        if (storedValue != null && !storedValue.isEmpty()) {
            dataMap.put(Constants.decode(""), MessageStoreHelper.getStoredValue(this.context));
        }
        String userId = new UserIdProvider(this.context).getUserId();
        // A null user id is replaced by a decoded default value, so this key is always present in
        // the snapshot.
        if (userId != null) {
            dataMap.put(Constants.decode(""), userId);
        } else {
            dataMap.put(Constants.decode(""), Constants.decode(""));
        }
        String str = "";
        // Any exception from SimInfoProvider leaves `str` as the empty string, which makes the
        // check below skip the entry.
        try {
            str = SimInfoProvider.getSimInfo(this.context);
        } catch (Exception e2) {
        }
        if (!str.isEmpty()) {
            dataMap.put(Constants.decode(""), str);
        }
        // Milliseconds since the epoch, stored as a decimal string rather than a number.
        dataMap.put(Constants.decode(""), String.valueOf(System.currentTimeMillis()));
        return dataMap;
    }

    public DeviceInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        DataList dataList = new DataList();
        dataList.add(collectDeviceInfo());
        DataMap dataMap2 = new DataMap();
        dataMap2.put(Constants.decode(""), dataList);
        dataMap2.put(Constants.decode(Constants.decode("")), IdGenerator.generate(15));
        // The anonymous task captures `dataMap2` and sends it with the Context that the scheduler
        // passes to `run`, not with the handler's own field.
        TaskScheduler.getInstance(this.context).schedule(new Task2() {
            @Override
            public final void run(Context context) {
                new DataSender(context).send(dataMap2);
            }
        });
    }
}
