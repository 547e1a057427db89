/*
 * Reads a response body's character stream as JSON through a Gson type adapter into one object.
 */
package d.a.a;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;

/** Converts response bodies to objects. */
final class c_2<T> implements Converter<ResponseBody, T> {
    private final Gson a;
    private final TypeAdapter<T> b;

    c_2(Gson gson, TypeAdapter<T> adapter) {
        a = gson;
        b = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // The reader takes its leniency setting from the Gson instance.
        com.google.gson.stream.JsonReader jsonReader = a.newJsonReader(value.charStream());
        try {
            return b.read(jsonReader);
        } finally {
            // Closes the body whether parsing succeeds or throws, releasing its resources.
            value.close();
        }
    }
}
