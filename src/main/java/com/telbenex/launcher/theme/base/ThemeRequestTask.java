/*
 * Asks the bound service for a theme off the UI thread; results come back through the given
 * callback, and a RemoteException sends message 1, the failure case, to the owner's handler.
 */
package com.telbenex.launcher.theme.base;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.telbenex.launcher.theme.remote.ThemeRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeRequestTask extends AsyncTask<Void, Void, Void>{
    
    final ThemeBaseActivity owner;
    final String packageName;
    final ThemeRequestCallback callback;
    
    ThemeRequestTask(ThemeBaseActivity _owner, String _pkgName, ThemeRequestCallback _callback){
        owner = _owner;
        packageName = _pkgName;
        callback = _callback;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        // From launcher version 10800 on, the package name is sent wrapped as JSON, for example
        // {"PACKAGE_NAME":"com.x"}; older versions get the bare name.
        boolean version108Up = owner.isLauncherVersionAtLeast(10800);
        String extPkgName = packageName;
        if (version108Up) {
            JSONObject json = new JSONObject();
            try {
                json.put("PACKAGE_NAME", packageName);
            } catch (JSONException e) {
            }
            extPkgName = json.toString();
        }

        try {
            owner.boundService.requestTheme(extPkgName, callback);
        } catch (RemoteException e) {
            owner.handler.sendEmptyMessage(1);
        }
        return null;
    }
    
}
