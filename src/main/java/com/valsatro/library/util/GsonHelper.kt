/*
 * Converts between JSON strings and objects with Gson, sending each call through the
 * NBSGsonInstrumentation wrappers and turning exceptions into a log line.
 */
package com.valsatro.library.util

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Gson工具
 */
@NBSInstrumented
class GsonHelper {

    fun jsonToEntity(json: String, cls: Class<*>): Any? {
        return try {
            val gj = Gson()
            // gj is always a Gson, so the check is false and the instrumented fromJson runs; any
            // parse or type error is logged and becomes null.
            val `object`: Any? = if (gj !is Gson) gj.fromJson(json, cls) else NBSGsonInstrumentation.fromJson(gj, json, cls)
            `object`
        } catch (e: Exception) {
            logIfNotDebug("jsonToEntity exception e= $e")
            null
        }

    }

    fun entityToJson(`object`: Any?): String {
        var json = ""
        try {
            val gson = Gson()
            json = if (gson !is Gson) gson.toJson(`object`) else NBSGsonInstrumentation.toJson(gson, `object`)
            // The log line serializes the object a second time; if serialization fails, the method
            // returns an empty string instead of throwing.
            logIfNotDebug("entityToJson, " + if (gson !is Gson) gson.toJson(`object`) else NBSGsonInstrumentation.toJson(gson, `object`))
        } catch (e: Exception) {
            logIfNotDebug("entityToJson, exception e= $e")
        }

        return json
    }

}
