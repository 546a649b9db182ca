// Stand-in for the maker's Mira plugin framework (com.bytedance.frameworks.plugin, not served): finds
// a method declared by the class or one of its superclasses, whatever its access, and makes it callable.
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Method;

public class MethodUtils {
    public static Method getAccessibleMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> current = cls; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
