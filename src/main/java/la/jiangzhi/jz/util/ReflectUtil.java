/*
 * Two reflection helpers that turn lookup and call failures into null or a log line instead of
 * checked exceptions.
 */
package la.jiangzhi.jz.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import la.jiangzhi.jz.log.Log;

public class ReflectUtil {

    /**
     * The field declared by the class itself; null when it has none of that name.
     */
    public static Field getField(Class<?> clazz, String name) {
        try {
            // getDeclaredField searches only this class, not its superclasses, and does include
            // private fields; making the field accessible is left to the caller.
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Calls the public method without arguments; a missing or failing method is only logged.
     */
    public static void invokeMethod(Object target, String name) {
        try {
            // getMethod finds public methods, inherited ones included. An exception thrown inside
            // the called method arrives wrapped in InvocationTargetException and is only logged.
            Method method = target.getClass().getMethod(name);
            method.invoke(target);
        } catch (NoSuchMethodException e) {
            Log.w("ReflectUtil", e);
        } catch (IllegalAccessException e) {
            Log.w("ReflectUtil", e);
        } catch (InvocationTargetException e) {
            Log.w("ReflectUtil", e);
        }
    }
}
