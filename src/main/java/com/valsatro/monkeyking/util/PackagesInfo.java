/*
 * Takes one snapshot of installed applications at construction, including those requested through
 * GET_UNINSTALLED_PACKAGES, and looks entries up by package name. The list is never reloaded, so
 * apps installed later are not found; a null name returns null.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {
	private List<ApplicationInfo> appList;
	
	public PackagesInfo(Context ctx)
	{
		appList = ctx.getApplicationContext().getPackageManager().getInstalledApplications(
				PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	
	public ApplicationInfo getInfo(String pkgName)
	{
		if(pkgName != null){
			for(ApplicationInfo appinfo : appList)
			{
	            // Matches packageName; returns the first match, or null.
	            if(pkgName.equals(appinfo.packageName))
	            {
	            	return  appinfo;
	            }
	        }
		}
		return null;
	}

}
