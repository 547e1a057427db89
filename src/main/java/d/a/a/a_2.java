package d.a.a;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Makes Gson converters for request and response bodies. */
public final class a_2 extends Converter.Factory {
    private final Gson a;

    private a_2(Gson gson) {
        a = gson;
    }

    public static a_2 a() {
        return new a_2(new Gson());
    }

    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        return new c_2<>(a, a.getAdapter(TypeToken.get(type)));
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new b_2<>(a, a.getAdapter(TypeToken.get(type)));
    }
}
