/*
 * Turns airplane mode on or off by reading the global airplane_mode_on setting and, only when it
 * differs from the wanted state, running a root shell command that writes the setting and then
 * broadcasts the change. The call path is setAirplane, then changeAirplaneMode, then
 * setSettingsOnHigh, and finally ShellUtil.runRootCmd.
 */
package org.welsalor.base.util;

import android.content.Context;
import android.provider.Settings;

public class AirplaneModeUtils{
    public static int ALLOW_WRITE_SECURE_SETTINGS = 17;
    public static String HigherAirplaneModePref1 = "settings put global airplane_mode_on ";
    public static String HigherAirplaneModePref2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state ";
    public static void setAirplane(Context context , boolean airplanestate) {
    	setAirplane(context , airplanestate,false);
    }
    public static void setAirplane(Context context , boolean airplanestate ,boolean check) {
        	// Returns early when the setting already matches, so no root shell command runs for a
        	// change that would do nothing.
        	if (isAirplaneModeOn(context) == airplanestate) {
                return;
            }
            // true becomes 1 and false becomes 0, the values stored in airplane_mode_on.
            changeAirplaneMode(context, airplanestate ? 1 : 0, check);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return isAirplaneModeOnHigh(context);
    }
    
   //获取飞行模式是否开启
    private static boolean isAirplaneModeOnLow(Context context ){
    	// Reads the older Settings.System table; a missing entry defaults to 0 and counts as off.
    	return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    private static void changeAirplaneMode(Context context , int airplanestate) {
 	   changeAirplaneMode(context , airplanestate , false);
    
 }
    
  //修改飞行模式设置
    private static void changeAirplaneMode(Context context , int airplanestate ,boolean check) {
    	setSettingsOnHigh(context , airplanestate);
   }
    
  //获取飞行模式是否开启
    
    private static boolean isAirplaneModeOnHigh(Context context){
        // Any non-zero value counts as on; a missing entry defaults to 0, which reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
  //修改飞行模式设置
    private static void setSettingsOnHigh(Context context , int airplanestate) {
    	// For state 1 the command is "settings put global airplane_mode_on 1;am broadcast -a
    	// android.intent.action.AIRPLANE_MODE --ez state true", two commands run in one root shell
    	// call, with the broadcast after the write.
    	String cmd = HigherAirplaneModePref1+airplanestate+";";
    	if (airplanestate == 1) {
    		cmd += HigherAirplaneModePref2 + "true";
        }else{
        	cmd += HigherAirplaneModePref2 + "false";
        }
    	ShellUtil.runRootCmd(cmd);
    }
    
  //低版本：修改飞行模式设置
    private static void setSettingsOnLow(Context context , int airplanestate) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplanestate);
    }

}
