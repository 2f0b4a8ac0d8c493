// Stand-in for the object-storage SDK's progress callback (obfuscated name kept).
package com.b.a.a.a.a;

import com.b.a.a.a.d.f;

public interface b_2<R extends f> {

    void a(R request, long currentSize, long totalSize);
}
