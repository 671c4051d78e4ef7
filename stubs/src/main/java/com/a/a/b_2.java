// Stand-in for fastjson's obfuscated JSONArray (com.a.a.b_2), not served by any registry: hands on to the real com.alibaba.fastjson.JSONArray 1.2.83.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.util.List;

public class b_2 extends JSONArray {

    public b_2() {
    }

    private b_2(List<Object> list) {
        super(list);
    }

    /** parseArray: null when the text holds no array. */
    public static b_2 a(String text) {
        JSONArray array = JSON.parseArray(text);
        return array == null ? null : new b_2(array);
    }

    /** getJSONArray. */
    public b_2 a(int index) {
        Object value = get(index);
        if (value instanceof b_2) {
            return (b_2) value;
        }
        JSONArray array = getJSONArray(index);
        return array == null ? null : new b_2(array);
    }

    /** getLongValue. */
    public long b(int index) {
        return getLongValue(index);
    }

    /** getFloatValue. */
    public float c(int index) {
        return getFloatValue(index);
    }

    /** getBigDecimal. */
    public BigDecimal d(int index) {
        return getBigDecimal(index);
    }

    /** toJSONString. */
    public String a() {
        return toJSONString();
    }
}
