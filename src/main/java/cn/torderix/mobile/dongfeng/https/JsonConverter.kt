/*
 * Turns each Kalle response into a SimpleResponse that holds either parsed success data or a
 * failure message, never both.
 */
package cn.torderix.mobile.dongfeng.https

import android.content.Context
import com.alibaba.fastjson.JSON
import com.yanzhenjie.kalle.Response
import com.yanzhenjie.kalle.simple.Converter
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.lang.reflect.Type

/**
 * 解析 {"header":{"code","message"},"body":{...}}：header.code 为 200 时 body 转为成功类型，否则 message 为失败信息
 */
class JsonConverter(private val context: Context) : Converter {

    @Suppress("UNCHECKED_CAST")
    override fun <S, F> convert(succeed: Type, failed: Type, response: Response, fromCache: Boolean): SimpleResponse<S, F> {
        var succeedData: S? = null
        var failedData: F? = null
        // The body is read only for a 2xx status; a 500 yields the failure text with 500 appended.
        if (response.code() in 200..299) {
            val json = JSON.parseObject(response.body())
            val header = json?.getJSONObject("header")
            // getIntValue gives 0 for a missing code, so a header without one fails; a null body
            // or a missing header falls through to the default message.
            if (header != null && header.getIntValue("code") == NetWorkConfig.RESULT_200) {
                val body = json.getString("body")
                // For a String success type the raw body text is returned unparsed; for any other
                // type fastjson maps the body onto succeed.
                succeedData = if (succeed == String::class.java) body as S else JSON.parseObject(body, succeed)
            } else {
                // The message is cast to F, so callers must declare String as their failed type.
                failedData = (header?.getString("message") ?: "数据异常，请稍后再试") as F
            }
        } else {
            failedData = ("服务器异常：" + response.code()) as F
        }
        return SimpleResponse.newBuilder<S, F>()
                .code(response.code())
                .fromCache(fromCache)
                .succeed(succeedData)
                .failed(failedData)
                .build()
    }
}
