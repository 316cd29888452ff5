/* Part of the stand-in for the com.zhy okhttputils library (see OkHttpUtils). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A form POST; with files it becomes multipart, each file a part under the given name. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder files(String key, Map<String, File> fileMap) {
        for (Map.Entry<String, File> e : fileMap.entrySet()) {
            fileNames.add(new String[]{key, e.getKey()});
            files.add(e.getValue());
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (int i = 0; i < files.size(); i++) {
                // Every file part is sent as application/octet-stream; okhttputils instead guesses
                // the type from the file name and uses this only as the fallback.
                multipart.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i)));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body).build(), id);
    }
}
