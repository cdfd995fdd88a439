/* Stand-in for Kalle's FormBody: fields and files posted as multipart/form-data. */
package com.yanzhenjie.kalle;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class FormBody implements RequestBody {
    private final MultipartBody body;

    private FormBody(MultipartBody body) {
        this.body = body;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public okhttp3.RequestBody toOkHttp() {
        return body;
    }

    public static final class Builder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean empty = true;

        public Builder param(String key, String value) {
            builder.addFormDataPart(key, value == null ? "" : value);
            empty = false;
            return this;
        }

        public Builder file(String key, File file) {
            builder.addFormDataPart(key, file.getName(), okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), file));
            empty = false;
            return this;
        }

        public Builder files(String key, List<File> files) {
            for (File file : files) {
                file(key, file);
            }
            return this;
        }

        public FormBody build() {
            // OkHttp won't build a multipart body without parts, so an empty form sends one blank
            // field here.
            if (empty) {
                builder.addFormDataPart("", "");
            }
            return new FormBody(builder.build());
        }
    }
}
