/*
 * Turns a value into a JSON request body by writing it through a Gson type adapter into an
 * in-memory buffer as UTF-8.
 */
package d.a.a;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/** Converts objects to request bodies. */
final class b_2<T> implements Converter<T, RequestBody> {
    private static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset b_4 = Charset.forName("UTF-8");

    private final Gson c;
    private final TypeAdapter<T> d;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        c = gson;
        d = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), b_4);
        // Takes its output settings from the Gson instance.
        com.google.gson.stream.JsonWriter jsonWriter = c.newJsonWriter(writer);
        d.write(jsonWriter, value);
        // Closing flushes the chained writers; without it buffered characters would be missing
        // from the body.
        jsonWriter.close();
        return RequestBody.create(a, buffer.readByteString());
    }
}
