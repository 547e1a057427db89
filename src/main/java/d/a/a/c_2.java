package d.a.a;

import b.ad;

import com.google.a.e_2;
import com.google.a.t;

import d.e;

/** Converts response bodies to objects. */
final class c_2<T> implements e<ad, T> {
    private final e_2 a;
    private final t<T> b;

    c_2(e_2 gson, t<T> adapter) {
        a = gson;
        b = adapter;
    }

    @Override public T a(ad value) {
        com.google.a.d.a_2 jsonReader = a.a(value.d());
        try {
            return b.b(jsonReader);
        } finally {
            value.close();
        }
    }
}
