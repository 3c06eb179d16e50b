// Stand-in for the Douyin live plugin API (com.bytedance.android.live.base.api): reflection helpers.
package com.bytedance.android.live.base.api;

import java.lang.reflect.Field;

public class JavaCallsUtils {
    // 读取对象（含父类）上的字段
    public static Object getField(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
