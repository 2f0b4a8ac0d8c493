// Stand-in for the object-storage SDK's put-object result (obfuscated name kept).
package com.b.a.a.a.d;

public class j extends g {
}
