/*
 * Reflection helpers that turn lookup and invocation failures into null results, so callers only
 * need a null check. Each method returns null straight away while FensaTixHandler flags this
 * object as crashing. Unexpected throwables are reported to FensaTixHandler.
 */
package iap

import app.fensatix.FensaTixHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtil {
    @JvmStatic
    fun loadClass(className: String): Class<*>? {
        if (FensaTixHandler.isObjectCrashing(ReflectionUtil::class.java)) {
            return null
        }
        return try {
            try {
                // A class that is not found is an expected miss and returns null without being
                // reported.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (throwable: Throwable) {
            FensaTixHandler.handleThrowable(
                throwable,
                ReflectionUtil::class.java
            )
            null
        }
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (FensaTixHandler.isObjectCrashing(ReflectionUtil::class.java)) {
            return null
        }
        return try {
            try {
                // getMethod only finds public methods, including inherited ones, with exactly
                // these parameter types.
                clazz.getMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (throwable: Throwable) {
            FensaTixHandler.handleThrowable(
                throwable,
                ReflectionUtil::class.java
            )
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, `object`: Any?, vararg args: Any): Any? {
        if (FensaTixHandler.isObjectCrashing(ReflectionUtil::class.java)) {
            return null
        }
        return try {
            var `object` = `object`
            if (`object` != null) {
                // A non-null receiver that is not an instance of clazz fails the cast, which is
                // reported and gives null. A null receiver is passed on as is, as for a static
                // method.
                `object` = clazz.cast(`object`)
            }
            try {
                // An inaccessible method, or one that throws, gives null, which cannot be told
                // apart from a method that returns null.
                return method.invoke(`object`, *args)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
            null
        } catch (throwable: Throwable) {
            FensaTixHandler.handleThrowable(
                throwable,
                ReflectionUtil::class.java
            )
            null
        }
    }
}
