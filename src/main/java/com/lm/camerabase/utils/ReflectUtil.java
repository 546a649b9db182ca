/*
 * Finds a method by name through reflection and calls it on an object or, for static methods, on a
 * class named by a string. Both invoke methods go through findMethod, which tests each declared
 * method with parametersMatch and climbs the superclass chain until one fits. Any failure is
 * logged as a warning and returned as null, so callers cannot tell a null result from a failed
 * call. That failure includes finding no method, a bad class name, or an exception thrown inside
 * the target.
 */
package com.lm.camerabase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

/**
 * Description : 反射工具类
 */

public class ReflectUtil {
    /**
     * When this Robust hook holds a patch that supports a method's id, that method's first branch
     * returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ReflectUtil";

    //判断参数和方法是否匹配
    private static boolean parametersMatch(Class<?>[] paramTypes, Object[] params) {
        if(PatchProxy.isSupport(new Object[]{paramTypes, params}, null, changeQuickRedirect, true, 11412, new Class[]{Class[].class, Object[].class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{paramTypes, params}, null, changeQuickRedirect, true, 11412, new Class[]{Class[].class, Object[].class}, Boolean.TYPE)).booleanValue();
        }
        // An empty or null type list matches only an empty or null argument array. A non-empty
        // list needs an argument array of exactly the same length.
        if (paramTypes == null || paramTypes.length == 0) {
            return params == null || params.length == 0;//没有参数类型时，参数也必须为空
        } else if (params == null || paramTypes.length != params.length) {
            return false;
        }
        for (int x = 0; x < paramTypes.length; x++) {
            // A null argument fits any parameter type, so overloads that differ only in that
            // position all match.
            if (params[x] != null) {//参数为null时不校验类型
                if (!paramTypes[x].isAssignableFrom(params[x].getClass())) {
                    return false;
                }
            }
        }
        return true;

    }

    //根据反射找到该方法
    private static Method findMethod(Class<? extends Object> c, String methodName, Object[] parameterValues) {
        if(PatchProxy.isSupport(new Object[]{c, methodName, parameterValues}, null, changeQuickRedirect, true, 11413, new Class[]{Class.class, String.class, Object[].class}, Method.class)){
            return (Method)PatchProxy.accessDispatch(new Object[]{c, methodName, parameterValues}, null, changeQuickRedirect, true, 11413, new Class[]{Class.class, String.class, Object[].class}, Method.class);
        }
        Method method = null;
        // getDeclaredMethods lists private and protected methods of this class alone, not
        // inherited ones, hence the superclass walk below. Its order is unspecified, so among
        // several matching overloads the pick is not fixed.
        Method[] methodArr = c.getDeclaredMethods();
        for (Method candidate : methodArr) {
            if (candidate.getName().equals(methodName) && parametersMatch(candidate.getParameterTypes(), parameterValues)) {
                method = candidate;
                break;
            }
        }
        // The recursion stops at Object, whose superclass is null, and then returns null.
        if (method == null) {
            Class<?> s = c.getSuperclass();
            if (s != null) {
                method = findMethod(s, methodName, parameterValues);
            }
        }
        return method;
    }

    //根据反射去执行类或者父类里面的方法
    public static <T> T invokeMethod(Object o, String methodName, Object[] parameterValues) {
        if(PatchProxy.isSupport(new Object[]{o, methodName, parameterValues}, null, changeQuickRedirect, true, 11414, new Class[]{Object.class, String.class, Object[].class}, Object.class)){
            return (T) PatchProxy.accessDispatch(new Object[]{o, methodName, parameterValues}, null, changeQuickRedirect, true, 11414, new Class[]{Object.class, String.class, Object[].class}, Object.class);
        }
        Method method = null;
        try {
            // If no method matches, method stays null and the next line throws
            // NullPointerException, which the catch below turns into a null result.
            method = findMethod(o.getClass(), methodName, parameterValues);
            method.setAccessible(true);//并不一定是public函数
            return (T) method.invoke(o, parameterValues);
        } catch (Exception e) {
            Logger2.w(TAG, "couldn't invoke " + methodName + " on " + o + ", " + e);
            return null;
        }
    }

    //反射调用静态方法
    public static <T> T invokeStaticMethod(String className, String methodName, Object[] parameterValues) {
        if(PatchProxy.isSupport(new Object[]{className, methodName, parameterValues}, null, changeQuickRedirect, true, 11415, new Class[]{String.class, String.class, Object[].class}, Object.class)){
            return (T) PatchProxy.accessDispatch(new Object[]{className, methodName, parameterValues}, null, changeQuickRedirect, true, 11415, new Class[]{String.class, String.class, Object[].class}, Object.class);
        }
        Method method = null;
        try {
            method = findMethod(Class.forName(className), methodName, parameterValues);
            method.setAccessible(true);
            // The null receiver works only for static methods; for an instance method invoke
            // throws, and the catch returns null.
            return (T) method.invoke(null, parameterValues);
        } catch (Exception e) {
            Logger2.w(TAG, "couldn't invoke " + methodName + ", " + e);
            return null;
        }
    }


}
