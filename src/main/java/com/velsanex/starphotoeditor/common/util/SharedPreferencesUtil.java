/*
 * Reads and writes a few app flags and a timestamp in one private SharedPreferences file, whose
 * name is repeated in each method. Every setter commits synchronously and ignores the result of
 * commit. Every method treats a null context as a no-op, and the getters then return their
 * fallback value.
 */
package com.velsanex.starphotoeditor.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    /**
     * These are keys in the shared file; clear() removes them along with any other entries in that
     * file.
     */
    private static final String SHAREDMEMORY_VERSION_NEW_BADGE = "versionNewBadge";
	private static final String SHAREDMEMORY_NOTI_NEW_BADGE = "notiNewBadge";
	private static final String SHAREDMEMORY_NOTI_DATE = "notiDate";
	private static final String SHAREDMEMORY_EDITOR_HELP_POPUP_SHOW = "isHelpPopupShow";

    /**
     * Commits synchronously. Afterwards the getters return their defaults: true for the help
     * popup, false for both badges and -1 for the date.
     */
    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.clear();
            sharedPreferencesEditor.commit();
        }
    }

    /**
     * Defaults to true when the key was never written, so the popup counts as shown until false is
     * saved, and again after clear(). A null context returns false instead.
     */
    public static boolean isEditHelpPopupShow(Context context) {
		boolean ret = false;

		if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			ret = sharedPreferences.getBoolean(SHAREDMEMORY_EDITOR_HELP_POPUP_SHOW, true);
		}

		return ret;
	}

	public static void setEditHelpPopupShow(Context context, boolean isShow) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(SHAREDMEMORY_EDITOR_HELP_POPUP_SHOW, isShow);
			edit.commit();
		}
	}
	
	/**
	 * Unlike the help-popup flag, both badge flags default to false, so after a fresh install or
	 * clear() they read false until a setter writes true.
	 */
	public static boolean isNotiNewBadge(Context context) {
		boolean ret = false;
		
		if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			ret = sharedPreferences.getBoolean(SHAREDMEMORY_NOTI_NEW_BADGE, false);
		}
		
		return ret;
	}
	
	public static void setNotiNewBadge(Context context, boolean isNewBadge) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(SHAREDMEMORY_NOTI_NEW_BADGE, isNewBadge);
			edit.commit();
		}
	}

	public static boolean isVersionNewBadge(Context context) {
		boolean ret = false;
		
		if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			ret = sharedPreferences.getBoolean(SHAREDMEMORY_VERSION_NEW_BADGE, false);
		}
		
		return ret;
	}
	
	public static void setVersionNewBadge(Context context, boolean isNewBadge) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(SHAREDMEMORY_VERSION_NEW_BADGE, isNewBadge);
			edit.commit();
		}
	}

	/**
	 * -1 is returned both when no date was ever saved and when context is null, so callers cannot
	 * tell the two apart; a stored -1 looks the same as well.
	 */
	public static long getNotiLastDate(Context context) {
		long ret = -1;

		if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			ret = sharedPreferences.getLong(SHAREDMEMORY_NOTI_DATE, -1);
		}

		return ret;
	}
	
	public static void setNotiLastDate(Context context, long notiDate) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("photoEditorSheredKey", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putLong(SHAREDMEMORY_NOTI_DATE, notiDate);
			edit.commit();
		}
	}
}
