// Stand-in for the object-storage SDK's result base type (obfuscated name kept).
package com.b.a.a.a.d;

public class g {
}
