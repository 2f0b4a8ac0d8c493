// Stand-in for the object-storage SDK's completion callback (obfuscated name kept): one method for a
// failed request, one for a finished one.
package com.b.a.a.a.a;

import com.b.a.a.a.b_2;
import com.b.a.a.a.d.f;
import com.b.a.a.a.d.g;
import com.b.a.a.a.d_2;

public interface a_2<R extends f, S extends g> {

    void a(R request, b_2 clientException, d_2 serviceException);

    void a(R request, S result);
}
