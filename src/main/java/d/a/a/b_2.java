package d.a.a;

import b.ab;
import b.v;

import com.google.a.e_2;
import com.google.a.t;

import d.e;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/** Converts objects to request bodies. */
final class b_2<T> implements e<T, ab> {
    private static final v a = v.a("application/json; charset=UTF-8");
    private static final Charset b_4 = Charset.forName("UTF-8");

    private final e_2 c;
    private final t<T> d;

    b_2(e_2 gson, t<T> adapter) {
        c = gson;
        d = adapter;
    }

    @Override public ab a(T value) throws IOException {
        c.c_2 buffer = new c.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.d(), b_4);
        com.google.a.d.c_2 jsonWriter = c.a(writer);
        d.a(jsonWriter, value);
        jsonWriter.close();
        return ab.a(a, buffer.o());
    }
}
