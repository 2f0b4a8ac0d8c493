// Stand-in for the object-storage SDK's request base type (obfuscated name kept).
package com.b.a.a.a.d;

public abstract class f {
}
