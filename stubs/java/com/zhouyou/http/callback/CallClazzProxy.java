// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 信封类取自本类（匿名子类）的第一个类型参数，数据类型由构造参数给出
 */
public class CallClazzProxy<T extends ApiResult<R>, R> {

    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /** 要解析的完整类型，如 CustomApiResult<List<X>>；数据为 String 时就是 String（原始响应体） */
    public Type getType() {
        return envelope(getClass(), CallClazzProxy.class, type);
    }

    static Type envelope(Class<?> proxy, Class<?> base, Type data) {
        if (data == String.class) {
            return data;
        }
        Type e = typeArg(proxy, base);
        return TypeToken.getParameterized(e instanceof ParameterizedType ? ((ParameterizedType) e).getRawType() : e, data).getType();
    }

    /** c 沿继承链给 base 的第一个类型参数的实际类型 */
    static Type typeArg(Class<?> c, Class<?> base) {
        Map<TypeVariable<?>, Type> actual = new HashMap<>();
        while (c != base) {
            Type s = c.getGenericSuperclass();
            c = c.getSuperclass();
            if (s instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) s).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    Type a = actual.get(args[i]);
                    actual.put(vars[i], a != null ? a : args[i]);
                }
            }
        }
        Type t = actual.get(base.getTypeParameters()[0]);
        return t != null ? t : Object.class;
    }
}
