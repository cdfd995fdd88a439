/* Stand-in for Kalle's request body types (JsonBody, FormBody): each becomes an OkHttp body. */
package com.yanzhenjie.kalle;

public interface RequestBody {
    okhttp3.RequestBody toOkHttp();
}
