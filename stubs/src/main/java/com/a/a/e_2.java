// Stand-in for fastjson's obfuscated JSONObject (com.a.a.e_2), not served by any registry: hands on to the real com.alibaba.fastjson.JSONObject 1.2.83.
package com.a.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {

    public e_2(Map<String, Object> map) {
        super(map);
    }
}
