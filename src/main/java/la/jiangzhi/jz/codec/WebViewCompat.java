/*
 * Reflection helper that looks up one method by name on an object's class and invokes it.
 */
package la.jiangzhi.jz.codec;

import java.lang.reflect.Method;

import la.jiangzhi.jz.log.Log;

/**
 * Calls a public no-argument method of a web view by name, for platform versions where it is
 * hidden. Any failure is logged and ignored.
 */
public class WebViewCompat {
	public static void invokeMethod(Object target, String methodName) {
		try {
			// getMethod finds only public methods, declared or inherited, and with no parameter
			// types it matches only the no-argument overload.
			Method method = target.getClass().getMethod(methodName);
			method.invoke(target);
		} catch (Exception e) {
			Log.w("WebViewCompat", "", e);
		}
	}
}
