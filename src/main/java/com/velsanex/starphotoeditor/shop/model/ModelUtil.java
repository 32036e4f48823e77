/*
 * Calls a no-argument public getter whose name is a base name plus "_" plus a language code, so
 * models can expose one value per language. The code comes from the default locale at each call.
 * When no such method exists and the locale isn't US, the lookup is retried with US English's
 * language code. Any other failure is logged and yields null.
 */
package com.velsanex.starphotoeditor.shop.model;

import dravonia.yatoyato.stacklog.StackLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class ModelUtil {
	
	private static final String TOKEN_METHOD_LOCALE_SEPARATOR = "_";
	
	private ModelUtil() {
	}
	
	public static Object callGetterMethod(Object object, String methodName) {	
		return callGetterMethod(object, methodName, getUserLanguage());
	}
	
	private static String getUserLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	private static Object callGetterMethod(Object object, String methodName, String languageCode) {
		Object result = null;
		
		// E.g. "getTitle" with code "ko" gives "getTitle_ko".
		String methodNameToInvoke = new StringBuilder(String.valueOf(methodName))
				.append(TOKEN_METHOD_LOCALE_SEPARATOR).append(languageCode).toString();
		try {
			Class<? extends Object> objectClass = object.getClass();
			Method method = objectClass.getMethod(methodNameToInvoke);
			result = method.invoke(object);
		} catch (IllegalArgumentException e) {
			StackLog.e(TAG, e);
		} catch (SecurityException e) {
			StackLog.e(TAG, e);
		} catch (IllegalAccessException e) {
			StackLog.e(TAG, e);
		} catch (InvocationTargetException e) {
			StackLog.e(TAG, e);
		} catch (NoSuchMethodException e) {
			// When already on the fallback locale, the failure is logged and the result stays
			// null.
			if(Locale.getDefault().equals(LOCALE_DEFAULT)) {
				StackLog.e(TAG, "method is not found. methodName: " + methodNameToInvoke);
			} else {
				// no getter for the user's language; retry with the default locale's getter
				StackLog.w(TAG, e);
				StackLog.w(TAG, String.format("callGetterMethod: call default locale method. " +
						"default locale: %s, user locale: %s", LOCALE_DEFAULT, Locale.getDefault()));
				result = callGetterMethod(object, methodName, LOCALE_DEFAULT.getLanguage());
			}
		}
		
		return result;
	}
	
	private static final String TAG = ModelUtil.class.getSimpleName();
	
	private static final Locale LOCALE_DEFAULT = Locale.US;
}
