package com.b.a.d;

import com.b.a.b.a.h;
import com.b.a.b.u;

final class b extends u {
    b() {
    }

    @Override
    public void a(a_2 reader) {
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int i = reader.i;
        if (i == 0) {
            i = a_2.access$900(reader);
        }
        // A zero state is resolved first; only 13, 12 and 14 pass, becoming 9, 8 and 10, and
        // anything else throws with location.
        if (i == 13) {
            reader.i = 9;
        } else if (i == 12) {
            reader.i = 8;
        } else if (i == 14) {
            reader.i = 10;
        } else {
            throw new IllegalStateException(new StringBuilder().append("Expected a name but was ").append(reader.f()).append("  at line ").append(reader.v()).append(" column ").append(reader.w()).append(" path ").append(reader.q()).toString());
        }
    }
}
